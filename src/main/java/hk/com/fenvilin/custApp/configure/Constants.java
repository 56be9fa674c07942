/*
 * String and int constants shared across the app: a cache file name, language file and change
 * keys, keys for data passed to the H5 page, language codes, fingerprint-login state values and
 * device-id keys. Fields of an interface are implicitly public static final.
 */
package hk.com.fenvilin.custApp.configure;

public interface Constants {

    String FileCache = "FTCacheFile";

    String LANGUAGE_CHANGE = "language_change";

    String LANGUAGE_FILE = "languageSave";

    String JPshSetting = "";

    String H5_URL = "h5_url";


    //-----------H5_URL-----------------
    String WEBURL = "webUrl";

    String SKIP_URL = "skipurl";


    //----------APP callH5 -----------------
    String LANGUAGE_DATA_TO_H5 = "languageData";

    String CURRENT_LANGUAGE_TO_H5 = "currentLanguage";
//---------当前语言设置----------------
    String ZH_RCN = "sc";

    String ZH_RHK = "tc";

    String ENGLISH = "en";

    /**
     * Used as both the preference key and the JSON key for the fingerprint login state;
     * WebViewAppCallH5Util stores and sends the values below.
     */
    String touchLogin = "touchLogin";
    String fingerRecognizeStateNone = "none";
    String fingerRecognizeStateOff = "off";


    String DEVICE_ID_TO_H5="machineId";

    String DEVICE_ID = "deviceId";

    /**
     * Two distinct int codes, one apart in value, so a result handler can tell them apart.
     */
    int SHAREWHATSAPPBACK = 8739;

    int PICTURE = 8738;//拍照
}
