/*
 * Holds an error string and a single ContentBean, read through getters only.
 */
package dw.com.entity;

public class AgentEntity {
    private String error;
    private ContentBean content;

    public String getError() {
        return error;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Carries five strings, procincename, cityname, townname, catename and sjcount, each read
     * through its own getter; content is one object, not a list.
     */
    public static class ContentBean {
        private String procincename;
        private String cityname;
        private String townname;
        private String catename;
        private String sjcount;

        public String getProcincename() {
            return procincename;
        }

        public String getCityname() {
            return cityname;
        }

        public String getTownname() {
            return townname;
        }

        public String getCatename() {
            return catename;
        }

        public String getSjcount() {
            return sjcount;
        }
    }
}
