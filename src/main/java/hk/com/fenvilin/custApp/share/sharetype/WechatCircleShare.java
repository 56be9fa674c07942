/*
 * Shares a webpage to the WeChat Moments timeline, with an optional thumbnail. operationShare
 * hands one task to a single-thread executor and returns immediatelyDismiss, so the sheet closes
 * before the share is sent. The task downloads the image when the URL starts with "http", scales
 * it to 120 by 150, crops it to a square JPEG through bmpToByteArray, and posts the bytes to
 * handlerImage. Otherwise it posts a message with no bytes. The handler runs on the thread that
 * created the instance. It registers the app id, builds the webpage message from the stored data,
 * attaches the thumbnail bytes when present, and sends the request.
 */
package hk.com.fenvilin.custApp.share.sharetype;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import hk.com.fenvilin.custApp.bean.normal.ShareDataBean;
import hk.com.fenvilin.custApp.share.ShareConfig;
import hk.com.fenvilin.custApp.share.myshareinterface.ShareInterface;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description 微信朋友圈分享
 */
public class WechatCircleShare implements ShareInterface {
    /**
     * Used as the target height in pixels; the target width, 120, is written directly in the
     * scaling call.
     */
    private final static int THUMB_SIZE = 150;
    private Activity mContext;
    /**
     * Set to WXSceneTimeline (the Moments timeline) in the handler before every request.
     */
    private int mTargetScene = 0;
    private ShareDataBean mShareDataBean;
    private IWXAPI api = null;
    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;
    private CallBackFunction mFunction;

    @Override
    public void initShare(Activity context, ShareDataBean shareDataBean, CallBackFunction function) {
        this.mContext = context;
        this.mShareDataBean = shareDataBean;
        this.mFunction = function;
    }

    @Override
    public int operationShare() {
        shareWChatCircle(mContext, mShareDataBean);
        return ShareInterface.immediatelyDismiss;
    }

    /**
     * One background thread per instance downloads the thumbnail. ShareManager creates a new
     * instance per tap, so each share gets its own executor, shut down once the share has run.
     */
    ExecutorService sinleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * 微信朋友圈分享
     */
    private void shareWChatCircle(Activity activity, final ShareDataBean shareBean) {
        // The download runs off the calling thread, because Android throws
        // NetworkOnMainThreadException for network access on the main thread.
        sinleThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // The share is still sent when there is no usable URL; the thumbnail is simply
                // omitted. A value starting with "http" covers both http and https.
                if (shareBean.getImageURL() != null && !"".equals(shareBean.getImageURL()) && shareBean.getImageURL().startsWith("http")) {
                    // A failed download, or content that is not an image, posts a null thumbnail.
                    try {
                        URL url = new URL(shareBean.getImageURL());
                        InputStream stream = url.openStream();
                        // decodeStream returns null for data it cannot decode, and that case is
                        // turned into an IOException below.
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        if (bitmap == null) {
                            throw new IOException("not an image: " + url);
                        }

                        // Stretches without keeping the aspect ratio; for example, a 600 by 400
                        // image becomes 120 wide and 150 tall.
                        Bitmap bitmapIcon = Bitmap.createScaledBitmap(bitmap, 120, THUMB_SIZE, true);

                        // An image already 120x150 comes back as the same bitmap.
                        if (bitmapIcon != bitmap) {
                            bitmap.recycle();
                        }
                        // Passing true lets bmpToByteArray recycle bitmapIcon once it has been
                        // drawn.
                        byte[] bytes = bmpToByteArray(bitmapIcon, true);

                        Message msg = Message.obtain();
                        msg.obj = bytes;
                        handlerImage.sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An empty message carries no obj, so the handler sends the share without
                        // a thumbnail.
                        handlerImage.sendMessage(Message.obtain());
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.obj=null;
                    handlerImage.sendMessage(msg);
                }

            }
        });
        // shutdown still lets the task already submitted run, but the executor accepts nothing
        // more, so operationShare can run only once per instance.
        sinleThreadExecutor.shutdown();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the instance, so
     * handleMessage runs there and not on the download thread.
     */
    Handler handlerImage = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
            // A new API object is created and registered for each message before the request is
            // sent.
            api = WXAPIFactory.createWXAPI(mContext, ShareConfig.WXAPPID);
            api.registerApp(ShareConfig.WXAPPID);

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareDataBean.getContentURL();
            WXMediaMessage wxMessage = new WXMediaMessage(webpage);
            wxMessage.title = mShareDataBean.getContentTitle();
            wxMessage.description = mShareDataBean.getContentDescription();
            // obj is null both when no image URL was given and when the download failed.
            if(msg.obj != null){
                wxMessage.thumbData = (byte[]) msg.obj;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Yields "webpage" followed by the current millisecond clock value, which gives each
            // request its own transaction id.
            req.transaction = buildTransaction("webpage");
            req.message = wxMessage;
            req.scene = mTargetScene;
            api.sendReq(req);
        }
    };

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Crops to a square whose side is the shorter dimension, taking the top-left region. For
     * example, a 120 by 150 input gives a 120 by 120 RGB_565 image, which is compressed as a JPEG
     * at quality 100.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        int i;
        int j;
        if (bmp.getHeight() > bmp.getWidth()) {
            i = bmp.getWidth();
            j = bmp.getWidth();
        } else {
            i = bmp.getHeight();
            j = bmp.getHeight();
        }

        Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);
        // ByteArrayOutputStream.close has no effect, so the return inside the try is reached on
        // the first pass.
        while (true) {
            localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i, j), null);
            // When needRecycle is true, the source bitmap must not be used by the caller after
            // this call.
            if (needRecycle)
                bmp.recycle();
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
            localBitmap.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
            }
            i = bmp.getHeight();
            j = bmp.getHeight();
        }
    }

}
