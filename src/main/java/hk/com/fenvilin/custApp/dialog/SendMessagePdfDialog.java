/*
 * Runs a one-time-code check: the user picks SMS or email delivery, asks for or resends a code,
 * types it in and submits it. init runs from onCreate; it builds the UI, sets texts for the stored
 * language and wires the handlers. Each send or check is handed to the caller's SendListener as
 * send(type) or commit(code, type), with type "email" or "mobile". The is_email flag, kept in step
 * by the two checkbox listeners, decides which input is submitted. startTimer locks a send button
 * for 60 seconds after each request, and without an email address only the SMS path appears.
 */
package hk.com.fenvilin.custApp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.preference.PreferenceManager;

public class SendMessagePdfDialog extends Dialog {

    private Context context;
    /**
     * Receives send and commit requests. When it is null, the send buttons start no countdown and
     * submit does nothing.
     */
    private SendListener sendListener;

    /**
     * The raw number; only its masked form from creatPhone is displayed.
     */
    private String phone;

    /**
     * Picks the channel selected first when an email exists: "email" in any letter case selects
     * email, and any other value selects SMS. It must be non-null in that case, since
     * equalsIgnoreCase is called on it.
     */
    private String otpCheckFlag;
    private String email;

    private TextView tv_err;
    private LinearLayout llo_email;
    boolean isChecked;
    /**
     * True while the email channel is selected. The submit handler reads it to choose the input
     * box and the type passed to commit.
     */
    boolean is_email;

