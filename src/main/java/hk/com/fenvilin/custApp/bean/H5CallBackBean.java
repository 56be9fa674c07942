package hk.com.fenvilin.custApp.bean;

/**
 * 回传给H5的数据：{"status","message","data"}
 */
public class H5CallBackBean {

    private String status;

    private String message;

    private String data;

    public H5CallBackBean(String status, String message, String data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
