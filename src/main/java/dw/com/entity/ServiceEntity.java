/*
 * Holds an error string and a ContentBean wrapping one content string, so the text sits one level
 * down under getContent().getContent().
 */
package dw.com.entity;

public class ServiceEntity {
    private String error;
    private ContentBean content;

    public String getError() {
        return error;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
