package hk.com.fenvilin.custApp.service.impl;

import android.content.Context;
import android.widget.Toast;

import hk.com.fenvilin.custApp.service.ToastService;

public class ToastServiceImpl implements ToastService {

    @Override
    public void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
