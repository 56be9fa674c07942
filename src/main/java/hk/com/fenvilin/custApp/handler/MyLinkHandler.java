package hk.com.fenvilin.custApp.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;

import hk.com.fenvilin.custApp.App;

/**
 * PDF 里点到的链接交给系统打开（浏览器、邮件等）
 */
public class MyLinkHandler implements LinkHandler {
    private final Context context;

    public MyLinkHandler(PDFView pdfView, Context context) {
        this.context = context;
    }

    @Override
    public void handleLinkEvent(LinkTapEvent event) {
        String uri = event.getUri();
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            App.getLoggerHelper().e("没有可打开链接的应用: " + uri);
        }
    }
}
