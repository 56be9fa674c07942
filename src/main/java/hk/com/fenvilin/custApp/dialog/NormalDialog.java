/*
 * Shows a centered, full-width dialog with a title and two buttons, whose texts come from the
 * constructor. init runs from onCreate: it inflates the layout, sizes the window, fills in the
 * texts and wires the buttons. Cancel only dismisses the dialog; confirm dismisses it and then
 * passes the click on to the caller's listener.
 */
package hk.com.fenvilin.custApp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import hk.com.fenvilin.custApp.R;

public class NormalDialog extends Dialog {
    private Context context;
    private String title;
    private String confirm;
    private String cancel;
    /**
     * The caller's action for the confirm button. It may be null, and then confirm only dismisses.
     */
    private View.OnClickListener sureClick;

    /**
     * Leaves title, labels and sureClick null, so init passes null to all three setText calls and
     * confirm just dismisses.
     */
    public NormalDialog(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * The only constructor that supplies the texts and the confirm listener. The theme goes
     * straight to Dialog, and the other values are read only when onCreate builds the view.
     */
    public NormalDialog(Context context, int theme, String title, String confirm, String cancel, View.OnClickListener sureClick) {
        super(context, theme);
        this.context = context;
        this.sureClick = sureClick;
        this.title = title;
        this.confirm = confirm;
        this.cancel = cancel;

    }

    protected NormalDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    /**
     * Window attributes are changed after setContentView so they apply to the window the content
     * now fills. The 60-pixel side padding on the decor view keeps the MATCH_PARENT width away
     * from the screen edges.
     */
    private void init() {
        final View view = LayoutInflater.from(context).inflate(R.layout.normal_dialog, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        TextView btnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        TextView btnSure = (TextView) view.findViewById(R.id.btn_sure);
        TextView titTv = (TextView) view.findViewById(R.id.title_tv);
        titTv.setText(title);
        btnSure.setText(confirm);
        btnCancle.setText(cancel);
        //点击事件
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Dismisses first and then runs the caller's action, so the action runs while the
                // dialog is already closing.
                dismiss();
                if (sureClick != null) {
                    sureClick.onClick(v);
                }
            }
        });
    }
}
