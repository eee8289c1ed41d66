/*
 * Holds an error string, a message and one ContentBean of seven text fields, all read through
 * getters only.
 */
package dw.com.entity;

public class RichesEntity {
    private String error;
    private String message;
    private ContentBean content;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Values such as money, shouxf and kyepoint are Strings, so any sum or comparison needs
     * explicit parsing by the caller. The caller also has to handle null for any field left
     * unfilled, since no setter or default exists here.
     */
    public static class ContentBean {
        private String money;
        private String byscore;
        private String jinscore;
        private String kjpoint;
        private String shouxf;
        private String yjscore;
        private String kyepoint;

        public String getMoney() {
            return money;
        }

        public String getByscore() {
            return byscore;
        }

        public String getJinscore() {
            return jinscore;
        }

        public String getKjpoint() {
            return kjpoint;
        }

        public String getShouxf() {
            return shouxf;
        }

        public String getYjscore() {
            return yjscore;
        }

        public String getKyepoint() {
            return kyepoint;
        }
    }
}
