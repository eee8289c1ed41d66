/*
 * Holds an error string, a message and a list of ContentBean rows of title, money and add_time.
 */
package dw.com.entity;

import java.util.List;

public class PayDetailEntity {
    private String error;
    private String message;
    private List<ContentBean> content;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * money is a String, so totals or sorting by amount need the caller to parse it first;
     * add_time is likewise raw text.
     */
    public static class ContentBean {
        private String title;
        private String money;
        private String add_time;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
