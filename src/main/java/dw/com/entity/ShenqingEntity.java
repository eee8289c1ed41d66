/*
 * Mutable holder whose seven fields all start as empty strings rather than null. As a result,
 * getImgurl and getStatus never return null unless a setter is passed null.
 */
package dw.com.entity;

public class ShenqingEntity {
    /**
     * Defaulting to "" lets callers read imgurl and status without null checks, even on a freshly
     * built instance.
     */
    private String error = "";
    private String message = "";
    private String id = "";
    private String img_id = "";
    private String imgurl = "";
    private String cotent = "";
    private String status = "";

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setCotent(String cotent) {
        this.cotent = cotent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
