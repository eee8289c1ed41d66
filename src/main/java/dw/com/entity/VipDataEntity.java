/*
 * Holds an error string and a list of ContentBean pairs of price and grade. Both are Strings, so
 * any price arithmetic or grade comparison needs parsing first.
 */
package dw.com.entity;

import java.util.List;

public class VipDataEntity {
    private String error;
    private List<ContentBean> content;

    public String getError() {
        return error;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String price;
        private String grade;

        public String getPrice() {
            return price;
        }

        public String getGrade() {
            return grade;
        }
    }
}
