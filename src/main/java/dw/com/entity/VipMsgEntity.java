/*
 * Holds an error string and one ContentBean of nine text fields read through getters only.
 */
package dw.com.entity;

public class VipMsgEntity {
    private String error;
    private ContentBean content;

    public String getError() {
        return error;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * procincename keeps that spelling in both the field and its getter, so code reading it must
     * call getProcincename. All nine values, grade and idno included, are Strings that stay null
     * unless filled reflectively.
     */
    public static class ContentBean {
        private String grade;
        private String nickname;
        private String phone;
        private String idno;
        private String procincename;
        private String cityname;
        private String townname;
        private String catename;
        private String address;

        public String getGrade() {
            return grade;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdno() {
            return idno;
        }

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

        public String getAddress() {
            return address;
        }
    }
}
