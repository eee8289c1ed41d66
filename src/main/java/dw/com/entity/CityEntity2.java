package dw.com.entity;

import java.util.List;

public class CityEntity2 {
    private String error;
    private List<ContentBean> content;

    public String getError() {
        return error;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
