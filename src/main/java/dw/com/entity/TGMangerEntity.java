/*
 * Holds an error string and one ContentBean with four strings and five int counts.
 */
package dw.com.entity;

import java.io.Serializable;

public class TGMangerEntity {
    private String error;
    private ContentBean content;

    public String getError() {
        return error;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Only ContentBean is Serializable, so it can go into an Intent extra or Bundle while the
     * outer class cannot. Its five int counts default to 0, so an unfilled count reads as zero
     * rather than null.
     */
    public static class ContentBean implements Serializable {
        private String nickname;
        private String phone;
        private String address;
        private String pctname;
        private int ptusernum;
        private int jkusernum;
        private int zkusernum;
        private int sjusernum;
        private int dyusernum;

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getPctname() {
            return pctname;
        }

        public int getPtusernum() {
            return ptusernum;
        }

        public int getJkusernum() {
            return jkusernum;
        }

        public int getZkusernum() {
            return zkusernum;
        }

        public int getSjusernum() {
            return sjusernum;
        }

        public int getDyusernum() {
            return dyusernum;
        }
    }
}
