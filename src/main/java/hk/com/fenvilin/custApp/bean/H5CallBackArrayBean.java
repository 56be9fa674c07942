package hk.com.fenvilin.custApp.bean;

/**
 * 回传给H5的数据，data 为 JSON 数组文本时由 JsonUtils.toMyArrayJson 展开成数组
 */
public class H5CallBackArrayBean extends H5CallBackBean {

    public H5CallBackArrayBean(String status, String message, String data) {
        super(status, message, data);
    }
}
