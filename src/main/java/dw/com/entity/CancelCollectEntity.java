/*
 * Error string plus a message string, read-only, with no content field.
 */
package dw.com.entity;

public class CancelCollectEntity {
    private String error;
    private String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
