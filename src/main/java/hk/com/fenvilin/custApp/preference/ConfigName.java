/*
 * Declares constant names and numeric codes; interface fields are implicitly public, static and
 * final.
 */
package hk.com.fenvilin.custApp.preference;

/**
 * 配置名字对应编号
 */
public interface ConfigName {
    String DEFAULT_NAME = "fenvilin_P10";
    int VERSION_APP = 668;
    /**
     * 是否是新用户
     */
    int IS_GUID = 401;
    int CUSTOM_URL = 603;
    /**
     * 消息通知ID
     */
    int NOTIFICATION_ID = 1;
}
