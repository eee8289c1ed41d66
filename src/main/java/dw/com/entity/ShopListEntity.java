/*
 * Holds an error string and a list of ContentBean rows with id, nickname, address, address_code
 * and imgurl.
 */
package dw.com.entity;

import java.util.List;

public class ShopListEntity {
    private String error;
    private List<ContentBean> content;

    public String getError() {
        return error;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * id is a String here, unlike the int id in BusinessViewpagerEntity, so it can be passed on as
     * text without conversion.
     */
    public static class ContentBean {
        private String id;
        private String nickname;
        private String address;
        private String address_code;
        private String imgurl;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress_code() {
            return address_code;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
