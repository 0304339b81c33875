package com.sylelix.countrypicker;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A country or region with its international dialling code. The list comes from libphonenumber's
 * supported regions; names are the region's display name in the chosen {@link Language}.
 */
public class Country implements Labeled {

    /**
     * Shared by every picker in the process. Every access holds the class lock, and load replaces
     * the contents as a whole.
     */
    private static final List<Country> COUNTRIES = new ArrayList<>();

    /**
     * 国际区号, e.g. 86
     */
    public final int code;
    /**
     * Same value as {@link #code}.
     */
    public final int dialCode;
    /**
     * ISO 3166 region code, e.g. "CN"
     */
    public final String locale;
    /**
     * 显示名称
     */
    public final String name;
    /**
     * Flag drawable "flag_" + lower-case region code when the app has one, else 0.
     */
    public final int flag;

    public Country(int code, String name, String locale, int flag) {
        this.code = code;
        this.dialCode = code;
        this.name = name;
        this.locale = locale;
        this.flag = flag;
    }

    @NonNull
    @Override
    public String getLabel() {
        return name;
    }

    /**
     * Loads (or reloads) the country list with names in the given language, sorted by name.
     */
    public static synchronized void load(Context context, Language language) {
        // A null language gives English names.
        Locale displayLocale = language == null ? Locale.ENGLISH : language.getLocale();
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<Country> list = new ArrayList<>();
        for (String region : util.getSupportedRegions()) {
            int code = util.getCountryCodeForRegion(region);
            // Regions for which libphonenumber reports no positive code are left out, so every
            // listed country has a code of 1 or more.
            if (code <= 0) {
                continue;
            }
            String name = new Locale("", region).getDisplayCountry(displayLocale);
            // Without a context, or when no drawable of that name exists, flag is 0.
            int flag = context == null ? 0 : context.getResources().getIdentifier(
                    "flag_" + region.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
            list.add(new Country(code, name, region, flag));
        }
        final Collator collator = Collator.getInstance(displayLocale);
        Collections.sort(list, (a, b) -> collator.compare(a.name, b.name));
        // The new list is fully built and sorted before the old one is cleared, so an exception
        // above leaves the previous list in place.
        COUNTRIES.clear();
        COUNTRIES.addAll(list);
    }

    /**
     * The loaded list (empty before {@link #load}).
     */
    public static synchronized List<Country> getAll() {
        // Returns a copy, so callers can filter or change it without touching the shared list.
        return new ArrayList<>(COUNTRIES);
    }

    public static synchronized void destroy() {
        COUNTRIES.clear();
    }

    @Override
    public String toString() {
        return "Country{code=" + code + ", name='" + name + "', locale='" + locale + "'}";
    }
}
