package hk.com.fenvilin.custApp.bean;

/**
 * 回传给H5的数据，data 为 JSON 数组文本
 */
public class H5CallBackArrayBean {

    private String status;

    private String message;

    private String data;

    public H5CallBackArrayBean(String status, String message, String data) {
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
