/*
 * Tapping the image starts a picker through WebViewUtil.pickImage. An OK result brings the chosen
 * file paths back under "select_result". These are compressed by Luban and passed to compressImage
 * on an I/O thread, and the JSON string it builds is delivered to a subscriber on the main thread.
 */
package hk.com.fenvilin.custApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.base.BaseActivity;
import hk.com.fenvilin.custApp.dealh5call.WebViewUtil;
import hk.com.fenvilin.custApp.utils.ImgUtil;
import hk.com.fenvilin.custApp.utils.JsonUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import top.zibin.luban.Luban;

/**
 * Lets the user pick one image, then compresses it with Luban and encodes it as base64 data URIs.
 */
public class LuBanTest extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lu_ban_test);


        ImageView iv = findViewById(R.id.iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewUtil.pickImage(getContext(),1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked here, and a result other than RESULT_OK is ignored.
        if (RESULT_OK == resultCode) {
            List<String> pathArray = data.getStringArrayListExtra("select_result");//原始图片地址集合
            // Reads index 0, so this line expects the picker to return at least one path.
            App.getLoggerHelper().e("pathArray：！！！！" + pathArray.get(0));

            // The first observeOn moves the map step, with its blocking Luban get() and file
            // encoding, onto an I/O thread. The second observeOn brings the result back to the
            // main thread. Any failure in either step reaches printStackTrace.
            Flowable.just(pathArray)
                    .observeOn(Schedulers.io())
                    .map(list -> {
                        List<File> files = Luban.with(getContext()).load(list).get();
                        Log.e("TAG", "onActivityResult==>" + files.get(0).getPath());
                        return compressImage(files);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                    }, Throwable::printStackTrace);
        }
    }

    // Encodes each file as a base64 data URI and returns them as a JSON array string
    private static String compressImage(List<File> files) {
        List<String> compressImageArray = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {
            // Every file gets the same "data:image/png;base64," prefix, so two compressed files
            // give two data URI strings in order.
            String compressImageBase64String = "data:image/png;base64," + ImgUtil.GetImageStr(files.get(i));
            compressImageArray.add(compressImageBase64String);
        }

        // The URIs are serialized as a JSONArray string, which is then passed through
        // JsonUtils.stringToJson.
        return JsonUtils.stringToJson(new JSONArray(compressImageArray).toString());
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
