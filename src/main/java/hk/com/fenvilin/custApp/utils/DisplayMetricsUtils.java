package hk.com.fenvilin.custApp.utils;

import hk.com.fenvilin.custApp.App;

/**
 * 尺寸换算
 */
public class DisplayMetricsUtils {

    public static int dip2px(float dp) {
        float density = App.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
