/*
 * Holds an error string and a single ContentBean with title, add_time and a body string.
 */
package dw.com.entity;

public class InfoDetailEntity {
    private String error;
    private ContentBean content;

    public String getError() {
        return error;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Its own content field is the body text, distinct from the outer content field, which holds
     * this bean.
     */
    public static class ContentBean {
        private String title;
        private String add_time;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }
    }
}
