package com.sylelix.hoursekeeper.library.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

/** Who may manage whom on a lock, and when a user with a validity period may open it (branches no job test reaches). */
@RunWith(RobolectricTestRunner.class)
public class LockAuthorityTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;

    private static LockUser user(int role) {
        LockUser u = new LockUser();
        u.setRole(role);
        return u;
    }

    private static LockDevice deviceOf(LockUser me) {
        LockDevice d = new LockDevice();
        d.setLockUser(me);
        return d;
    }

    /** The owner managing an admin and an admin refused another admin are LockUsersTest's jobs. */
    @Test
    public void anAdminManagesAUserOfLowerRank() {
        assertTrue(LockAuthority.checkCanOperateUser(null, deviceOf(user(2)), user(3), false));
    }

    /**
     * The date range always runs from 48 hours ago to 48 hours ahead, so only the time window and
     * weekdays decide.
     */
    private static LockDevice withPeriod(long startOffset, long endOffset, String weeks) {
        long now = System.currentTimeMillis();
        LockUser me = user(3);
        me.setAgingEnable(true);
        me.setStartDate(new Date(now - 48 * HOUR));
        me.setEndDate(new Date(now + 48 * HOUR));
        me.setStartTime(new Date(now + startOffset));
        me.setEndTime(new Date(now + endOffset));
        // Weekdays as a comma list of 0 to 6.
        me.setWeekRepeat(weeks);
        return deviceOf(me);
    }

    @Test
    public void aValidityPeriodAllowsOnlyItsHoursDaysAndWeekdays() {
        String all = "0,1,2,3,4,5,6";
        // a window around now, also when it runs over midnight
        assertTrue(LockAuthority.checkTimeAuthority(null, withPeriod(-HOUR, HOUR, all), false));
        // a window later today (or after midnight)
        assertFalse(LockAuthority.checkTimeAuthority(null, withPeriod(HOUR, 2 * HOUR, all), false));
        // the right hours on another weekday
        Calendar tomorrow = Calendar.getInstance();
        // Two days ahead, so the weekday differs from today's and from tomorrow's, even when the
        // window of plus or minus 10 minutes crosses midnight.
        tomorrow.add(Calendar.DAY_OF_MONTH, 2);
        // DAY_OF_WEEK runs 1 (Sunday) to 7; minus 1 gives the 0 to 6 range the list uses.
        String other = String.valueOf(tomorrow.get(Calendar.DAY_OF_WEEK) - 1);
        assertFalse(LockAuthority.checkTimeAuthority(null, withPeriod(-10 * 60_000L, 10 * 60_000L, other), false));
        // the period has ended
        LockDevice ended = withPeriod(-HOUR, HOUR, all);
        // The end date is moved to 48 hours ago, which is before the start date as well.
        ended.getLockUser().setEndDate(new Date(System.currentTimeMillis() - 48 * HOUR));
        assertFalse(LockAuthority.checkTimeAuthority(null, ended, false));
    }
}
