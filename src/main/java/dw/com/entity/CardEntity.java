/*
 * Holds an error string and a list of ContentBean records, each with eight text fields read
 * through getters only.
 */
package dw.com.entity;

import java.util.List;

public class CardEntity {
    private String error;
    private List<ContentBean> content;

    public String getError() {
        return error;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * All eight fields, knum included, are Strings, so no numeric parsing or formatting happens in
     * this class. With no setters, each field stays null unless filled by reflection, and callers
     * must handle a null value for any of them.
     */
    public static class ContentBean {
        private String username;
        private String yinhang;
        private String knum;
        private String city;
        private String town;
        private String kname;
        private String yhtype;
        private String province;

        public String getUsername() {
            return username;
        }

        public String getYinhang() {
            return yinhang;
        }

        public String getKnum() {
            return knum;
        }

        public String getCity() {
            return city;
        }

        public String getTown() {
            return town;
        }

        public String getKname() {
            return kname;
        }

        public String getYhtype() {
            return yhtype;
        }

        public String getProvince() {
            return province;
        }
    }
}
