package dw.com.entity;

public class CancelCollectEntity {
    private String error;

    public String getError() {
        return error;
    }
}
