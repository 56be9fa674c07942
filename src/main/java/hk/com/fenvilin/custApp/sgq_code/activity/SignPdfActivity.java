/*
 * Downloads a PDF named in an intent-supplied bean, shows it in a PDFView and, once shown, offers
 * an electronic-signature prompt and a share action that requires identity checks first. onCreate
 * calls initView, which reads the intent extras, picks a title view by line count and starts the
 * download through loadurl. The download callback renders the file: from a MediaStore copy on
 * Android Q and later, or from the file itself below Q. On render completion pdfFile is set and
 * the share button appears. Sharing passes through a confirmation dialog, then biometric prompt or
 * SMS code (sendCode, then vaildCode), and ends in sharePdfFile; onDestroy removes the saved
 * copies.
 */
package hk.com.fenvilin.custApp.sgq_code.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cqzs.okhttp.OkHttpUtil;
import com.cqzs.okhttp.callback.FileCallBack;
import com.cqzs.okhttp.callback.StringCallback;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.annotation.ViewHelper;
import hk.com.fenvilin.custApp.annotation.ViewInject;
import hk.com.fenvilin.custApp.base.BaseActivity;
import hk.com.fenvilin.custApp.bean.SignPopopPdfBean;
import hk.com.fenvilin.custApp.configure.Constants;
import hk.com.fenvilin.custApp.dealh5call.WebViewUtil;
import hk.com.fenvilin.custApp.dialog.NormalDialog;
import hk.com.fenvilin.custApp.dialog.SendMessagePdfDialog;
import hk.com.fenvilin.custApp.dialog.SignPdfDialog;
import hk.com.fenvilin.custApp.fingerprintidentification.BiometricPromptManager;
import hk.com.fenvilin.custApp.net.AllNetRequest;
import hk.com.fenvilin.custApp.net.InputJsonString;
import hk.com.fenvilin.custApp.preference.PreferenceManager;
import hk.com.fenvilin.custApp.utils.CommonUtils;
import hk.com.fenvilin.custApp.utils.DisplayMetricsUtils;
import hk.com.fenvilin.custApp.utils.LoggerHelper;
import hk.com.fenvilin.custApp.utils.MediaUtils;
import hk.com.fenvilin.custApp.view.MarqueeTextView;
import hk.com.fenvilin.custApp.view.ProgressWheel;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back and share buttons in onClick; those two fields carry click = true in their
 * ViewInject annotations, the other views are only looked up.
 */
public class SignPdfActivity extends BaseActivity implements View.OnClickListener  {

    @ViewInject(id=R.id.pdfView)
    private PDFView pdfView;
    @ViewInject(id =R.id.pdfName_tv0)
    private MarqueeTextView pdfName_tv0;
    @ViewInject(id =R.id.pdfName_tv1)
    private TextView pdfName_tv1;
    @ViewInject(id = R.id.tv_hint)
    private TextView tv_hint;
    @ViewInject(click = true,id =R.id.btn_back)
    private ImageView btn_back;
    @ViewInject(click = true,id =R.id.btn_share)
    private ImageView btn_share;
    @ViewInject(id = R.id.loading_rl)
    private View loading_rl;
    @ViewInject(id = R.id.progress_wheel)
    private ProgressWheel progress_wheel;
    /**
     * Parcelable read from the intent under Constants.SKIP_URL; it supplies the download URL, file
     * name, signing fields (token, partId, policyNo, ePolicyInd) and the username and mobile sent
     * with the SMS code requests.
     */
    private SignPopopPdfBean skipBean;
    /**
     * On Q and later, the MediaStore Uri of the saved copy, used both to render and to share and
     * deleted in onDestroy; below Q it stays null until sharePdfFile builds one from pdfFile.
     */
    private Uri uri;
    /**
     * Read in onCreate after initView has started the download; it is only read later, by button
     * clicks and request builders, so it is set by then.
     */
    private String language;
    /**
     * Non-null only after the PDF has rendered with ePolicyInd "Y"; it is dismissed and cleared
     * after a successful sign request.
     */
    private SignPdfDialog signPdfDialog;//簽名抬頭通知書協議書簽名確認
    /**
     * Kept so that a repeated successful sendCode reuses a dialog that is already showing instead
     * of stacking a second one.
     */
    private SendMessagePdfDialog sendDialog;
    /**
     * Optional text from the intent; when empty, failure toasts fall back to the exception message
     * or a fixed text.
     */
    private String failText;
    private String email;
    /**
     * The value "touchId" (case ignored) selects the biometric path before sharing; any other
     * value goes to SMS code.
     */
    private String biometricFlag;

