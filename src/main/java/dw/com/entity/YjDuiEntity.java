package dw.com.entity;

public class YjDuiEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
