package dw.com.entity;

import java.util.List;

public class YjscoreEntity {
    private String error;
    private List<ContentBean> content;

    public String getError() {
        return error;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String title;
        private String point;
        private String add_time;

        public String getTitle() {
            return title;
        }

        public String getPoint() {
            return point;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
