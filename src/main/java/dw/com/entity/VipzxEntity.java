/*
 * Mutable holder for an error, a message and three numbered id/type_name pairs, suffixed _0 to _2.
 * The pairs are set one by one through setters rather than held in a list.
 */
package dw.com.entity;

public class VipzxEntity {
    private String error;
    private String message;
    /**
     * Each slot pairs an int id with a type_name string. An unset id reads 0 and an unset name
     * reads null, so a zero id with a null name means the slot was never filled through its
     * setters.
     */
    private int id_0;
    private String type_name_0;
    private int id_1;
    private String type_name_1;
    private int id_2;
    private String type_name_2;

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setId_0(int id_0) {
        this.id_0 = id_0;
    }

    public String getType_name_0() {
        return type_name_0;
    }

    public void setType_name_0(String type_name_0) {
        this.type_name_0 = type_name_0;
    }

    public int getId_1() {
        return id_1;
    }

    public void setId_1(int id_1) {
        this.id_1 = id_1;
    }

    public String getType_name_1() {
        return type_name_1;
    }

    public void setType_name_1(String type_name_1) {
        this.type_name_1 = type_name_1;
    }

    public int getId_2() {
        return id_2;
    }

    public void setId_2(int id_2) {
        this.id_2 = id_2;
    }

    public String getType_name_2() {
        return type_name_2;
    }

    public void setType_name_2(String type_name_2) {
        this.type_name_2 = type_name_2;
    }
}
