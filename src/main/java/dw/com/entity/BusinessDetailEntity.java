/*
 * Models a nested reply: an error string beside one ContentBean that holds eight text fields and a
 * list of PiclistBean image entries. No class here has setters, so every field stays null until
 * filled by reflection. This means getContent and getPiclist can each return null.
 */
package dw.com.entity;

import java.util.List;

public class BusinessDetailEntity {
    private String error;
    private ContentBean content;

    public String getError() {
        return error;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Every field here is a String, is_collect and address_code included, so callers compare text
     * rather than booleans or numbers.
     */
    public static class ContentBean {
        private List<PiclistBean> piclist;
        private String nickname;
        private String categoryname;
        private String phone;
        private String address;
        private String is_collect;
        private String contenturl;
        private String address_code;

        public List<PiclistBean> getPiclist() {
            return piclist;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public String getContenturl() {
            return contenturl;
        }

        public String getAddress_code() {
            return address_code;
        }

        /**
         * Wraps a single imgurl, so each picture in piclist is an object, not a bare string.
         */
        public static class PiclistBean {
            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }
        }
    }
}
