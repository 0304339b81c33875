/*
 * Holds one unlock or alarm record as a bean of ids, a role name, unlock-method codes and an alarm
 * code, and turns an alarm code into display text. The static getAlarmType(int, String) reads
 * strings through the application context from GlobalApplication by switching on the AlarmType
 * constants, and any code without a case falls to a default string. The instance getAlarmType()
 * shares the name but returns the stored raw code, so callers pick the overload by its arguments.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

import android.content.Context;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.hoursekeeper.library.R;

public class UnlockRecord extends BaseModel {

    private String id;
    private String deviceId;
    private String userId;
    private String roleName;
    /**
     * Unlock-method code kept as a nullable Integer; no meaning is assigned to its values here.
     */
    private Integer phoneUnlockMethod;
    private Integer method;

    /**
     * Raw alarm code matching an AlarmType constant, or null when unset.
     */
    private Integer alarmType;
    
    /**
     * Maps a numeric alarm code to localized text; extra is read only for the duress-fingerprint
     * code.
     */
    public static String getAlarmType(int type, String extra) {
    	// Resources come from the global application context rather than a caller's Context, so
    	// that context must be available when this runs.
    	Context context = GlobalApplication.getAppContext();
    	switch (type) {
		case AlarmType.NOT_ALARM:
			return context.getString(R.string.unlock_alarm_not_alarm);
		case AlarmType.OUTGOING_ALARM:
			return context.getString(R.string.unlock_alarm_outgoing);
		// Braces scope suffix to this case. With extra "3" the string resource gets "(3)" as its
		// format argument; with null or "" it gets an empty string, so no empty parentheses
		// appear.
		case AlarmType.FINGERPRINT_ALARM: {
			String suffix = "";
			if (extra != null && extra.length() > 0) {
				suffix = "(" + extra + ")";
			}
			return context.getString(R.string.unlock_alarm_stress_fingerprint, suffix);
		}
		case AlarmType.INTRUSION_ALARM:
			return context.getString(R.string.unlock_alarm_intrusion);
		case AlarmType.BROKEN_ALARM:
			return context.getString(R.string.unlock_alarm_broken);
		case AlarmType.PASSWORD_ALARM:
			return context.getString(R.string.unlock_alarm_stress_password);
		case AlarmType.NOOPEN_ALARM:
			return context.getString(R.string.unlock_noclose);
		case AlarmType.FIRE_ALARM:
			return context.getString(R.string.unlock_alarm_fire);
		case AlarmType.INFRARED_ALARM:
			return context.getString(R.string.infrared_alarm);
		case AlarmType.FINGERPOINT_BAN:
			return context.getString(R.string.public_fingerprint_alarm);
		case AlarmType.PASSWORD_BAN:
			return context.getString(R.string.public_password_alarm);
		case AlarmType.DOORCAR_BAN:
			return context.getString(R.string.doorcar_alarm);
		case AlarmType.FACE_STAY_ALARM:
			return context.getString(R.string.no_stay_test);
		case AlarmType.STRANGER_ALARM:
			return context.getString(R.string.face_test_ban);
		case AlarmType.ILLEGAL_ALARM:
			return context.getString(R.string.unlock_alarm_illegal);
		case AlarmType.SINGLE_LOW_POWER:
			return context.getString(R.string.unlock_low_power);
		// Codes with no constant here, such as 5 or 11, and any unknown value land on the generic
		// default text.
		default:
			return context.getString(R.string.unlock_alarm_default);
		}
    }

    /**
     * Integer codes for alarm kinds; the values are not contiguous, and declaration order does not
     * follow numeric order.
     */
    public static class AlarmType {
        // 0 非报警
        public static final int NOT_ALARM = 0;
        // 1 外出未锁门
        public static final int OUTGOING_ALARM = 1;
        // 2 胁迫指纹开门报警
        public static final int FINGERPRINT_ALARM = 2;
        // 3 门锁被非法暴力破坏
        public static final int INTRUSION_ALARM = 3;
        // 4  门锁被暴力拆除
        public static final int BROKEN_ALARM = 4;
        // 6 胁迫密码开门报警
        public static final int PASSWORD_ALARM = 6;
        // 7 门锁没有正常关闭
        public static final int NOOPEN_ALARM = 7;
        // 8 公共指纹过期
        public static final int FINGERPOINT_BAN = 8;
        // 9 火警
        public static final int FIRE_ALARM = 9;
        // 10 红外乱侵入
        public static final int INFRARED_ALARM = 10;
        // 12 公共密码过期
        public static final int PASSWORD_BAN = 12;
        // 13 车门锁报警
        public static final int DOORCAR_BAN = 13;
        // 14 人脸未通过宜居测试，无法通过人脸入住
        public static final int FACE_STAY_ALARM = 14;
        // 15 陌生人脸，无法通过人脸入住
        public static final int STRANGER_ALARM = 15;
        // 33 非法操作锁告警
        public static final int ILLEGAL_ALARM = 33;
        // 27 单闭电压不足告警
        public static final int SINGLE_LOW_POWER = 27;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns the stored code, which can be null; unlike the static overload it does no lookup.
     */
    public Integer getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Integer getPhoneUnlockMethod() {
        return phoneUnlockMethod;
    }

    public void setPhoneUnlockMethod(Integer phoneUnlockMethod) {
        this.phoneUnlockMethod = phoneUnlockMethod;
    }

    /**
     * Second unlock-method code, separate from phoneUnlockMethod; both pass through unchanged.
     */
    public Integer getMethod() {
        return method;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }
}
