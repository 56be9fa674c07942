package hk.com.fenvilin.custApp.utils.myjspush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.bean.TagAliasBean;

/**
 * 设置极光推送的别名或标签（H5 的 jpush 方法只用到"设置"这一种操作）
 */
public class TagAliasOperatorHelper {
    /**
     * 每次请求前由调用方加一，作为这次请求的序号
     */
    public static int sequence;
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        App.getLoggerHelper().e("jpush handleAction sequence:" + sequence + ", " + tagAliasBean);
        if (tagAliasBean.isAliasAction) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        } else {
            JPushInterface.setTags(context, sequence, tagAliasBean.tags);
        }
    }
}
