/*
 * Mutable holder for an error, a message and a ContentBean of numeric values. Unlike most entities
 * here, it has setters, so code can build or change it directly rather than relying on reflective
 * filling.
 */
package dw.com.entity;

public class IndexCashEntity {
    private String error;
    private String message;
    private ContentBean content;

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * kpoint is a double while id, grade and zpoint are ints, so only kpoint keeps fractional
     * values; for example 2.5 stays 2.5 there. Unset int fields read 0 and kpoint reads 0.0.
     */
    public static class ContentBean {
        private int id;
        private int grade;
        private int zpoint;
        private double kpoint;

        public void setId(int id) {
            this.id = id;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getZpoint() {
            return zpoint;
        }

        public void setZpoint(int zpoint) {
            this.zpoint = zpoint;
        }

        public double getKpoint() {
            return kpoint;
        }

        public void setKpoint(double kpoint) {
            this.kpoint = kpoint;
        }
    }
}
