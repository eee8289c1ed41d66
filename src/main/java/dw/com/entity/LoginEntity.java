/*
 * Holds an error string, a message and a UserinfoBean with id and nickname. userinfo is null
 * unless set reflectively, so callers must check it before reading id.
 */
package dw.com.entity;

public class LoginEntity {
    private String error;
    private String message;
    private UserinfoBean userinfo;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean {
        private String id;
        private String nickname;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
