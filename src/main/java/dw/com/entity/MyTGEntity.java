/*
 * Holds an error string and one ContentBean with three strings: phpcodeimg, extendurl and tgcode,
 * each read through a getter.
 */
package dw.com.entity;

public class MyTGEntity {
    private String error;
    private ContentBean content;

    public String getError() {
        return error;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * No setters exist, so the bean's values come only from reflective filling and are otherwise
     * null.
     */
    public static class ContentBean {
        private String phpcodeimg;
        private String extendurl;
        private String tgcode;

        public String getPhpcodeimg() {
            return phpcodeimg;
        }

        public String getExtendurl() {
            return extendurl;
        }

        public String getTgcode() {
            return tgcode;
        }
    }
}
