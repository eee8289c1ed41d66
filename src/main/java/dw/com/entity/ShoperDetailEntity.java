/*
 * Holds an error string and a list, not a single object, of ContentBean entries, each with
 * nickname, phone and address. A caller wanting one record must index the list and handle an empty
 * or null list.
 */
package dw.com.entity;

import java.util.List;

public class ShoperDetailEntity {
    private String error;
    private List<ContentBean> content;

    public String getError() {
        return error;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String nickname;
        private String phone;
        private String address;

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
