/*
 * Shares the content to a WeChat chat as a webpage message with an optional thumbnail.
 * operationShare starts a background task that, for an image URL beginning with "http", downloads
 * the image, scales it, crops it square and encodes it as JPEG. It then posts the bytes, or null,
 * to handlerImage. The handler builds the webpage message from the URL, title and description and
 * sends it through IWXAPI. initShare must run first, because both the task and the handler read
 * the fields it sets.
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

public class WechatShare implements ShareInterface {
    private static final int THUMB_SIZE = 150;
    private ShareDialog mShareDialog;
    private CallbackManager mCallbackManager;
    private Activity mContext;
    private ShareDataBean mShareDataBean;
    private CallBackFunction mFunction;
    /**
     * Set to the session scene in the handler each time a share is sent.
     */
    private int mTargetScene = 0;
    private IWXAPI api = null;

    @Override
    public void initShare(Activity context, ShareDataBean shareDataBean, CallBackFunction function) {
        mContext = context;
        mShareDataBean = shareDataBean;
        mFunction = function;
    }

    @Override
    public int operationShare() {
        shareWChat(mContext, mShareDataBean);
        return ShareInterface.immediatelyDismiss;
    }

    /**
     * 分享微信(只能分享网页)
     *
     * @param context   context
     * @param shareBean shareBean
     */
    private void shareWChat(Activity context, ShareDataBean shareBean) {
        // The single-thread executor keeps the network read off the calling thread. ShareManager
        // makes an instance per tap, so the executor is shut down once this share has run.
        sinleThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (shareBean.getImageURL() != null
                        && !"".equals(shareBean.getImageURL()) && shareBean.getImageURL().startsWith("http")) {
                    // If an IOException is thrown, or the content is not an image, a null thumbnail
                    // is posted, so the share still goes out without an image.
                    try {
                        URL url = new URL(shareBean.getImageURL());
                        InputStream stream = url.openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        if (bitmap == null) {
                            throw new IOException("not an image: " + url);
                        }
                        // THUMB_SIZE 150 gives a 120 by 150 bitmap. bmpToByteArray then crops it
                        // to 120 by 120.
                        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE * 8 / 10, THUMB_SIZE * 10 / 10, true);
                        // An image already that size comes back as the same bitmap.
                        if (thumb != bitmap) {
                            bitmap.recycle();
                        }
                        byte[] byteArray = bmpToByteArray(thumb, true);

                        Message msg = Message.obtain();
                        msg.obj = byteArray;
                        handlerImage.sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handlerImage.sendMessage(Message.obtain());
                    }

                } else {
                    Message msg = Message.obtain();
                    msg.obj = null;
                    handlerImage.sendMessage(msg);
                }

            }
        });
        // shutdown lets the task already queued run to completion. After it, any later execute on
        // this instance throws RejectedExecutionException, so each instance can share only once.
        sinleThreadExecutor.shutdown();
    }

    /**
     * Both fields are set when the instance is built, before initShare runs.
     */
    ExecutorService sinleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * A Handler built without a Looper binds to the Looper of the thread that builds this
     * instance. That thread needs a Looper, and handleMessage runs on it.
     */
    Handler handlerImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            mTargetScene = SendMessageToWX.Req.WXSceneSession;
            // A new API object is created and registered with ShareConfig.WXAPPID on every
            // message, right before the request is sent.
            api = WXAPIFactory.createWXAPI(mContext, ShareConfig.WXAPPID);
            api.registerApp(ShareConfig.WXAPPID);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareDataBean.getContentURL();

            WXMediaMessage msgImage = new WXMediaMessage(webpage);
            msgImage.title = mShareDataBean.getContentTitle();
            msgImage.description = mShareDataBean.getContentDescription();

            // Both the no-image branch and the empty message from the catch leave obj null, so the
            // message then goes out without thumbData.
            if (msg.obj != null) {
                msgImage.thumbData = (byte[]) msg.obj;
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The type is followed by the current millis, so at 12345 ms this gives
            // "webpage12345".
            req.transaction = buildTransaction("webpage");
            req.message = msgImage;
            req.scene = mTargetScene;
            api.sendReq(req);
        }
    };

    /**
     * 构建ID
     *
     * @param type type
     * @return id
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : (type + System.currentTimeMillis());
    }

    /**
     * bitmap 转换成byte[]
     *
     * @param bmp         bmp
     * @param needRecycle needRecycle
     * @return byte[]
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        int i;
        int j;
        // The side is the shorter dimension. The source and destination rects match, so the
        // top-left square is copied without scaling: a 120 by 150 input gives a 120 by 120 bitmap.
        if (bmp.getHeight() > bmp.getWidth()) {
            i = bmp.getWidth();
            j = bmp.getWidth();
        } else {
            i = bmp.getHeight();
            j = bmp.getHeight();
        }
        // RGB_565 has no alpha channel, so transparent pixels are not kept in the copy.
        Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);
        while (true) {
            localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i, j), null);
            // With needRecycle true the source is freed right after drawing. The caller passes
            // true, so the scaled thumb is recycled here.
            if (needRecycle)
                bmp.recycle();
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG at quality 100, so the size of the thumbnail bytes depends only on the cropped
            // image's content.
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
