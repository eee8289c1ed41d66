/*
 * Carries only a message string, with no error field and no setters.
 */
package dw.com.entity;

public class SavepwdEntity {
    private String message;

    public String getMessage() {
        return message;
    }
}
