/*
 * Mutable record of an int id with title, newurl and add_time strings. Every field has a setter,
 * so callers can build it directly without reflection.
 */
package dw.com.entity;

public class VipzxEntity2 {
    private int id;
    private String title;
    private String newurl;
    private String add_time;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewurl() {
        return newurl;
    }

    public void setNewurl(String newurl) {
        this.newurl = newurl;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
