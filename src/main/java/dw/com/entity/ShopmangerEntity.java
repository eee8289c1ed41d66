/*
 * Holds only a ContentBean, with no error field, so no success flag can be read through this
 * class.
 */
package dw.com.entity;

import java.util.List;

public class ShopmangerEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * sh_picture is a plain list of strings, unlike the PiclistBean and SfpathBean lists in other
     * entities. All other fields are Strings with getters only.
     */
    public static class ContentBean {
        private String nickname;
        private String phone;
        private String provincename;
        private String cityname;
        private String townename;
        private String sh_content;
        private List<String> sh_picture;

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvincename() {
            return provincename;
        }

        public String getCityname() {
            return cityname;
        }

        public String getTownename() {
            return townename;
        }

        public String getSh_content() {
            return sh_content;
        }

        public List<String> getSh_picture() {
            return sh_picture;
        }
    }
}
