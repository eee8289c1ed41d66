/*
 * Gson fills this from the category list reply in BusinessFragment. That code treats error "1"
 * with non-null content as success, and shows the ContentBean list in its grid.
 */
package dw.com.entity;

import java.util.List;

public class BusinessViewpagerEntity {
    private String error;
    private List<ContentBean> content;

    public String getError() {
        return error;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Kept as an int; BusinessFragment appends "" to it before passing it on as the
         * shopcategory extra.
         */
        private int id;
        private String name;
        private String imgurl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
