package hk.com.fenvilin.custApp.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 视图动画工具
 */
public class AnimationUtils {

    /**
     * 以视图中心为轴缩放。目标可见性立即生效；隐藏时视图带着动画仍会画完这段缩小，
     * 例如 GONE + 1→0 先缩到 0 再消失。
     */
    public static void startScaleAnimation(long duration, View view, int visibility,
                                           float fromX, float toX, float fromY, float toY) {
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        view.setVisibility(visibility);
        view.startAnimation(animation);
    }
}
