package com.sylelix.tools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 应用语言设置: applies a locale to the app's resources and can remember the chosen language.
 */
public class LocaleUtils {

    private static final String PREFS_NAME = "locale_settings";
    private static final String KEY_LANGUAGE = "language";

    private LocaleUtils() {
    }

    /**
     * The language code saved by {@link #setLocale(Context, Locale, boolean)} with persist, or ""
     * when none was saved.
     */
    public static String getSavedLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(KEY_LANGUAGE, "");
    }

    /**
     * Applies the locale to the context's resources (and the JVM default); when persist is true the
     * language code is also saved for the next start.
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, Locale locale, boolean persist) {
        if (context == null || locale == null) {
            return;
        }
        // This also changes the process-wide default locale, so formatting everywhere follows it,
        // not just this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The copy is edited, and the resources take the new configuration only through
        // updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // From API 24 the resources resolve against the locale list, so the list is set to this
        // one locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        if (persist) {
            // Only the language is saved, so "zh-TW" is stored as "zh" and the country is lost on
            // the next start.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString(KEY_LANGUAGE, locale.getLanguage()).apply();
        }
    }
}
