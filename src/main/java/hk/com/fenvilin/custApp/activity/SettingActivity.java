/*
 * Lets the user set or clear a local debug address, stored as the CUSTOM_URL preference, and shows
 * which address is in use. onCreate sets the layout and runs ViewHelper.inject before initView,
 * because initView writes to the injected tv_url. onClick tells the three buttons apart by view
 * id. Save and recover both rewrite the preference and then call initView again, so the label
 * always shows what was just stored.
 */
package hk.com.fenvilin.custApp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.annotation.ViewHelper;
import hk.com.fenvilin.custApp.annotation.ViewInject;
import hk.com.fenvilin.custApp.preference.ConfigName;
import hk.com.fenvilin.custApp.preference.PreferenceManager;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the new address that the save button reads.
     */
    @ViewInject(id = R.id.et_custom)
    private EditText et_custom;
    /**
     * Shows the current address, as set by initView.
     */
    @ViewInject(id = R.id.tv_url)
    private TextView tv_url;
    /**
     * The three buttons are the only views marked click = true, and onClick dispatches on their
     * ids.
     */
    @ViewInject(id = R.id.btn_save,click = true)
    private TextView btn_save;
    @ViewInject(id = R.id.btn_recover,click = true)
    private TextView btn_recover;
    @ViewInject(id = R.id.btn_back,click = true)
    private TextView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewHelper.inject(this);
        initView();
    }

    private void initView() {
        // The empty start value is always replaced by one of the two branches below.
        String  url ="";
        // The CUSTOM_URL preference is shown as the current debug address, and an empty value is
        // displayed as "默认".
        if (TextUtils.isEmpty(PreferenceManager.getString(ConfigName.CUSTOM_URL))){
            url = "默认";
        }else {
            url = PreferenceManager.getString(ConfigName.CUSTOM_URL);
        }
        tv_url.setText("修改本地调试地址\n"+"当前调试地址："+url+"\n");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // Back closes the screen without saving what is typed in et_custom.
                finish();
                break;
            case R.id.btn_recover:
                // Recover writes an empty string rather than removing the key, which initView
                // reads as the default and shows at once.
                PreferenceManager.setString(ConfigName.CUSTOM_URL,"");
                initView();
                Toast.makeText(this,"恢復到默認的url",Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_save:
                // Whitespace-only input counts as empty and is not saved.
                if (!TextUtils.isEmpty(et_custom.getText().toString().trim())){
                    PreferenceManager.setString(ConfigName.CUSTOM_URL,et_custom.getText().toString().trim());
                    initView();
                    // The toast appears only after a save succeeds; an empty or blank input does
                    // nothing and shows no message.
                    Toast.makeText(this,"保存成功,多点多弹出，点多少次，弹出多少次，所以弹出的时候且行且珍惜",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
