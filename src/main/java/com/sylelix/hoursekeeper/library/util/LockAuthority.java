package com.sylelix.hoursekeeper.library.util;

import android.app.Activity;

import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 门锁权限判断. The current user's place on a lock is LockDevice.getLockUser(); its role is 1 for
 * the super admin (owner), 2 for an admin and 3 for an ordinary user, so a smaller number outranks
 * a larger one.
 * <p>
 * The check* methods show a single-button message when the answer is no and showTip is true.
 */
public class LockAuthority {

    /* 超级管理员 */
    private static final int ROLE_SUPER_ADMIN = 1;

    private LockAuthority() {
    }

    /**
     * Whether the user is the lock's super admin (owner).
     */
    public static boolean isSuperAdmin(LockUser user) {
        // A null user is never the super admin.
        return user != null && user.getRole() == ROLE_SUPER_ADMIN;
    }

    /**
     * Whether the lock user is the logged-in account.
     */
    public static boolean isSelf(LockUser user) {
        UserInfo me = AntsApplication.getUserInfo();
        // Matched by id. A user without an id, or no logged-in account, never counts as self.
        return user != null && me != null && user.getUserId() != null && user.getUserId().equals(me.getId());
    }

    /**
     * 是否超级管理员.
     */
    public static boolean checkSuperAdmin(Activity activity, LockDevice device, boolean showTip) {
        boolean allowed = device != null && isSuperAdmin(device.getLockUser());
        if (!allowed && showTip) {
            // activity.getString runs before showTip's null check, so activity must not be null
            // whenever showTip is true.
            showTip(activity, activity.getString(R.string.authirity_no_permission));
        }
        return allowed;
    }

    /**
     * The target must not be the logged-in account (nobody changes their own role).
     */
    public static boolean checkNotSelf(Activity activity, LockUser target, boolean showTip) {
        // A null target is not self, so it passes this check.
        boolean allowed = !isSelf(target);
        if (!allowed && showTip) {
            showTip(activity, activity.getString(R.string.authirity_no_permission));
        }
        return allowed;
    }

    /**
     * Whether the current user may manage the target user (keys, name, rights, validity): the
     * super admin may manage everyone; anyone else only users of a lower rank than themselves.
     */
    public static boolean checkCanOperateUser(Activity activity, LockDevice device, LockUser target, boolean showTip) {
        boolean allowed = canOperate(device, target);
        if (!allowed && showTip) {
            showTip(activity, activity.getString(R.string.authirity_no_permission));
        }
        return allowed;
    }

    /**
     * As {@link #checkCanOperateUser}, with the target looked up by its user id in the lock's
     * user list. An id that is not in the list can only be handled by the super admin.
     */
    public static boolean checkCanOperateUserById(Activity activity, LockDevice device, String userId, List<LockUser> users, boolean showTip) {
        LockUser target = null;
        if (userId != null && users != null) {
            for (LockUser user : users) {
                if (user != null && userId.equals(user.getUserId())) {
                    target = user;
                    break;
                }
            }
        }
        // An id missing from the list, or a null id or list, falls back to the super-admin check.
        boolean allowed = target != null ? canOperate(device, target) : device != null && isSuperAdmin(device.getLockUser());
        if (!allowed && showTip) {
            showTip(activity, activity.getString(R.string.authirity_no_permission));
        }
        return allowed;
    }

    /**
     * 是否允许手机开锁: always for the super admin, otherwise when the user was granted it.
     */
    public static boolean canUnlockByPhone(Activity activity, LockDevice device, boolean showTip) {
        LockUser me = device != null ? device.getLockUser() : null;
        // A null grant counts as not granted.
        boolean allowed = me != null && (isSuperAdmin(me) || Boolean.TRUE.equals(me.getAllowPhoneUnlock()));
        if (!allowed && showTip) {
            showTip(activity, activity.getString(R.string.lock_authority_phone_unlock_not_allowed));
        }
        return allowed;
    }

