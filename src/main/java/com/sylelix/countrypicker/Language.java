package com.sylelix.countrypicker;

import java.util.Locale;

/**
 * Language of the country names shown by the picker.
 */
public enum Language {
    /**
     * Each locale is used both to name the countries and to sort them by that name.
     */
    SIMPLIFIED_CHINESE(Locale.SIMPLIFIED_CHINESE),
    TRADITIONAL_CHINESE(Locale.TRADITIONAL_CHINESE),
    ENGLISH(Locale.ENGLISH);

    private final Locale locale;

    Language(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }
}
