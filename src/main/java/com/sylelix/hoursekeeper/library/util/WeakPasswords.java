package com.sylelix.hoursekeeper.library.util;

/**
 * 简单密码判断 for the lock's numeric open password.
 */
public class WeakPasswords {

    private WeakPasswords() {
    }

    /**
     * A password is weak when all its digits are the same ("111111") or when each digit is one
     * more, or one less, than the one before ("123456", "876543").
     */
    public static boolean isWeakPassword(String password) {
        // Null, empty and one-character input is never weak.
        if (password == null || password.length() < 2) {
            return false;
        }
        boolean same = true;
        boolean ascending = true;
        boolean descending = true;
        for (int i = 1; i < password.length(); i++) {
            // Steps are differences of char codes, so there is no wraparound: "890123" is not
            // ascending.
            int step = password.charAt(i) - password.charAt(i - 1);
            same &= step == 0;
            ascending &= step == 1;
            descending &= step == -1;
        }
        return same || ascending || descending;
    }
}