    private BiometricPromptManager mManager;
    /**
     * Starts with the intent extra and is replaced whenever the code dialog asks for a resend with
     * a new flag.
     */
    private String otpCheckFlag;
    private String entryData;
    /**
     * Set only in the render-complete callbacks, so sharePdfFile does nothing until the PDF has
     * been displayed.
     */
    private File pdfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pdf);
        // Must run before initView, which touches the injected views at once.
        ViewHelper.inject(this);
        changeStatusBarTextColor(false);
        // Created before any click can reach biometricLogin, which uses it.
        mManager=BiometricPromptManager.from(this);
        initView();
        language = PreferenceManager.getString("currentLanguage");
    }

    /**
     * Appends ".pdf" unless the name already ends in ".pdf" or ".PDF"; for example "Policy01"
     * becomes "Policy01.pdf", "A.PDF" is kept, and a mixed case "a.Pdf" becomes "a.Pdf.pdf".
     */
    private String creatFileName(){
        String name="";
        if (!skipBean.getFilename().endsWith(".pdf")&&!skipBean.getFilename().endsWith(".PDF")){
            name=skipBean.getFilename()+".pdf";
        }else {
            name=skipBean.getFilename();
        }
        return name;
    }

    /**
     * Reads every extra this screen uses, lays out the title and starts the download; skipBean is
     * used afterwards without a null check.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            skipBean = intent.getParcelableExtra(Constants.SKIP_URL);
            String hintStr = intent.getStringExtra("fileTitle");
             failText = intent.getStringExtra("failText");
             email = intent.getStringExtra("email");
             biometricFlag = intent.getStringExtra("biometricFlag");
             otpCheckFlag = intent.getStringExtra("otpCheckFlag");
             entryData = intent.getStringExtra("entryData");
            // The hint line is shown only when a non-empty fileTitle extra was passed.
            if (!TextUtils.isEmpty(hintStr)) {
                tv_hint.setText(hintStr);
                tv_hint.setVisibility(View.VISIBLE);
            } else {
                tv_hint.setVisibility(View.GONE);
            }
        }


        // Picks the title view from the line count sent by the posted Runnable: 2 or more lines
        // switch to the single-line marquee view (speed 4, white, 19 dip) and hide the wrapped
        // view, e.g. a count of 3 shows the marquee while a count of 1 shows pdfName_tv1.
        Handler showHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 >= 2) {
                    pdfName_tv0.setTextSpeed(4);
                    pdfName_tv0.setText(skipBean.getFilename());
                    pdfName_tv0.setTextColor(App.getAppResource().getColor(R.color.white));
                    pdfName_tv0.setTextSize(DisplayMetricsUtils.dip2px(19));
                    pdfName_tv1.setVisibility(View.GONE);
                    pdfName_tv0.setVisibility(View.VISIBLE);
                }else {
                    pdfName_tv1.setVisibility(View.VISIBLE);
                }
            }
        };

        pdfName_tv1.setText(skipBean.getFilename());
        //获取行数
        pdfName_tv1.post(new Runnable() {
            public void run() {
                int lineCount = pdfName_tv1.getLineCount();
                App.getLoggerHelper().e("lineCount:"+lineCount);
                Message msg = Message.obtain();
                msg.arg1=lineCount;
                showHandler.sendMessage(msg);
            }
        });
        // Hidden until the PDF renders; onClick also checks this visibility, so the share path
        // can't start earlier.
        btn_share.setVisibility(View.INVISIBLE);
        loadurl(skipBean);
    }

    /**
     * Without a network connection it returns silently, leaving nothing loaded and the share
     * button hidden; otherwise the file is downloaded into CommonUtils.getExtraDir() under the
     * name from creatFileName.
     */
    private void loadurl(final SignPopopPdfBean bean) {
        if (!CommonUtils.isNetworkConnected(this))
            return;
        Log.i("请求网站：", skipBean.getUrl());
        FileCallBack fileCallback = new FileCallBack(CommonUtils.getExtraDir(), creatFileName()) {

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On download failure only a toast is shown; pdfFile stays null and the share
                // button stays hidden.
                Log.e("打开pdf错误===","");
                e.printStackTrace();
                Toast.makeText(App.getContext(), TextUtils.isEmpty(failText)?e.getMessage():failText, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final File response, int id) {
                LoggerHelper.instance().d("jscallapp-pdf===" + response);
                // The wheel is hidden as soon as the file has arrived, before rendering begins.
                progress_wheel.setVisibility(View.GONE);
                // On Q and later the downloaded file is copied through
                // MediaUtils.saveFileByMediaStore and rendered from the returned Uri; this name
                // check is lowercase only, so "Doc.PDF" is saved as "Doc.PDF.pdf" here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (response.exists()) {
                        Uri path = MediaUtils.saveFileByMediaStore(bean.getFilename().endsWith(".pdf")?bean.getFilename():bean.getFilename() +".pdf", response.getPath());
                        uri = path;
                        Log.e("TAG", "path===> "+path );
                        // A null Uri means nothing is rendered, so the share button and sign
                        // dialog never appear.
                        if (path!=null) {
                            pdfView.fromUri(path)
                                    .defaultPage(0)
                                    .enableSwipe(true)
                                    .onLoad(new OnLoadCompleteListener() {
                                        @Override
                                        public void loadComplete(int i) {
                                            // pdfFile keeps the downloaded file rather than the
                                            // Uri, and sharePdfFile checks that this file still
                                            // exists.
                                            pdfFile = response;
                                            btn_share.setVisibility(View.VISIBLE);
                                            // The sign prompt appears only when ePolicyInd is
                                            // exactly "Y"; its sign button posts signConfirm.
                                            if (TextUtils.equals("Y", skipBean.getePolicyInd())) {//是需要電子簽名
                                                signPdfDialog = new SignPdfDialog(SignPdfActivity.this, R.style.common_dialog, new SignPdfDialog.SignListener() {
                                                    @Override
                                                    public void sign() {//電子簽名
                                                        signConfirm();
                                                    }
                                                });
                                                signPdfDialog.show();
                                            }
                                        }
                                    })
                                    .pageFitPolicy(FitPolicy.WIDTH)
                                    .onError(new OnErrorListener() {
                                                 @Override
                                                 public void onError(Throwable t) {
                                                     Log.e("加载pdf失败","");
                                                     t.printStackTrace();
                                                     Toast.makeText(App.getContext(), TextUtils.isEmpty(failText)?"PDF加載失敗":failText, Toast.LENGTH_SHORT).show();
                                                 }
                                             }
                                    )
                                            .load();
                            }


                        }
                    } else {

                        // Below Q the downloaded file is rendered directly and no Uri is stored
                        // yet.
                        if (response.exists()) {
                            pdfView.fromFile(response)
                                    .defaultPage(0)
                                    .enableSwipe(true)
                                    .onLoad(new OnLoadCompleteListener() {
                                        @Override
                                        public void loadComplete(int i) {
                                            pdfFile = response;
                                            btn_share.setVisibility(View.VISIBLE);
                                            if (TextUtils.equals("Y", skipBean.getePolicyInd())) {//是需要電子簽名
                                                signPdfDialog = new SignPdfDialog(SignPdfActivity.this, R.style.common_dialog, new SignPdfDialog.SignListener() {
                                                    @Override
                                                    public void sign() {//電子簽名
                                                        signConfirm();
                                                    }
                                                });
                                                signPdfDialog.show();
                                            }
                                        }
                                    })
                                    .pageFitPolicy(FitPolicy.WIDTH)
                                    .onError(new OnErrorListener() {
                                                 @Override
                                                 public void onError(Throwable t) {
                                                     Toast.makeText(App.getContext(), TextUtils.isEmpty(failText)?"PDF加載失敗":failText, Toast.LENGTH_SHORT).show();
                                                 }
                                             }
                                    )
                                    .load();
                        }
                    }

            }
        };
        // Starts the download; every rendering step above runs later, from the callback.
        OkHttpUtil.download(fileCallback, skipBean.getUrl());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                // Repeats the visibility guard so a click before the PDF renders does nothing.
                if (btn_share.getVisibility()!=View.VISIBLE)
                    return ;
                String message="";
                String positive="";
                String negetive="";
                // Every language value other than "sc" and "en" takes the default branch, whose
                // text is in Traditional Chinese; the case labels still match even though default
                // comes first.
                switch (language){
                    default:
                        message="當您按下「確認」以下載文件/通知書時，請注意相關訊息的資訊安全風險。您可參閱此應用程式的「法律聲明和條款及細則」以瞭解更多。在下載文件前，我們會先驗證您的身份。請確認以繼續。";
                        positive="是";
                        negetive="否";
                        break;
                    case "sc":
                        message="当您按下「确认」以下载文件/通知书时，请注意相关讯息的资讯安全风险。您可参阅此应用程式的「法律声明和条款及细则」以了解更多。在下载文件前，我们会先验证您的身份。请确认以继续。";
                        positive="是";
                        negetive="否";
                        break;
                    case "en":
                        message="Please be aware of the IT security risk on relevant information after you click “Confirm” to download the policy document / correspondences. You may refer to the “Legal Statement and Terms and Conditions” for this application. You will also be verified before start to download the document. Confirm to proceed?";
                        positive="Yes";
                        negetive="No";
                        break;
                }
                // The listener runs on the positive button and chooses between biometric and SMS
                // verification based on biometricFlag.
                NormalDialog normalDialog=new NormalDialog(this, R.style.common_dialog, message, positive, negetive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(biometricFlag.equalsIgnoreCase("touchId")){
                            biometricLogin(mManager);
                        }else {
                            sendCode(otpCheckFlag);
                            // The toast is shown right after the request is queued, before any
                            // server reply.
                            Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                normalDialog.show();

                 break;
            default:
                break;
        }
    }

    /**
     * A successful prompt shares at once; an error falls back to the SMS code path, while failure,
     * cancel and the password option do nothing. If the prompt is unavailable, only the stored
     * touch-login state is set to the none value and no verification starts.
     */
    private void biometricLogin(BiometricPromptManager mManager) {
        if (mManager.isBiometricPromptEnable()){
            mManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                @Override
                public void onUsePassword() {

                }

                @Override
                public void onSucceeded() {
                    sharePdfFile();
                }

                @Override
                public void onFailed() {
                    App.getLoggerHelper().e("failed~~~~");
                }

                @Override
                public void onError(int code, String reason) {
                    App.getLoggerHelper().e("fail~~~~");
                    sendCode(otpCheckFlag);
                }

                @Override
                public void onCancel() {

                }
            });
        }else{
            // Nothing follows this write in this branch, so the share flow stops here for this
            // click.
            PreferenceManager.setString(Constants.touchLogin,Constants.fingerRecognizeStateNone);
        }
    }

    //電子簽名
    private void signConfirm() {
        if (!CommonUtils.isNetworkConnected(this))
            return;
        // The request carries the policy identifiers from skipBean plus the current language.
        String params = InputJsonString.input("token", skipBean.getToken(), "partId", skipBean.getPartId(), "policyNo", skipBean.getPolicyNo(), "language", language);
        signPdfDialog.showLoading();
        OkHttpUtil.post(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                signPdfDialog.disLoading();
                LoggerHelper.instance().d("signConfirm==" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("Message");
                    boolean success = jsonObject.optBoolean("Success");
                    // Only success closes the sign dialog; on failure it stays open so the user
                    // can sign again.
                    if (success) {
                        if (signPdfDialog != null && signPdfDialog.isShowing()) {
                            signPdfDialog.dismiss();
                            signPdfDialog = null;
                        }
                    }
                    // The server message is shown whether or not the sign request succeeded.
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(SignPdfActivity.this, message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Clears the dialog's loading state so it can be used again after a network error.
                signPdfDialog.disLoading();
                Toast.makeText(SignPdfActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }, AllNetRequest.policySignConfim, params);
    }

    //發送短信驗證碼
    private void sendCode(String otpCheckFlag) {
        if (!CommonUtils.isNetworkConnected(this))
            return;
        // Request for an SMS code; it carries otpCheckFlag from the parameter, not the field, so
        // each resend uses the flag the dialog passed.
        String params = InputJsonString.input("username", skipBean.getUsername(), "mobile", skipBean.getMobile(), "entryData",entryData,
                "otpCheckFlag", otpCheckFlag, "language", language);
        OkHttpUtil.post(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LoggerHelper.instance().d("sendCode==" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("Message");
                    boolean success = jsonObject.optBoolean("Success");
                    if (success) {
                        // Opens the code dialog only when none is showing, so a resend while it is
                        // open keeps the same dialog.
                        if (sendDialog == null || !sendDialog.isShowing()){
                            sendDialog = new SendMessagePdfDialog(SignPdfActivity.this, R.style.common_dialog, skipBean.getMobile(), email, otpCheckFlag, new SendMessagePdfDialog.SendListener() {
                                @Override
                                public void commit(String code,String otpCheckFlag) {
                                    // Checks the entered code with the flag the dialog reports.
                                    vaildCode(code, otpCheckFlag);
                                }

                                @Override
                                public void send(String otpCheckFlag) {
                                    sendCode(otpCheckFlag);
                                    // The field is updated after the request is built, so later
                                    // calls (such as the biometric error fallback) use the new
                                    // flag.
                                    SignPdfActivity.this.otpCheckFlag=otpCheckFlag;
                                }
                            });
                            sendDialog.show();
                        }


                    } else {
                        // A failed send closes any open code dialog and shows the server message.
                        if (sendDialog != null && sendDialog.isShowing()) {
                            sendDialog.dismiss();
                            sendDialog = null;
                        }
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(SignPdfActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Toast.makeText(SignPdfActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }, AllNetRequest.sendPolicyCode, params);
    }

    //發短信驗證碼校驗是否輸入正確
    private void vaildCode(String code,String otpCheckFlag) {
        if (!CommonUtils.isNetworkConnected(this))
            return;
        // Same identity fields as sendCode plus the code the user entered.
        String params = InputJsonString.input("username", skipBean.getUsername(), "mobile", skipBean.getMobile(), "entryData",entryData,
                "validCode",code, "otpCheckFlag", otpCheckFlag, "language", language);
        OkHttpUtil.post(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LoggerHelper.instance().d("vaildCode==" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("Message");
                    boolean success = jsonObject.optBoolean("Success");
                    // A correct code closes the dialog and goes straight to sharing.
                    if (success) {
                        if (sendDialog != null && sendDialog.isShowing()) {
                            sendDialog.dismiss();
                            sendDialog = null;
                        }
                        sharePdfFile();

                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            // A wrong code leaves the dialog open and shows the server message
                            // inside it for another try.
                            if (sendDialog!=null)
                                sendDialog.setErrMessage(message);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Toast.makeText(SignPdfActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }, AllNetRequest.checkValidCode, params);
    }

    /**
     * Runs only when the rendered file still exists; the chooser title follows language, with
     * "Share" only for "en".
     */
    private void sharePdfFile() {
        if (pdfFile!=null&&pdfFile.exists()) {
            String shareTitle=null;
            switch (language) {
                default:
                    shareTitle="分享";
                    break;
                case "sc":
                    shareTitle="分享";
                    break;
                case "en":
                    shareTitle="Share";
                    break;
            }
            // Below Q a Uri is built from pdfFile through FileUtil; on Q and later the MediaStore
            // Uri saved when rendering is reused.
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q)
          uri=FileUtil.getFileUri(mContext, "*/*", pdfFile);
            Log.e("TAG", "sharePdfFile: "+uri );
            // Opens the system share sheet with a wildcard content type for the chosen Uri.
            new Share2.Builder(SignPdfActivity.this)
                    .setContentType("*/*")
                    .setShareFileUri(uri)
                    .setTitle(shareTitle)
                    .build()
                    .shareBySystem();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On Q and later the MediaStore entry created in the download callback is deleted through
        // its Uri before the PDF files are removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mContext!=null&& mContext.getContentResolver()!=null&&uri!=null)
             mContext.getContentResolver().delete(uri,null,null);

            // WebViewUtil.deletePDFFile runs on every API level; only the MediaStore delete
            // depends on the version.
            WebViewUtil.deletePDFFile(this);
        } else WebViewUtil.deletePDFFile(this);
    }
}
