/*
 * Holds an error string and a list of ContentBean rows with shid, nickname, address and imgurl.
 */
package dw.com.entity;

import java.util.List;

public class VipCollectEntity {
    private String error;
    private List<ContentBean> content;

    public String getError() {
        return error;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * shid is the only identifier in each row and is a String, so it can be passed along without
     * conversion. Each field stays null unless filled by reflection.
     */
    public static class ContentBean {
        private String shid;
        private String nickname;
        private String address;
        private String imgurl;

        public String getShid() {
            return shid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAddress() {
            return address;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
