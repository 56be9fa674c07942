/*
 * Shared keys and codes: language codes and file names, keys sent to the web page, fingerprint
 * login states, intent extras and two integer codes.
 */
package com.dalvolia.custApp.configure;

public interface Constants {

    //app缓存文件夹
    String FileCache = "FTCacheFile";

    String ZH_RCN = "sc";
    String ZH_RHK = "tc";
    String ENGLISH = "en";
    String LANGUAGE_FILE = "languageSave";
    String LANGUAGE_DATA_TO_H5 = "languageData";
    String CURRENT_LANGUAGE_TO_H5 = "currentLanguage";
    String DEVICE_ID = "deviceId";
    String DEVICE_ID_TO_H5 = "machineId";

    /**
     * 未注册状态，对应string 为 none
     * 关闭状态，对应string 为 off
     */
    String fingerRecognizeStateNone="none";
    String fingerRecognizeStateOff="off";
    /**
     * Used both as a preference key and as the JSON key sent to the page in initAppToH5.
     */
    String touchLogin="touchLogin";

    String H5_URL="h5_url";
    String SKIP_URL="skipurl";
    String WEBURL="webUrl";

    /**
     * SHAREWHATSAPPBACK is defined as one above PICTURE, so the two codes never collide.
     */
    int PICTURE = 8738;
    int SHAREWHATSAPPBACK=PICTURE+1;

}
