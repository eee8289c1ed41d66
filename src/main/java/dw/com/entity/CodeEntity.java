/*
 * Pairs an error string with a code string, both exposed read-only.
 */
package dw.com.entity;

public class CodeEntity {
    private String error;
    private String code;

    public String getError() {
        return error;
    }

    public String getCode() {
        return code;
    }
}