    /**
     * 时效检查: a user with a validity period (时效) may only open the lock inside it, i.e. between
     * the start and end date, on one of the repeat weekdays (0 = Sunday ... 6 = Saturday) and
     * within the daily time window. A window whose start is not before its end runs over midnight
     * into the next day. The super admin and users without a period always pass.
     */
    public static boolean checkTimeAuthority(Activity activity, LockDevice device, boolean showTip) {
        LockUser me = device != null ? device.getLockUser() : null;
        // A null aging flag counts as no period; the check uses the phone's current clock.
        boolean allowed = me != null && (isSuperAdmin(me) || !Boolean.TRUE.equals(me.getAgingEnable()) || isInValidTime(me, new Date()));
        if (!allowed && showTip) {
            showTip(activity, activity.getString(R.string.lock_authority_not_in_valid_time));
        }
        return allowed;
    }

    private static boolean canOperate(LockDevice device, LockUser target) {
        LockUser me = device != null ? device.getLockUser() : null;
        if (me == null || target == null) {
            return false;
        }
        if (isSuperAdmin(me)) {
            return true;
        }
        // The comparison is strict: an admin (2) may manage ordinary users (3), but not another
        // admin and not themselves.
        return !isSelf(target) && me.getRole() < target.getRole();
    }

    /**
     * Only the time of day is taken from the start and end time, and only the calendar day from
     * the start and end date.
     */
    private static boolean isInValidTime(LockUser user, Date now) {
        Calendar day = Calendar.getInstance();
        day.setTime(now);
        long nowOfDay = minutesOfDay(day);
        if (user.getStartTime() != null && user.getEndTime() != null) {
            Calendar start = Calendar.getInstance();
            start.setTime(user.getStartTime());
            Calendar end = Calendar.getInstance();
            end.setTime(user.getEndTime());
            long startOfDay = minutesOfDay(start);
            long endOfDay = minutesOfDay(end);
            // A normal window is inclusive at both ends: 08:00 to 18:00 admits minutes 480 to
            // 1080.
            if (startOfDay < endOfDay) {
                if (nowOfDay < startOfDay || nowOfDay > endOfDay) {
                    return false;
                }
            } else if (nowOfDay > endOfDay && nowOfDay < startOfDay) {
                // In an overnight window such as 22:00 to 06:00, the minutes strictly between end
                // and start (06:01 to 21:59) are outside. Equal start and end leave no gap, so the
                // whole day passes.
                return false;
            } else if (nowOfDay <= endOfDay) {
                // The part after midnight belongs to the window that started the day before.
                day.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        // day may have been moved back one day above. At 02:00 on a Tuesday in a 22:00 to 06:00
        // window, Monday is checked against the dates and the weekdays.
        if (user.getStartDate() != null && dayNumber(day.getTime()) < dayNumber(user.getStartDate())) {
            return false;
        }
        if (user.getEndDate() != null && dayNumber(day.getTime()) > dayNumber(user.getEndDate())) {
            return false;
        }
        String weekRepeat = user.getWeekRepeat();
        // A null or blank list allows every day.
        if (weekRepeat != null && weekRepeat.trim().length() > 0) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); minus one gives the 0 to 6
            // numbering of weekRepeat.
            String weekday = String.valueOf(day.get(Calendar.DAY_OF_WEEK) - 1);
            boolean repeated = false;
            // A comma list such as "1,2,3,4,5" (Monday to Friday); spaces around the items are
            // ignored.
            for (String item : weekRepeat.split(",")) {
                if (weekday.equals(item.trim())) {
                    repeated = true;
                    break;
                }
            }
            return repeated;
        }
        return true;
    }

    private static long minutesOfDay(Calendar calendar) {
        // Minutes since midnight, 0 to 1439; 13:45 gives 825. Seconds are dropped, so the whole
        // end minute is inside the window.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE);
    }

    /* yyyyMMdd as a number, so calendar days compare without the time of day */
    private static int dayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months start at 0, hence the +1. The numbers order the same way as the days do.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static void showTip(Activity activity, String message) {
        // No dialog is shown for a missing or finishing activity, whose window may already be
        // going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog2.create(activity).setSingleButton(true).setMessage(message).show();
    }
}
