/*
 * Holds an error string and a list of ContentBean rows, each with a nickname, phone and add_time
 * string.
 */
package dw.com.entity;

import java.util.List;

public class TJVipEntity {
    private String error;
    private List<ContentBean> content;

    public String getError() {
        return error;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * add_time is kept as raw text; no date parsing happens here, so ordering by time needs the
     * caller to parse it.
     */
    public static class ContentBean {
        private String nickname;
        private String phone;
        private String add_time;

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
