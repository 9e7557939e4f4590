/*
 * Picks the app's locale from a saved integer (0 English, 1 Swahili, any other value English),
 * with a country-based default when nothing is saved. wrapContext applies the locale to a context.
 * On Android N and later it returns a new context configured for the locale; earlier versions
 * update the application resources and the default locale in place. setLanguage stores a new
 * choice, reapplies it and posts an event through EventBusHelper.
 */
package com.melnofen.android.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;

import java.util.Locale;

public class LanguageManager {
    private static LanguageManager instance = null;

    private LanguageManager() {
    }

    public static Context wrapContext(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateContextLocale(context);
        } else {
            getInstance().applyLocale(context);
            return context;
        }
    }

    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }
        }
        return instance;
    }

    private Locale currentLocale() {
        Locale sysLocale;
        Locale locale = Locale.ENGLISH;
        // Example: with country "tz" and nothing saved the value is 1, giving Swahili; a saved 2
        // falls to the else branch and gives English.
        int actualLanguage = PrefsUtil.getInt2(LanguageConfig.SAVE_LANGUAGE, UserUtils.getCountry().equals("tz") ? 1 : 0);
        if (actualLanguage == 0) {
            sysLocale = Locale.ENGLISH;
        } else if (actualLanguage == 1) {
            sysLocale = new Locale("sw");
        } else {
            sysLocale = locale;
        }
        return sysLocale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateContextLocale(Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        Locale locale = getInstance().currentLocale();
        final LocaleList localeList = new LocaleList(locale);
        // Sets the process-wide default list too, not only this configuration.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        configuration.setLocale(locale);
        // The passed context is not changed; callers must use the returned one.
        context = context.createConfigurationContext(configuration);
        return context;
    }

    /**
     * get current language.
     *
     * @return int
     */
    public int getSavedLanguage() {
        // Uses the same default as currentLocale, so both agree when nothing is saved.
        return PrefsUtil.getInt2(LanguageConfig.SAVE_LANGUAGE, UserUtils.getCountry().equals("tz") ? 1 : 0);
    }

    public void applyLocale(Context context) {
        if (context == null) {
            Log.e("MultiLanguageUtil", "No context, MultiLanguageUtil will not work!");
            return;
        }
        Context appContext = context.getApplicationContext();
        Locale locale = currentLocale();
        Locale.setDefault(locale);
        Configuration config = appContext.getResources().getConfiguration();
        config.setLocale(locale);
        context.createConfigurationContext(config);
        Resources resources = appContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Pushes the locale into the application's shared resources, so strings loaded afterwards
        // follow it.
        resources.updateConfiguration(config, dm);
    }

    /**
     * Stores the country's default language: Swahili (1) for "tz", English (0) otherwise.
     */
    public void saveDefaultLanguage() {
        int language = UserUtils.getCountry().equals("tz") ? 1 : 0;
        // Overwrites any earlier choice, including one made through setLanguage.
        PrefsUtil.putInt(LanguageConfig.SAVE_LANGUAGE, language);
    }

    /**
     * change language.
     *
     * @param context
     * @param language 0 for English, 1 for Swahili
     */
    public void setLanguage(Context context, int language) {
        PrefsUtil.putInt(LanguageConfig.SAVE_LANGUAGE, language);
        applyLocale(context);
        Message message = new Message();
        message.what = 78;
        // Posted only after saving and applying, so receivers already see the new locale.
        EventBusHelper.sendEvent(message);
    }
}
