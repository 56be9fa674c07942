/*
 * Maps the app's language codes from Constants to Locales and applies the chosen Locale to
 * resources. A code outside the three-entry table falls back to the system locale when its
 * language matches a table locale, and otherwise to traditional Chinese. changeAppLanguage changes
 * the given context's resources in place. On Android 7 and later, attachBaseContext instead
 * returns a new context built with the locale. initLanguageSetting writes a starting code into
 * preferences, chosen by the system country.
 */
package hk.com.fenvilin.custApp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.configure.Constants;
import hk.com.fenvilin.custApp.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * App语言设置工具类
 */
public class AppLanguageUtils {

    /**
     * 支持的语言：繁体中文、英语、简体中文
     */
    private static HashMap<String, Locale> mAllLanguages = new HashMap<String, Locale>(7) {
        {
            // Keys are the Constants language codes; the initial capacity of 7 holds these three
            // entries.
            put(Constants.ZH_RHK, Locale.TRADITIONAL_CHINESE);
            put(Constants.ENGLISH, Locale.ENGLISH);
            put(Constants.ZH_RCN, Locale.SIMPLIFIED_CHINESE);
        }
    };

    /**
     * 更改应用内语言
     *
     * @param language
     */
    public static void changeAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = getLocaleByLanguage(language);
        // setLocale exists only from API 17, so older versions set the public locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            config.setLocale(locale);
        else
            config.locale = locale;
        // Applies the change to this Resources object in place rather than creating a new context.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 是否支持语言
     *
     * @param language 语言标识
     * @return true 支持 false 不支持
     */
    private static boolean isSupportLanguage(String language) {
        return mAllLanguages.containsKey(language);
    }

    /**
     * Returns the code unchanged when it is a table key and ZH_RHK otherwise, while
     * getLocaleByLanguage may keep the system locale for the same unknown code.
     */
    public static String getSupportLanguage(String language) {
        if (isSupportLanguage(language))
            return language;
        else
            return Constants.ZH_RHK;
    }

    /**
     * 根据语言标识从Local列表中获取Local对象
     *
     * @param language 语言标识
     * @return Local对象
     */
    public static Locale getLocaleByLanguage(String language) {
        Locale locale;
        if (isSupportLanguage(language))
            locale = mAllLanguages.get(language);
        else {
            Locale sysLocale = Locale.getDefault();
            boolean isSupport = false;
            // Only the language part is compared, so a system locale of en_GB matches ENGLISH and
            // en_GB itself, country included, is returned. Any zh locale matches, since both
            // Chinese entries have language zh.
            for (String lang : mAllLanguages.keySet()) {
                if (TextUtils.equals(mAllLanguages.get(lang).getLanguage(), sysLocale.getLanguage())) {
                    isSupport = true;
                    break;
                }
            }
            if (isSupport) {
                locale = sysLocale;
            } else {
                locale = Locale.TRADITIONAL_CHINESE;
            }
        }
        return locale;
    }

    /**
     * 获取和app设置匹配语言的context
     *
     * @param context 上下文（SDK >= 24 时才更新）
     * @return context 本地配置语言的context
     */
    public static Context attachBaseContext(Context context, String language) {
        // Below Android 7 the context is returned as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        return context;
    }

    /**
     * 更新语言
     */
    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // The one-entry LocaleList makes this locale the only entry in the locale list, not just
        // the primary one.
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    public static void initLanguageSetting(Context context) {
        // Reads the country, not the language, from the App context's configuration.
        String systemCountry = App.getContext().getResources().getConfiguration().locale.getCountry();
        // HK, CN, US and EN map to their codes; any other country, including an empty one, stores
        // ZH_RHK. Example: a device reporting GB gets ZH_RHK.
        switch (systemCountry) {
            case "HK":
                PreferenceManager.setString(Constants.LANGUAGE_CHANGE, Constants.ZH_RHK);
                break;
            case "CN":
                PreferenceManager.setString(Constants.LANGUAGE_CHANGE, Constants.ZH_RCN);
                break;
            case "US":
                PreferenceManager.setString(Constants.LANGUAGE_CHANGE, Constants.ENGLISH);
                break;
            case "EN":
                PreferenceManager.setString(Constants.LANGUAGE_CHANGE, Constants.ENGLISH);
                break;
            default:
                PreferenceManager.setString(Constants.LANGUAGE_CHANGE, Constants.ZH_RHK);
                break;
        }
    }
}
