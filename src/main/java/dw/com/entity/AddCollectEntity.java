package dw.com.entity;

public class AddCollectEntity {
    private String error;

    public String getError() {
        return error;
    }
}
