/*
 * Holds an error string and a list of ContentBean rows, each with id, title, add_time and state.
 */
package dw.com.entity;

import java.util.List;

public class InformationEntity {
    private String error;
    private List<ContentBean> content;

    public String getError() {
        return error;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * id and state are Strings here, so callers compare them as text rather than numbers. All four
     * stay null unless filled by reflection.
     */
    public static class ContentBean {
        private String id;
        private String title;
        private String add_time;
        private String state;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getState() {
            return state;
        }
    }
}
