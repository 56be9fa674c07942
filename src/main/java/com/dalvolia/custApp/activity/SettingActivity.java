/*
 * Settings screen for a stored custom debug address kept under ConfigName.CUSTOM_URL. initView
 * shows the current value, or the default label when it is empty. Save stores the trimmed input,
 * and recover writes an empty string, which then counts as default. The label is built only in
 * onCreate, so it does not change after save or recover until the screen is opened again.
 */
package com.dalvolia.custApp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolia.custApp.R;
import com.dalvolia.custApp.annotation.ViewHelper;
import com.dalvolia.custApp.annotation.ViewInject;
import com.dalvolia.custApp.preference.ConfigName;
import com.dalvolia.custApp.preference.PreferenceManager;

/**
 *  设置试图
 *
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewInject(id = R.id.tv_url)
    private TextView tv_url;

    @ViewInject(id = R.id.et_custom)
    private EditText et_custom;

    @ViewInject(id = R.id.btn_back,click = true)
    private TextView btn_back;

    @ViewInject(id = R.id.btn_save,click = true)
    private TextView btn_save;

    @ViewInject(id = R.id.btn_recover,click = true)
    private TextView btn_recover;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewHelper.inject(this);
        initView();
    }

    private void initView() {
        //当前的地址
        String currentUrl="";
        // TextUtils.isEmpty is true for both null and "", so a never-set address and a recovered
        // one both show the default label.
        if(TextUtils.isEmpty(PreferenceManager.getString(ConfigName.CUSTOM_URL))){
            currentUrl="默认";
        }else {
            currentUrl=PreferenceManager.getString(ConfigName.CUSTOM_URL);
        }


        tv_url.setText("修改本地调试地址\n当前调试地址："+currentUrl+"\n");

    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                // The check runs on the untrimmed text, so input made only of spaces passes it and
                // is saved as "", which then shows as the default.
                if(!TextUtils.isEmpty(et_custom.getText().toString())){
                    PreferenceManager.setString(ConfigName.CUSTOM_URL,et_custom.getText().toString().trim());
                    Toast.makeText(this,"保存成功,多点多弹出，点多少次，弹出多少次，所以弹出的时候且行且珍惜",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_recover:
                //恢复到默认的url
                PreferenceManager.setString(ConfigName.CUSTOM_URL,"");
                Toast.makeText(this,"恢復到默認的url",Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
