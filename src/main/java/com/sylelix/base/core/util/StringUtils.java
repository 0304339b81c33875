package com.sylelix.base.core.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Optional "country code-" prefix, then 5 to 15 digits, e.g. "13800000000" or "65-81234567".
     */
    private static final Pattern PHONE = Pattern.compile("^(\\+?\\d{1,4}-)?\\d{5,15}$");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when any of the values is empty.
     */
    public static boolean isEmpty(CharSequence... values) {
        // A null array counts as empty. An empty array has no empty value, so it returns false.
        if (values == null) {
            return true;
        }
        for (CharSequence value : values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean notEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * A name made only of whitespace counts as empty.
     */
    public static boolean isNameEmpty(String name) {
        // trim() removes only characters up to U+0020, so a name made of full-width spaces is not
        // empty.
        return name == null || name.trim().length() == 0;
    }

    public static boolean isPhoneEmpty(String phone) {
        return phone == null || phone.trim().length() == 0;
    }

    public static boolean isPhoneNumber(String phone) {
        // Surrounding spaces are trimmed before matching. For example, "+86-13800000000" matches,
        // but spaces or dashes inside the digits do not.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * A permission with no name cannot be granted, so it counts as denied.
     */
    public static boolean isDenied(String permission) {
        return isEmpty(permission);
    }
}
