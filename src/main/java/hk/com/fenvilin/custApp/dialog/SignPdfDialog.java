/*
 * Asks the user to acknowledge receipt of a policy document, and shows a loading overlay while the
 * caller processes the acknowledgement. init runs from onCreate; it builds the window, sets the
 * language texts and wires the close and acknowledge buttons, and acknowledge calls
 * SignListener.sign. The caller brackets its work with showLoading and disLoading. These flip
 * btnCanClick, so both buttons are ignored while loading.
 */
package hk.com.fenvilin.custApp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.preference.PreferenceManager;

public class SignPdfDialog extends Dialog {

    private Context context;
    private SignListener signListener;
    private View loading;
    /**
     * False while loading; it gates both the close icon and the acknowledge button.
     */
    private boolean btnCanClick = true;
    private ImageView spinnerImageView;
    /**
     * Started by showLoading and stopped by disLoading.
     */
    private AnimationDrawable spinner;


    public SignPdfDialog(Context context, int theme, SignListener signListener) {
        super(context, theme);
        this.context = context;
        this.signListener = signListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {
        final View view = LayoutInflater.from(context).inflate(R.layout.sign_pdf, null);
        loading = view.findViewById(R.id.loading);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        TextView btnSure = (TextView) view.findViewById(R.id.btn_sure);
        ImageView cancel = (ImageView) view.findViewById(R.id.img_cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.content_tv);
        TextView tv_loading = (TextView) view.findViewById(R.id.message);
        loading = view.findViewById(R.id.loading);

        spinnerImageView = (ImageView) view.findViewById(R.id.spinnerImageView);

        // The cast works only if spinnerImageView's background in the layout is an
        // AnimationDrawable.
        spinner= (AnimationDrawable) spinnerImageView.getBackground();

        //设置语言
        String lan = PreferenceManager.getString("currentLanguage");

        // "en" and "sc" have their own texts; any other stored language falls through to
        // traditional Chinese.
        switch (lan) {
            case "en":
                tvContent.setText("Please confirm to receive policy document.");
                btnSure.setText("Acknowledge Receipt");
                tv_loading.setText("Loading...");
                break;
            case "sc":
                tvContent.setText("请确认收妥保单文件。");
                btnSure.setText("确认收妥");
                tv_loading.setText("加载中...");
                break;
            default:
                tvContent.setText("請確認收妥保單文件。");
                btnSure.setText("確認收妥");
                tv_loading.setText("加載中...");
                break;
        }


        //点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While loading, the close icon does nothing, so the dialog stays open during the
                // caller's work.
                if (btnCanClick) {
                    dismiss();

                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用接口确认签收
                if (signListener != null) {
                    if (btnCanClick) {
                        // sign does not show the overlay or block repeat taps by itself; only
                        // showLoading does that.
                        signListener.sign();
                    }
                }
            }
        });
    }
    public interface SignListener {
        void sign();

    }
    /**
     * Usable only after init has run, that is once the dialog has been created, because loading
     * and spinner are assigned there.
     */
    public void showLoading() {

        loading.setVisibility(View.VISIBLE);
        btnCanClick = false;
        spinner.start();

    }
    public void disLoading(){
        loading.setVisibility(View.GONE);
        btnCanClick = true;
        // Checked first, so stop is called only on an animation that is playing.
        if (spinner.isRunning()){
            spinner.stop();
        }
    }

}
