/*
 * Turns an integer code into a localized, readable label through Android string resources. The
 * constants name the codes and getUnlockMethod switches on them: most map straight to one fixed
 * string; FINGERPRINT, FACE and CARD fill a format with an optional user name and a parenthesized
 * remark; NB_FAROPEN and NB_BLUETOOTH put the user name in parentheses; the three switch codes
 * read remark as an on or off flag; and a code with no case gets a default label.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

import android.content.Context;

import com.sylelix.hoursekeeper.library.R;

public class UnlockMethod {
    /**
     * Codes are not contiguous: 0 to 10, 17, 21 to 25, 32 to 34 and 500. ALL and NB_UNKNOWN have
     * no case below, so they get the default label.
     */
    public static final int ALARM = 7;
    public static final int ALARM_BREAK_SWITCH = 32;
    public static final int ALL = 0;
    public static final int CARD = 5;
    public static final int FACE = 9;
    public static final int FAROPEN = 8;
    public static final int FINGERPRINT = 2;
    public static final int FIRE_TEST_SWITCH = 33;
    public static final int INTERNAL_OPEN_SWITCH = 34;
    public static final int KEY = 3;
    public static final int MULTIPLE_AUTH = 6;
    public static final int NB_BLUETOOTH = 22;
    public static final int NB_FAROPEN = 21;
    public static final int NB_FIRE = 25;
    public static final int NB_INSIDE = 24;
    public static final int NB_TEMPPASSWORD = 23;
    public static final int NB_UNKNOWN = 500;
    public static final int PASSWORD = 1;
    public static final int PHONE = 4;
    public static final int PUSH_BELL = 17; // 门铃
    public static final int REMOTE_CONTROL = 10;

    /**
     * Private, so the class cannot be instantiated from outside; it only offers constants and a
     * static method.
     */
    private UnlockMethod(){}

    /**
     * userName and remark are read only by some codes and may be null; context supplies the
     * localized strings, so a null context throws NullPointerException.
     */
    public static String getUnlockMethod(Context context, int lockMethod, String userName, String remark) {
        // Java matches case labels regardless of their position, so this leading default runs only
        // when no case matches, and its break falls to the final return.
        switch (lockMethod) {
            default:
                break;
            case REMOTE_CONTROL:
                return context.getString(R.string.unlock_remote_control);
            case PUSH_BELL:
                return context.getString(R.string.guest_visit);
            case PASSWORD:
                return context.getString(R.string.unlock_method_password);
            case MULTIPLE_AUTH:
                return context.getString(R.string.unlock_method_password_multiple);
            case FINGERPRINT: {
                // Empty when remark is null or empty, otherwise wrapped in parentheses, so remark
                // "index" becomes "(index)". FACE and CARD below repeat this logic.
                String remarkSuffix = "";
                if (remark != null && remark.length() > 0) {
                    remarkSuffix = "(" + remark + ')';
                }
                // A non-empty userName picks the two-argument _with_user format; userName "guest"
                // and remark "index" give the arguments {"guest", "(index)"}, while an empty
                // userName passes only the suffix.
                if (userName != null && userName.length() > 0) {
                    return context.getString(R.string.unlock_method_fingerprint_with_user, new Object[]{userName, remarkSuffix});
                }
                return context.getString(R.string.unlock_method_fingerprint, new Object[]{remarkSuffix});
            }
            case FAROPEN:
                return context.getString(R.string.unlock_method_far);
            case FACE: {
                String remarkSuffix = "";
                if (remark != null && remark.length() > 0) {
                    remarkSuffix = "(" + remark + ')';
                }
                if (userName != null && userName.length() > 0) {
                    return context.getString(R.string.unlock_method_face_with_user, new Object[]{userName, remarkSuffix});
                }
                return context.getString(R.string.unlock_method_face, new Object[]{remarkSuffix});
            }
            case CARD: {
                String remarkSuffix = "";
                if (remark != null && remark.length() > 0) {
                    remarkSuffix = "(" + remark + ')';
                }
                if (userName != null && userName.length() > 0) {
                    return context.getString(R.string.unlock_method_card_with_user, new Object[]{userName, remarkSuffix});
                }
                return context.getString(R.string.unlock_method_card, new Object[]{remarkSuffix});
            }
            case KEY:
                return context.getString(R.string.unlock_method_key);
            case PHONE:
                return context.getString(R.string.unlock_method_phone);
            case ALARM:
                return context.getString(R.string.unlock_method_alarm);
            case NB_FAROPEN:
                String farOpenUserSuffix;
                // Here userName, not remark, gets the parentheses: null or empty gives "", "guest"
                // gives "(guest)", and remark is ignored. NB_BLUETOOTH below follows the same
                // rule.
                if (userName == null || userName.length() <= 0) {
                    farOpenUserSuffix = "";
                } else {
                    farOpenUserSuffix = "(" + userName + ')';
                }
                return context.getString(R.string.unlock_method_faropen, new Object[]{farOpenUserSuffix});
            case NB_BLUETOOTH:
                String bluetoothUserSuffix;
                if (userName == null || userName.length() <= 0) {
                    bluetoothUserSuffix = "";
                } else {
                    bluetoothUserSuffix = "(" + userName + ')';
                }
                return context.getString(R.string.unlock_method_bluetooth, new Object[]{bluetoothUserSuffix});
            case NB_TEMPPASSWORD:
                return context.getString(R.string.unlock_method_temppassword);
            case NB_INSIDE:
                return context.getString(R.string.unlock_method_inside);
            case NB_FIRE:
                return context.getString(R.string.unlock_method_fire);
            case ALARM_BREAK_SWITCH:
                // Calling equals on the constant is null-safe: only the exact string "1" selects
                // the opened text, while null, "0" or " 1" give the closed one. The two switch
                // codes below use the same test.
                if ("1".equals(remark)) {
                    return context.getString(R.string.alarm_break_switch_opened);
                }

                return context.getString(R.string.alarm_break_switch_closed);
            case FIRE_TEST_SWITCH:
                if ("1".equals(remark)) {
                    return context.getString(R.string.fire_test_switch_opened);
                }

                return context.getString(R.string.fire_test_switch_closed);
            case INTERNAL_OPEN_SWITCH:
                if ("1".equals(remark)) {
                    return context.getString(R.string.internal_open_switch_opened);
                }

                return context.getString(R.string.internal_open_switch_closed);
        }

        // Reached after the default's break, for any code without a case.
        return context.getString(R.string.unlock_method_default);
    }
}
