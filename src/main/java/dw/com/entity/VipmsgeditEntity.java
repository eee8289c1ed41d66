/*
 * Holds an error string and one ContentBean with eight strings and a list of SfpathBean entries.
 */
package dw.com.entity;

import java.util.List;

public class VipmsgeditEntity {
    private String error;
    private ContentBean content;

    public String getError() {
        return error;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Unlike VipMsgEntity, the place fields here are province, city and town rather than
     * name-suffixed fields, so the two beans are not interchangeable. bstatus is a String,
     * compared as text.
     */
    public static class ContentBean {
        private String bstatus;
        private String user_img;
        private List<SfpathBean> sfpath;
        private String nickname;
        private String phone;
        private String idno;
        private String province;
        private String city;
        private String town;

        public String getBstatus() {
            return bstatus;
        }

        public String getUser_img() {
            return user_img;
        }

        public List<SfpathBean> getSfpath() {
            return sfpath;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdno() {
            return idno;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getTown() {
            return town;
        }

        /**
         * Wraps one path string, so sfpath is a list of objects, and callers read each entry
         * through getPath.
         */
        public static class SfpathBean {
            private String path;

            public String getPath() {
                return path;
            }
        }
    }
}
