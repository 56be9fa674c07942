package hk.com.fenvilin.custApp.utils.encoder;

import android.util.Base64;

/**
 * Base64 编码
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