    public SendMessagePdfDialog(Context context, int theme, String phone, String email, String otpCheckFlag,
                                SendListener sendListener) {
        super(context, theme);
        this.context = context;
        this.sendListener = sendListener;
        this.phone = phone;
        this.otpCheckFlag = otpCheckFlag;
        this.email = email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_policy_send_layout, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        // 60-pixel side padding on the decor view, full-width and centered, the same window setup
        // as the confirm dialog.
        dialogWindow.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Touches outside the window are ignored, so the close icon is the on-screen way out.
        setCanceledOnTouchOutside(false);
        final ConstraintLayout cl_email = (ConstraintLayout) view.findViewById(R.id.cl_email);
        final ConstraintLayout cl_phone = (ConstraintLayout) view.findViewById(R.id.cl_phone);
        final TextView btn_commit = (TextView) view.findViewById(R.id.btn_commit);
        final TextView btn_send_e = (TextView) view.findViewById(R.id.btn_send_e);
        final TextView btn_send_p = (TextView) view.findViewById(R.id.btn_send_p);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        ImageView cancel = (ImageView) view.findViewById(R.id.img_cancel);
        final EditText ed_num_e = (EditText) view.findViewById(R.id.ed_num_e);
        final EditText ed_num_p = (EditText) view.findViewById(R.id.ed_num_p);
        final TextView tv_timeline_e = (TextView) view.findViewById(R.id.tv_timeline_e);
        final TextView tv_timeline_p = (TextView) view.findViewById(R.id.tv_timeline_p);
        final TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        final TextView tv_email = (TextView) view.findViewById(R.id.tv_email);
        final TextView tv_email_top = (TextView) view.findViewById(R.id.tv_email_top);
        final TextView tv_phone_top = (TextView) view.findViewById(R.id.tv_phone_top);
        final TextView tv_long = (TextView) view.findViewById(R.id.tv_long);
        tv_err = (TextView) view.findViewById(R.id.tv_err);
        // Looked up on the dialog rather than on view. This finds it only because setContentView
        // has already attached view.
        llo_email = (LinearLayout) findViewById(R.id.llo_email);
        tv_email.setText(email);
        CheckBox check_email = (CheckBox) view.findViewById(R.id.cb_email);
        CheckBox check_phone = (CheckBox) view.findViewById(R.id.cb_phone);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // For example, "91234567" is shown as "****4567".
        tv_phone.setText(creatPhone(phone));
        // "en" and "sc" get their own texts and any other value gets traditional Chinese. The
        // switch statements need the value to be non-null.
        String lan = PreferenceManager.getString("currentLanguage");
        //如果为空只显示短信这一块
        if (TextUtils.isEmpty(email)) {
            // Phone-only mode hides the email block and checks and locks the SMS box. is_email
            // therefore stays false and submit always reads the SMS input. No countdown starts
            // here, and no checkbox listeners are attached in this branch.
            llo_email.setVisibility(View.GONE);
            check_phone.setChecked(true);
            check_phone.setEnabled(false);
            switch (lan) {
                case "en":
                    tv_title.setText("Verify your identity");
                    tv_content.setText("Please choose how to receive the verification code");
                    btn_commit.setText("Submit");
                    btn_send_p.setText("Resend");
                    tv_phone_top.setText("Mobile Number");
                    tv_long.setText("Note:\n1. Please click \"Submit\" after you enter the verification code.\n2. If you have problem in receiving the verification code, you may click \"Resend\" button.\n3. The verification will not be further proceeded if you have entered  wrong / expired verification code(s) for more than 3 times. Please try again after 30 minutes.");
                    SpannableString shorts = new SpannableString("The verification code will expire after 8 minutes");
                    tv_timeline_p.setText(shorts);
                    break;
                case "sc":
                    tv_title.setText("验证您的身份");
                    tv_content.setText("请选择如何接收一次性验证码");
                    btn_commit.setText("递交");
                    btn_send_p.setText("重发");
                    tv_phone_top.setText("手提电话");

                    tv_long.setText("注意:\n1. 当您输入一次验证码后，请按【递交】。\n2.假如您无法收到验证码，您可以重按【重发】。\n3.当您输入了不正确或已逾时验证码超过三次，验证码过程将不能通过，请于30分钟后重新再试。");
                    SpannableString scshorts = new SpannableString("验证码将在8分钟后失效");
                    tv_timeline_p.setText(scshorts);
                    break;
                default:
                    tv_title.setText("驗證您的身份");
                    tv_content.setText("請選擇如何接收一次性驗證碼");
                    btn_commit.setText("遞交");
                    btn_send_p.setText("重發");
                    tv_phone_top.setText("手提電話");

                    tv_long.setText("注意:\n1. 當您輸入一次驗證碼後，請按【遞交】。\n2.假如您無法收到驗證碼，您可以重按【重發】。\n3.當您輸入了不正確或已逾時驗證碼超過三次，驗證碼過程將不能通過，請於30分鐘後重新再試。");
                    SpannableString hkshorts = new SpannableString("驗證碼將在8分鐘後失效");
                    tv_timeline_p.setText(hkshorts);
                    break;
            }


        } else {
            llo_email.setVisibility(View.VISIBLE);
            //根据otpCheckFlag默认选中邮箱或手机
            if (otpCheckFlag.equalsIgnoreCase("email")) {
                check_phone.setChecked(false);
                check_email.setChecked(true);
                is_email = true;
                cl_email.setVisibility(View.VISIBLE);
                cl_phone.setVisibility(View.GONE);
                //开始计时
                startTimer(btn_send_e, lan);
            } else {
                check_phone.setChecked(true);
                check_email.setChecked(false);
                is_email = false;
                cl_email.setVisibility(View.GONE);
                cl_phone.setVisibility(View.VISIBLE);
                //开始计时
                startTimer(btn_send_p, lan);
            }
            // Listeners are attached only after the setChecked calls above, so the initial
            // selection fires no handler and sends no extra code.
            final CheckBox cb_email = check_email;
            final CheckBox cb_phone = check_phone;
            // Checking email unchecks phone. Phone's listener then calls setChecked(true) on
            // email, which is already checked and so fires nothing. Unchecking email re-checks
            // phone, whose listener may request an SMS code, so one box is always checked. Only
            // this listener swaps the visible input blocks, for both channels.
            cb_email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        cb_phone.setChecked(false);
                        is_email = true;
                        cl_email.setVisibility(View.VISIBLE);
                        cl_phone.setVisibility(View.GONE);
                        // Switching channel requests a code automatically, but only when that
                        // button is not locked by a running countdown. performClick runs the same
                        // handler as a tap.
                        if (btn_send_e.isEnabled()) {
                            btn_send_e.performClick();
                        }

                    } else {
                        cb_phone.setChecked(true);
                        is_email = false;
                        cl_email.setVisibility(View.GONE);
                        cl_phone.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Changes no visibility itself. Checking phone unchecks email, and email's listener
            // then shows the phone block. Unchecking phone re-checks email, whose listener shows
            // the email block and may request an email code.
            cb_phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        cb_email.setChecked(false);
                        is_email = false;
                        if (btn_send_p.isEnabled()) {
                            btn_send_p.performClick();
                        }
                    } else {
                        cb_email.setChecked(true);
                        is_email = true;
                    }
                }
            });


            //设置语言
            switch (lan) {
                // Email-mode texts: the phone-only texts plus the email labels and expiry note.
                // The button counting down has its label replaced by the countdown on each tick.
                case "en":
                    tv_title.setText("Verify your identity");
                    tv_content.setText("Please choose how to receive the verification code");
                    btn_commit.setText("Submit");
                    btn_send_p.setText("Resend");
                    btn_send_e.setText("Resend");
                    tv_phone_top.setText("Mobile Number");
                    tv_email_top.setText("Email Address");
                    tv_long.setText("Note:\n1. Please click \"Submit\" after you enter the verification code.\n2. If you have problem in receiving the verification code, you may click \"Resend\" button.\n3. The verification will not be further proceeded if you have entered  wrong / expired verification code(s) for more than 3 times. Please try again after 30 minutes.");
                    SpannableString engshorts = new SpannableString("The verification code will expire after 8 minutes");
                    tv_timeline_p.setText(engshorts);
                    tv_timeline_e.setText(engshorts);


                    break;
                case "sc":
                    tv_title.setText("验证您的身份");
                    tv_content.setText("请选择如何接收一次性验证码");
                    btn_commit.setText("递交");
                    btn_send_p.setText("重发");
                    btn_send_e.setText("重发");
                    tv_phone_top.setText("手提电话");
                    tv_email_top.setText("电邮地址");
                    tv_long.setText("注意:\n1. 当您输入一次验证码后，请按【递交】。\n2.假如您无法收到验证码，您可以重按【重发】。\n3.当您输入了不正确或已逾时验证码超过三次，验证码过程将不能通过，请于30分钟后重新再试。");
                    SpannableString scshorts = new SpannableString("验证码将在8分钟后失效");
                    tv_timeline_p.setText(scshorts);
                    tv_timeline_e.setText(scshorts);

                    break;
                default:
                    tv_title.setText("驗證您的身份");
                    tv_content.setText("請選擇如何接收一次性驗證碼");
                    btn_commit.setText("遞交");
                    btn_send_p.setText("重發");
                    btn_send_e.setText("重發");
                    tv_phone_top.setText("手提電話");
                    tv_email_top.setText("電郵地址");
                    tv_long.setText("注意:\n1. 當您輸入一次驗證碼後，請按【遞交】。\n2.假如您無法收到驗證碼，您可以重按【重發】。\n3.當您輸入了不正確或已逾時驗證碼超過三次，驗證碼過程將不能通過，請於30分鐘後重新再試。");
                    SpannableString hkshorts = new SpannableString("驗證碼將在8分鐘後失效");
                    tv_timeline_p.setText(hkshorts);
                    tv_timeline_e.setText(hkshorts);
                    break;
            }
        }

        // A final copy of lan, so the anonymous click handlers can pass it to startTimer.
        final String launage = lan;
        //点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // Each tap asks the listener to send an email code and locks this button for 60 seconds.
        btn_send_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用接口发送验证码
                if (sendListener != null) {
                    sendListener.send("email");
                    startTimer(btn_send_e, launage);
                }


            }
        });

        // The SMS twin of the email send button; it asks for a "mobile" code and locks itself for
        // 60 seconds.
        btn_send_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用接口发送验证码
                if (sendListener != null) {
                    sendListener.send("mobile");
                    startTimer(btn_send_p, launage);
                }


            }
        });

        // Submits the code typed into the selected channel's input. An empty input shows that
        // field's hint as a long toast instead of calling commit. The dialog stays open either
        // way.
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用接口确认验证码
                if (sendListener != null) {
                    if (is_email) {
                        if (TextUtils.isEmpty(ed_num_e.getText().toString())) {
                            Toast.makeText(context, ed_num_e.getHint().toString(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        sendListener.commit(ed_num_e.getText().toString(), "email");
                    } else {
                        if (TextUtils.isEmpty(ed_num_p.getText().toString())) {
                            Toast.makeText(context, ed_num_p.getHint().toString(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        sendListener.commit(ed_num_p.getText().toString(), "mobile");
                    }


                }
            }
        });
    }

    /**
     * Locks btn_send for 60 seconds with one tick per second. Each tick disables the button, swaps
     * in btn_sure_bg2 and shows whole seconds left, so 59,999 ms shows "59 s". onFinish re-enables
     * it, restores btn_sure_bg and puts back the Resend label for launage.
     */
    private void startTimer(final TextView btn_send, final String launage) {

        new CountDownTimer(60 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                btn_send.setEnabled(false);
                btn_send.setBackground(context.getResources().getDrawable(R.drawable.btn_sure_bg2));
                btn_send.setText(millisUntilFinished / 1000 + " s");
            }

            public void onFinish() {
                btn_send.setEnabled(true);
                btn_send.setBackground(context.getResources().getDrawable(R.drawable.btn_sure_bg));
                // Same language rule as init: anything other than "en" or "sc" gets traditional
                // Chinese.
                switch (launage) {
                    case "en":
                        btn_send.setText("Resend");
                        break;
                    case "sc":
                        btn_send.setText("重发");

                        break;
                    default:
                        btn_send.setText("重發");
                        break;
                }

            }
        }.start();
    }

    /**
     * Masks all but the last four characters. For "91234567" (length 8), indexes 0 to 3 meet i <=
     * 3 and become stars, giving "****4567". Four characters or fewer are shown unchanged, and
     * null or empty input gives an empty string.
     */
    private String creatPhone(String phone) {
        StringBuffer phoneSb = new StringBuffer("");
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() > 4) {
                for (int i = 0; i < phone.length(); i++) {
                    if (i <= phone.length() - 5) {
                        phoneSb.append("*");
                    } else {
                        phoneSb.append(phone.substring(i, i + 1));
                    }
                }
            } else {
                phoneSb.append(phone);
            }
        }
        return phoneSb.toString();

    }

    /**
     * Shows the caller's message as a short toast. The dialog and its inputs are left as they are.
     */
    public void setErrMessage(String errMessage) {
        Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
    }


    /**
     * Implemented by the caller to do the sending and checking. type is always "email" or
     * "mobile", and num is the non-empty text from the selected input.
     */
    public interface SendListener {
        void commit(String num, String type);

        void send(String type);

    }

}
