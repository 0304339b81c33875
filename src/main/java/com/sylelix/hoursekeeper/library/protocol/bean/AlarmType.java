/*
 * Maps the numeric alarm codes reported for a lock to localized display text. The int constants
 * name the known codes, and getAlarmType switches on a code to pick a string resource through the
 * supplied Context. Only one code uses the extra argument. Codes without a constant fall back to a
 * generic resource, so any int yields some text.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

import android.content.Context;

import com.sylelix.hoursekeeper.library.R;

/**
 * Has only static members, so instances carry no state.
 */
public class AlarmType {

    /**
     * Codes are not consecutive: 5, 11, 16 to 26 and 28 to 32 have no constant, and
     * SINGLE_LOW_POWER (27) is listed after ILLEGAL_ALARM (33). Unnamed codes reach the default
     * branch of getAlarmType.
     */
    public static final int NOT_ALARM = 0; //未报警
    public static final int OUTGOING_ALARM = 1; //胁迫报警
    public static final int FINGERPRINT_ALARM = 2; //连续正常指纹报警
    public static final int INTRUSION_ALARM = 3; //入侵报警
    public static final int BROKEN_ALARM = 4; //破坏报警
    public static final int PASSWORD_ALARM = 6; //胁迫密码开门报警
    public static final int NOOPEN_ALARM = 7; //门未关报警
    public static final int FINGERPOINT_BAN = 8; //指纹连续开锁失败
    public static final int FIRE_ALARM = 9; //火警
    public static final int INFRARED_ALARM = 10; //红外
    public static final int PASSWORD_BAN = 12; //密码连续开锁失败
    public static final int DOORCAR_BAN = 13; //恶意开门
    public static final int FACE_STAY_ALARM = 14;    //停留识别报警
    public static final int STRANGER_ALARM = 15;    //陌生人识别报警
    public static final int ILLEGAL_ALARM = 33; //非法开锁
    public static final int SINGLE_LOW_POWER = 27; //电量低


    /**
     * Every branch calls context.getString, so context must be non-null or a NullPointerException
     * is thrown. arg is read only for FINGERPRINT_ALARM and may be null for every other code.
     */
    public static String getAlarmType(Context context, int type, String arg) {
        String alarmType;
        switch (type) {
            case NOT_ALARM:
                alarmType = context.getString(R.string.unlock_alarm_not_alarm);
                break;
            case OUTGOING_ALARM:
                alarmType = context.getString(R.string.unlock_alarm_outgoing);
                break;
            case FINGERPRINT_ALARM:
                // Wraps a non-empty arg in parentheses before formatting, e.g. arg "x" yields
                // "(x)". A null or empty arg passes an empty string, so the placeholder is filled
                // with nothing rather than the text "null".
                String lowBattery = "";
                if (arg != null && arg.length() > 0) {
                    lowBattery = "(" + arg + ")";
                }
                alarmType = context.getString(R.string.unlock_alarm_stress_fingerprint, lowBattery);
                break;
            case INTRUSION_ALARM:
                alarmType = context.getString(R.string.unlock_alarm_intrusion);
                break;
            case BROKEN_ALARM:
                alarmType = context.getString(R.string.unlock_alarm_broken);
                break;
            case PASSWORD_ALARM:
                alarmType = context.getString(R.string.unlock_alarm_stress_password);
                break;
            case NOOPEN_ALARM:
                alarmType = context.getString(R.string.unlock_noclose);
                break;
            case FINGERPOINT_BAN:
                alarmType = context.getString(R.string.public_fingerprint_alarm);
                break;
            case FIRE_ALARM:
                alarmType = context.getString(R.string.unlock_alarm_fire);
                break;
            case INFRARED_ALARM:
                alarmType = context.getString(R.string.infrared_alarm);
                break;
            case PASSWORD_BAN:
                alarmType = context.getString(R.string.public_password_alarm);
                break;
            case DOORCAR_BAN:
                alarmType = context.getString(R.string.doorcar_alarm);
                break;
            case FACE_STAY_ALARM:
                alarmType = context.getString(R.string.no_stay_test);
                break;
            case STRANGER_ALARM:
                alarmType = context.getString(R.string.face_test_ban);
                break;
            case ILLEGAL_ALARM:
                alarmType = context.getString(R.string.unlock_alarm_illegal);
                break;
            case SINGLE_LOW_POWER:
                alarmType = context.getString(R.string.unlock_low_power);
                break;
            // Any unlisted code, including negatives, 5 and 11, gets the generic resource instead
            // of an exception.
            default:
                alarmType = context.getString(R.string.unlock_alarm_default);
                break;
        }
        return alarmType;
    }
}
