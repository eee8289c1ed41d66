/*
 * Holds an error string and one ContentBean with seven text fields read through getters only.
 */
package dw.com.entity;

public class MineEntity {
    private String error;
    private ContentBean content;

    public String getError() {
        return error;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * grade and is_read are Strings, not numbers or booleans, so any comparison against them is
     * textual. No field has a setter, so all seven stay null unless filled by reflection, and
     * callers must check before use.
     */
    public static class ContentBean {
        private String id;
        private String grade;
        private String nickname;
        private String gradename;
        private String user_img;
        private String abouturl;
        private String is_read;

        public String getId() {
            return id;
        }

        public String getGrade() {
            return grade;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGradename() {
            return gradename;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getAbouturl() {
            return abouturl;
        }

        public String getIs_read() {
            return is_read;
        }
    }
}
