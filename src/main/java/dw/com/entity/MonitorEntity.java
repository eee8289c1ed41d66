/*
 * Models a composite reply: an error string and one ContentBean. That bean bundles a list of
 * NewslistBean items, a list of IndexbannerBean images, a single IndexadvBean, an is_read string
 * and a UserpointBean of eight text values. Each nested type is a static class with getters only,
 * so the tree is filled by reflection and read top-down from getContent. Any reference not filled
 * stays null, so callers check each level before descending.
 */
package dw.com.entity;

import java.util.List;

public class MonitorEntity {
    private String error;
    private ContentBean content;

    public String getError() {
        return error;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<NewslistBean> newslist;
        private List<IndexbannerBean> indexbanner;
        private IndexadvBean indexadv;
        private String is_read;
        private UserpointBean userpoint;

        public List<NewslistBean> getNewslist() {
            return newslist;
        }

        public List<IndexbannerBean> getIndexbanner() {
            return indexbanner;
        }

        public IndexadvBean getIndexadv() {
            return indexadv;
        }

        public String getIs_read() {
            return is_read;
        }

        public UserpointBean getUserpoint() {
            return userpoint;
        }

        /**
         * Each news entry holds newurl, title, add_time and imgurl, all as strings, with add_time
         * kept as raw text.
         */
        public static class NewslistBean {
            private String newurl;
            private String title;
            private String add_time;
            private String imgurl;

            public String getNewurl() {
                return newurl;
            }

            public String getTitle() {
                return title;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getImgurl() {
                return imgurl;
            }
        }

        /**
         * IndexbannerBean and IndexadvBean have the same single imgurl field but remain separate
         * types. indexbanner is a list of the first, while indexadv is one object of the second.
         */
        public static class IndexbannerBean {
            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }
        }

        public static class IndexadvBean {
            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }
        }

        /**
         * All eight values, lilv included, are Strings, so any arithmetic on them needs parsing
         * first, and a null must be handled.
         */
        public static class UserpointBean {
            private String grade;
            private String yemoney;
            private String ypoint;
            private String dypoint;
            private String jpoint;
            private String lilv;
            private String bpoint;
            private String hpoint;

            public String getGrade() {
                return grade;
            }

            public String getYemoney() {
                return yemoney;
            }

            public String getYpoint() {
                return ypoint;
            }

            public String getDypoint() {
                return dypoint;
            }

            public String getJpoint() {
                return jpoint;
            }

            public String getLilv() {
                return lilv;
            }

            public String getBpoint() {
                return bpoint;
            }

            public String getHpoint() {
                return hpoint;
            }
        }
    }
}
