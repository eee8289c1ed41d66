package dw.com.entity;

public class YjDuiEntity {
    private String error;
    private String content;

    public String getError() {
        return error;
    }

    public String getContent() {
        return content;
    }
}
