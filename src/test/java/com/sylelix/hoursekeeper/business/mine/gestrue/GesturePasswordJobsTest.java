/*
 * Tests the gesture-password lock from setting it to using it. The test logs in, reaches the
 * profile through the Mine tab and draws patterns on the set screen. It then sends the app to the
 * background and back so that the app opens its lock screen. draw turns dot numbers into touch
 * events at the dot centres. opened polls the application's started intents for one screen.
 * appInForeground makes the system's process list report the process as foreground or cached.
 * Order matters: the background state must be set before the profile stops and the foreground
 * state before it resumes.
 */
package com.sylelix.hoursekeeper.business.mine.gestrue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.main.MainMineFragment;
import com.sylelix.hoursekeeper.business.main.MainTabsTest;
import com.sylelix.hoursekeeper.business.mine.personal.PersonalDataActivity;
import com.sylelix.hoursekeeper.library.util.GesturePrefs;
import com.sylelix.hoursekeeper.view.UnlockView;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The gesture-password app lock: set it from the profile, then it guards the app's return from the background. */
@RunWith(RobolectricTestRunner.class)
public class GesturePasswordJobsTest {
    /**
     * Account phone for this class; setUp registers it with the password the test logs in with.
     */
    private static final String PHONE = "13800000012";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(PHONE, "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Draws a pattern through the numbered dots (1..9, rows from the top) with one finger. */
    static void draw(UnlockView pad, int... dots) {
        // Only a pad with a zero side is resized, so a pad that already has a size keeps its own;
        // without a size every dot would fall on the same point.
        if (pad.getWidth() == 0 || pad.getHeight() == 0) {
            // the generated layout leaves the pad no room: give it the square a phone screen would
            pad.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            pad.layout(0, 0, 900, 900);
        }
        // Content size inside the padding; the grid is a square of three cells on the shorter
        // side, centred in what remains.
        int w = pad.getWidth() - pad.getPaddingLeft() - pad.getPaddingRight();
        int h = pad.getHeight() - pad.getPaddingTop() - pad.getPaddingBottom();
        assertTrue("the pad is laid out", w > 0 && h > 0);
        // Each cell is a third of the shorter side, and left and top offset the square to centre
        // it.
        float cell = Math.min(w, h) / 3f;
        float left = pad.getPaddingLeft() + (w - cell * 3) / 2f;
        float top = pad.getPaddingTop() + (h - cell * 3) / 2f;
        for (int i = 0; i < dots.length; i++) {
            // Column is (dot-1)%3 and row is (dot-1)/3. Example: a 900x900 pad with no padding has
            // 300-pixel cells and zero offsets, so dot 6 (column 2, row 1) lands at x=750, y=450.
            float x = left + cell * ((dots[i] - 1) % 3) + cell / 2f;
            float y = top + cell * ((dots[i] - 1) / 3) + cell / 2f;
            // The first dot is the finger going down and each later dot is a move, 50 ms apart on
            // the event clock, so the view sees one continuous stroke.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // UP follows 10 ms after the last dot and ends the pattern; a single dot gets DOWN and
            // then UP at the same spot.
            if (i == dots.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        Screens.waitFor("the pad", () -> true);
    }

    /** The intent of the screen the app opens next. */
    private static Intent opened(Class<?> screen) {
        // One-element array because the lambda cannot assign a local. Started intents that name
        // another screen are popped and dropped while polling, so they are gone for later callers.
        Intent[] started = new Intent[1];
        Screens.waitFor(screen.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** What the system says about the app's process: in front of the user or not. */
    private static void appInForeground(boolean foreground, Context... contexts) {
        // A single process record under the application's own process name; importance FOREGROUND
        // versus CACHED is the only difference between the two states.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = RuntimeEnvironment.getApplication().getApplicationInfo().processName;
        p.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        for (Context c : contexts) {
            // The same list is set on each given context's ActivityManager, so queries made
            // through the activity and through the application see the same state.
            shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        }
    }

    @Test
    public void gestureSetInTheProfileIsAskedForWhenTheAppComesBack() throws Exception {
        // Mine tab -> profile (kept as a controller: the app is left and come back to on this screen)
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        main.mDataBinding.radiobuttonMine.performClick();
        MainMineFragment mine = MainTabsTest.tab(main, MainMineFragment.class);
        Screens.waitFor("the Mine tab", mine::isVisible);
        mine.mDataBinding.personal.performClick();
        // Built from the intent the Mine tab started, so this controller can later pause, stop,
        // restart and resume the same profile screen.
        ActivityController<PersonalDataActivity> profile = Robolectric.buildActivity(PersonalDataActivity.class,
                opened(PersonalDataActivity.class)).setup();
        PersonalDataActivity personal = profile.get();
        // The switch starts off for a fresh account.
        assertFalse(personal.mDataBinding.gestureSetting.isChecked());
        personal.mDataBinding.gestureSetting.performClick();
        SetGestruePasswordActivity set = Screens.next(personal, SetGestruePasswordActivity.class);
        // Three dots are refused as too short, and the prompt stays on the first drawing.
        draw(set.mDataBinding.unlock, 1, 2, 3);
        assertEquals(set.getString(R.string.gestrue_password_too_short), set.mDataBinding.tvText.getText().toString());
        // A five-dot pattern is taken as the first drawing, and the prompt asks for it again.
        draw(set.mDataBinding.unlock, 1, 2, 3, 6, 9);
        assertEquals(set.getString(R.string.gestrue_draw_password_again), set.mDataBinding.tvText.getText().toString());
        // a different second drawing starts over
        draw(set.mDataBinding.unlock, 1, 4, 7, 8, 9);
        assertEquals(set.getString(R.string.gestrue_password_not_same), Screens.lastToast());
        // After the restart the same pattern must be drawn twice, once as the first drawing and
        // once as the confirmation.
        draw(set.mDataBinding.unlock, 1, 2, 3, 6, 9);
        draw(set.mDataBinding.unlock, 1, 2, 3, 6, 9);
        assertTrue(set.isFinishing());
        // Reading GesturePrefs through the profile shows that the setting was stored and not just
        // the switch toggled.
        assertTrue(GesturePrefs.isGestureOpen(personal));

        // the user leaves the app and comes back a little later
        Thread.sleep(600);
        // Reported as cached before the stop, so the app sees itself leave the foreground while
        // the profile stops.
        appInForeground(false, personal, RuntimeEnvironment.getApplication());
        profile.pause().stop();
        // Back in front before the restart, as when the user returns.
        appInForeground(true, personal, RuntimeEnvironment.getApplication());
        // Clears the intents started so far, so opened below can only match a lock screen started
        // by the return.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        profile.restart().resume();
        // The lock screen is built from the intent the profile's return started.
        GesturePasswordActivity lock = Robolectric.buildActivity(GesturePasswordActivity.class,
                opened(GesturePasswordActivity.class)).setup().get();
        draw(lock.mDataBinding.unlock, 1, 4, 7, 8, 9);
        // A wrong pattern gets the error toast and keeps the lock screen open.
        assertEquals(lock.getString(R.string.public_gesture_error), Screens.lastToast());
        assertFalse(lock.isFinishing());
        draw(lock.mDataBinding.unlock, 1, 2, 3, 6, 9);
        assertTrue(lock.isFinishing());
    }
}
