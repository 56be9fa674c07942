/*
 * Declares one operation that saves a Base64-encoded image and reports success as a boolean.
 */
package hk.com.fenvilin.custApp.service;

import android.app.Activity;

public interface ImageService {

    /**
     * 保存图片
     */
    public boolean downQrCode(Activity activity, String base64);
}
