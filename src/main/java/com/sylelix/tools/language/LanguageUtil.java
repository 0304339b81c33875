package com.sylelix.tools.language;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.sylelix.tools.util.LocaleUtils;

import java.util.Locale;

/**
 * 当前语言: the saved app language, else the language of the current configuration.
 */
public class LanguageUtil {

    private LanguageUtil() {
    }

    /**
     * Lower-case ISO 639 code such as "zh" or "en"; "en" when nothing is known.
     */
    public static String getLanguage(Context context) {
        if (context == null) {
            // Without a context, the saved setting cannot be read, so the JVM default locale
            // decides.
            return Locale.getDefault().getLanguage();
        }
        String saved = LocaleUtils.getSavedLanguage(context);
        // A saved value is returned as stored, without normalising.
        if (saved != null && !saved.isEmpty()) {
            return saved;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // From API 24 on, the first locale of the configured list is used; older releases have a
        // single locale.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? configuration.getLocales().get(0) : configuration.locale;
        if (locale == null || locale.getLanguage().isEmpty()) {
            return "en";
        }
        return locale.getLanguage();
    }
}
