/*
 * Unlike most replies here, it uses an int status and an info string.
 */
package dw.com.entity;

public class DepositEntity {
    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
