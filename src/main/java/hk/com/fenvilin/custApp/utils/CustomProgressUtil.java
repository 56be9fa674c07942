/*
 * A modal loading dialog reached through one static instance. show builds a new dialog with the
 * common_dialog2 style and the progress_custom layout, picks the message text by the stored
 * language, shows it centred and stores it in the static field. hideProgress cancels that field
 * and dialogIshowing checks it. Each show replaces the field, so hideProgress reaches only the
 * most recent dialog. The spinner's frame animation starts when the window's focus changes.
 */
package hk.com.fenvilin.custApp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.preference.PreferenceManager;

public class CustomProgressUtil extends Dialog {

    /**
     * Holds the dialog from the latest show call; it is null until show first runs.
     */
    private static CustomProgressUtil dialog;

    /**
     *
     * 构造
     * @param context
     */
    public CustomProgressUtil(Context context) {
        super(context);
    }

    /**
     *
     * 带主题的构造
     * @param context
     * @param theme
     */
    public CustomProgressUtil(Context context, int theme) {
        super(context, theme);
    }


    /**
     *
     * 窗口焦点变化时启动加载动画
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Runs on every focus change, gained or lost; the spinner image's background must be an
        // AnimationDrawable or the cast fails.
        ImageView imageView = findViewById(R.id.spinnerImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();

    }

    /**
     *
     * 设置提示文本
     * @param message
     */
    public void setMessage(CharSequence message) {
        // A null or empty message leaves the message view unchanged.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    /**
     *
     * 显示
     * @param context
     * @param cancelable
     * @param cancelListener
     * @return
     */
    public static CustomProgressUtil show(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

         //动画自定义
        dialog = new CustomProgressUtil(context, R.style.common_dialog2);
        dialog.setTitle("");
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layout = layoutInflater.inflate(R.layout.progress_custom, null);

        TextView messageTv = layout.findViewById(R.id.message);

        // sc selects simplified Chinese text and en selects English; any other stored value shows
        // traditional Chinese.
        String languageChange= PreferenceManager.getString("currentLanguage");
        switch (languageChange) {
            case "sc":
                messageTv.setText("加载中...");
                break;
            case "en":
                messageTv.setText("Loading...");
                break;
            default:
                messageTv.setText("加載中...");
                break;
        }

        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);

        /*居中显示*/
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.show();

        return dialog;
    }

    /**
     *
     * 隐藏
     */
    public static void hideProgress() {
        // cancel() also calls the OnCancelListener passed to show.
        dialog.cancel();
    }


    /**
     *
     * 判断 是不是正在显示
     * @return
     */
    public static boolean dialogIshowing() {
        if (dialog != null && dialog.isShowing())
            return true;
        else
            return false;
    }

    /**
     *
     * 拦截触摸事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch skips Dialog's default handling, so touches outside the content do
        // not dismiss the dialog even when it is cancelable.
        return true;
    }
}
