/*
 * Picks the app's UI language and returns a Context whose resources load in that locale.
 * attachBaseContext reads the default language from the assets config main.json into
 * Variable.APP_LANGUAGE, then replaces it with the saved language when one applies. It maps the
 * language name to a Locale and builds a new context from the updated configuration. It then saves
 * the choice tagged with Variable.MULTI_APP_ID, so a value saved under another app id is dropped
 * on the next read.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.file.FileHelper;

import java.util.Locale;
import java.util.Map;

public class AppLanguageUtils {
    public static Map<String, String> config_map;

    public static Context attachBaseContext(Context context) {
        getLanguage(context);
        // Stays the target when the language name matches none of the five constants.
        Locale targetLocale = Locale.getDefault();
        String local_language = getAppLanguage(context);

        // An empty saved value keeps the config default that getLanguage just set.
        Variable.APP_LANGUAGE = TextUtils.isEmpty(local_language) ? Variable.APP_LANGUAGE : local_language;
        switch (Variable.APP_LANGUAGE) {
            case CHINESE:
                targetLocale = new Locale("zh", "CN");
                break;
            case ENGLISH:
                targetLocale = new Locale("en", "US");
                break;
            case KOREAN:
                targetLocale = new Locale("ko", "KR");
                break;
            case TRADITIONAL:
                targetLocale = new Locale("zh", "TW");
                break;
            case TIBETAN:
                targetLocale = new Locale("bo", "ZH");
                break;
        }
        Configuration configuration = context.getResources().getConfiguration();//获取设置对象
        // On API 24 and above, the locale list is also set and made the process-wide default. On
        // 19 to 23, only the single locale is set. Below 19, the original context is returned,
        // though the language is still saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(targetLocale);
            LocaleList localeList = new LocaleList(targetLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            configuration.setLocale(targetLocale);
            context = context.createConfigurationContext(configuration);
        }
        saveAppLanguage(context, Variable.APP_LANGUAGE);
        return context;
    }

    //中文
    public static final String CHINESE = "Chinese";

    //英文
    public static final String ENGLISH = "English";

    //韩文
    public static final String KOREAN = "Korean";

    //藏文
    public static final String TIBETAN = "Tibetan";

    //繁体
    public static final String TRADITIONAL = "Traditional";


    public static final String APP_LANGUAGE_KEY = "app_language_key";

    private static final String APP_LANGUAGE_SP = "app_language_sp";

    public static void saveAppLanguage(Context context, String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_LANGUAGE_SP,
                Context.MODE_PRIVATE).edit();
        // Stored as app id, slash, language; for example, id A with English gives "A/English",
        // which getAppLanguage splits on "/".
        editor.putString(APP_LANGUAGE_KEY, Variable.MULTI_APP_ID + "/" + language);
        // commit writes synchronously, so the value is stored before attachBaseContext returns.
        editor.commit();
    }

    public static String getAppLanguage(Context context) {
        String local_language = context.getSharedPreferences(APP_LANGUAGE_SP, Context.MODE_PRIVATE)
                .getString(APP_LANGUAGE_KEY, "");
        if (!TextUtils.isEmpty(local_language)) {
            String[] array = local_language.split("/");
            // A value with nothing after the slash, such as "A/", splits into one element, so
            // array[1] throws and the raw stored string is returned.
            try {
                String app_id = array[0];
                String language = array[1];
                // A language saved under a different non-empty app id becomes empty, so the config
                // default wins. With an empty stored id, as in "/English", the language is still
                // used.
                if (!TextUtils.equals(Variable.MULTI_APP_ID, app_id)) {
                    if (!TextUtils.isEmpty(app_id)) {
                        language = "";
                    } else if (TextUtils.isEmpty(language)) {
                        return local_language;
                    }
                }
                local_language = language;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return local_language;
    }

    /**
     * @return 从assets中获取文件字符串
     */
    private static String getConfigString(Context context, String configName) {
        // Reads assets/android/<configName> and passes the text through ConfigureUtils.decodeJosn
        // before it is parsed.
        return ConfigureUtils.decodeJosn(FileHelper
                .readAssetFile(context, "android/" + configName));
    }

    public static void getLanguage(Context context) {
        // Rebuilds config_map on every call and resets Variable.APP_LANGUAGE from
        // attrs/appLanguage, passing CHINESE as the default value.
        config_map = ConfigureUtils.toMap(getConfigString(context, "main.json"));
        Variable.APP_LANGUAGE = ConfigureUtils.getMultiValue(config_map, "attrs/appLanguage", CHINESE);
    }
}
