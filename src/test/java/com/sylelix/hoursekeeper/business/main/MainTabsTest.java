/*
 * Drives the main screen's Home, My devices and Mine tabs through real logins against a
 * ServerStandIn obtained in setUp and stopped in tearDown. Each test seeds accounts and locks on
 * the server, logs in through AccountJobsTest.logIn, finds tab fragments with tab, and polls with
 * Screens.waitFor until the screens show the server's answers. The public static helpers bind, tab
 * and pullDown are also used by other test classes. The private helper turned recreates the
 * activity so two tests can check what the tabs keep across a rotation.
 */
package com.sylelix.hoursekeeper.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.sylelix.camera.CameraXLivePreviewActivity;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.mine.about.AboutActivity;
import com.sylelix.hoursekeeper.business.mine.feedback.FeedbackActivity;
import com.sylelix.hoursekeeper.business.mine.message.MessageCenterActivity;
import com.sylelix.hoursekeeper.business.mine.order.OrderManageActivity;
import com.sylelix.hoursekeeper.business.mine.personal.PersonalDataActivity;
import com.sylelix.hoursekeeper.type5.main.LockActivity;
import com.sylelix.hoursekeeper.type5.main.MainHomeFragment;
import com.sylelix.hoursekeeper.type5.main.lock.LockSettingsTest;
import com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockJobsTest;
import com.sylelix.hoursekeeper.type5.web.WebViewActivity;
import com.sylelix.standin.LockSettingsRoutes;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The main screen's three tabs, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Login phone of the one account every test here signs in with.
     */
    private static final String PHONE = "13800000002";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Every test needs this account on the server before it logs in, so it is created here
        // rather than in each test.
        server = Screens.server();
        server.addAccount(PHONE, "secret1");
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so the next test begins from a new one.
        server.stop();
    }

    /** Binds a lock to the account through the stand-in, as the add-lock screens' /bind/user/lock does. */
    public static Map<String, Object> bind(ServerStandIn server, String phone, String model, String name) {
        Map<String, String> p = new HashMap<>();
        p.put("model", model);
        p.put("deviceName", name);
        // The last address digit comes from how many locks the server already holds: the first
        // bind ends in 0 and the second in 1, so locks bound one after another get different
        // addresses.
        p.put("address", "C8:47:8C:00:00:0" + server.locks.size());
        p.put("platformCode", "610");
        p.put("power", "800");
        // Returns the server's map for the new lock; callers read its "id" and may edit it in
        // place before the app fetches it again.
        return server.bindLock(phone, p);
    }

    /**
     * Returns the first fragment of the requested type among the activity's top-level fragments.
     * If there is none it throws AssertionError, so a missing tab fails the test here and not
     * later with a null.
     */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A pull on a SmartRefreshLayout, as a finger would do it. */
    public static void pullDown(android.view.ViewGroup layout) {
        // Three events at x 100: down at y 100, a move to y 900 after 50 ms, and an up at 60 ms.
        // That is an 800-pixel downward drag, fed only through onInterceptTouchEvent.
        layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.onInterceptTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 900, 0));
        layout.onInterceptTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    private static Class<?> started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call reports the next
        // activity not yet checked.
        Intent i = shadowOf(from).getNextStartedActivity();
        // Yields null when nothing was started or the intent names no component, and otherwise
        // loads the named class.
        return i == null ? null : i.getComponent() == null ? null : classOf(i.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            // Turns a missing class into an AssertionError, so started needs no checked exception.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeTabShowsTheAddPageThenOnePagePerSupportedLock() {
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        MainDevicePagerFragment home = tab(main, MainDevicePagerFragment.class);
        ViewPager pager = home.mDataBinding.viewPager;
        // Right after login with no locks, the pager must hold exactly one page, the
        // MainBannerFragment add page.
        Screens.waitFor("the add page", () -> pager.getAdapter().getCount() == 1);
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof MainBannerFragment);

        Map<String, Object> lock = bind(server, PHONE, "KS606", "Front door");
        // A second lock of a model the app is expected to leave out, so the test can check it
        // stays off the pager.
        bind(server, PHONE, "XX999", "Not for this app");
        // The report's 750 is expected on screen as "75%" below.
        server.lockReports((String) lock.get("id"), 1, 750, 20);
        // Nothing refreshes on its own after the binds; the pull makes the home tab fetch the
        // locks again.
        pullDown(home.mDataBinding.refreshLayout);
        // the unsupported model is left out: one lock page and the add page
        Screens.waitFor("the lock page", () -> pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(0);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(page instanceof MainHomeFragment);
        // Waits until the lock page is actually shown, so the texts read next belong to it and not
        // to the add page.
        Screens.waitFor("the lock's page", () -> page.getView() != null && page.getView().isShown());
        List<String> texts = Screens.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Front door", "75%",
                main.getString(com.sylelix.hoursekeeper.type5.R.string.lock_open))));
        assertFalse(texts.contains("Not for this app"));
    }

    @Test
    public void aPullThatBringsTheSameLocksGivesTheirPagesTheNewData() {
        // Bound and given a firmware offer before login, so the first load already holds the lock
        // and the pager already has its page.
        Map<String, Object> lock = LockSettingsTest.bind(server, PHONE, "Front door", "610", true);
        LockSettingsRoutes.publishFirmware(server, (String) lock.get("id"), "V1.0.7", "Faster unlocking");
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        MainDevicePagerFragment home = tab(main, MainDevicePagerFragment.class);
        ViewPager pager = home.mDataBinding.viewPager;
        Screens.waitFor("the lock page", () -> pager.getAdapter().getCount() == 2);
        // This page object is kept from before the pull; the wait below expects this same fragment
        // to show the new name, not only a page built afterwards.
        MainHomeFragment page = (MainHomeFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        // renamed on another phone; the pull brings the same lock with its new name
        lock.put("name", "Gate");
        pullDown(home.mDataBinding.refreshLayout);
        Screens.waitFor("the new name", () -> "Gate".equals(page.mDataBinding.tvTitle.getText().toString()));
        // turning to the lock's page checks its firmware, and the offer names the lock
        pager.setCurrentItem(0);
        // AddLockJobsTest.message reads the open dialog's text; the offer must name the new
        // version and, on the next line, the renamed lock.
        Screens.waitFor("the firmware offer", () -> AddLockJobsTest.message().contains("V1.0.7"));
        assertTrue(AddLockJobsTest.message().contains("Gate"));
    }

    @Test
    public void myDevicesTabListsMyLocksAndOpensTheTappedOne() {
        bind(server, PHONE, "KS606", "Front door");
        bind(server, PHONE, "KS5A2", "Back door");
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        // The My devices radio button switches the main frame to LockListFragment.
        main.mDataBinding.radiobuttonMyDevice.performClick();
        LockListFragment devices = tab(main, LockListFragment.class);
        Screens.waitFor("my locks", () -> devices.mDataBinding.listView.getCount() == 2);
        assertTrue(devices.isVisible());
        // Position 1 is the second row; the title check expects it to be "Back door", the lock
        // bound second.
        devices.mDataBinding.listView.performItemClick(null, 1, 1);
        LockActivity page = Screens.next(main, LockActivity.class);
        assertEquals("Back door", page.mDataBinding.titleBar.getTitle());
    }

    @Test
    public void mineTabShowsTheAccountAndOpensItsEntries() {
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        main.mDataBinding.radiobuttonMine.performClick();
        MainMineFragment mine = tab(main, MainMineFragment.class);
        Screens.waitFor("the header", () -> mine.isVisible());
        assertEquals(PHONE, mine.mDataBinding.nickname.getText().toString());
        // Login has already started activities; clearing them makes started() below see only the
        // clicks made in the loop.
        shadowOf(main).clearNextStartedActivities();
        // Each pair is a Mine entry view and the activity its click must start.
        Object[][] entries = {
                {mine.mDataBinding.personal, PersonalDataActivity.class},
                {mine.mDataBinding.msgCenterLayout, MessageCenterActivity.class},
                {mine.mDataBinding.mineOrderManage, OrderManageActivity.class},
                {mine.mDataBinding.feedbackLayout, FeedbackActivity.class},
                {mine.mDataBinding.aboutLayout, AboutActivity.class},
                {mine.mDataBinding.termsOfServiceLayout, WebViewActivity.class},
        };
        // Because started() removes the intent it reads, each iteration checks only the activity
        // started by its own click.
        for (Object[] e : entries) {
            ((View) e[0]).performClick();
            assertEquals(e[1], started(main));
        }
    }

    /** The tabs a person sees in the main screen's frame. */
    private static List<Fragment> shownTabs(MainActivity main) {
        // Keeps only fragments placed in main_frame that are visible, so child fragments inside a
        // tab are not counted.
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_frame && f.isVisible()) out.add(f);
        }
        return out;
    }

    @Test
    public void mainScreenRecreatedAfterATurnShowsOneTabAndItsTabsStillSwitch() {
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        main.mDataBinding.radiobuttonMine.performClick();
        Screens.waitFor("the Mine tab", () -> tab(main, MainMineFragment.class).isVisible());
        MainActivity again = turned(main);
        // After the rotation, exactly one tab fragment may be visible in main_frame.
        assertEquals(1, shownTabs(again).size());
        again.mDataBinding.radiobuttonMine.performClick();
        // The condition is true at once; the call only gives the switch the wait that
        // Screens.waitFor provides before the check below.
        Screens.waitFor("the Mine tab", () -> true);
        // The visible list must be exactly the Mine fragment instance that tab() finds, not the
        // Mine tab plus another.
        assertEquals(Collections.singletonList(tab(again, MainMineFragment.class)), shownTabs(again));
    }

    /** The phone is turned: Android recreates the screen, whose fragments come back from its saved state. */
    private static MainActivity turned(MainActivity main) {
        main.recreate();
        // A one-slot array lets the lambda below store the new activity, since a lambda can only
        // read effectively final locals.
        MainActivity[] again = new MainActivity[1];
        Screens.waitFor("the recreated main screen", () -> {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
                // The old instance is skipped, so only the resumed MainActivity made by recreate
                // counts; if several match, the last one seen is kept.
                if (a instanceof MainActivity && a != main) again[0] = (MainActivity) a;
            }
            return again[0] != null;
        });
        return again[0];
    }

    @Test
    public void theAddPageStillAddsAfterATurn() {
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        // Before the rotation the home pager must hold only the add page.
        Screens.waitFor("the add page", () -> tab(main, MainDevicePagerFragment.class).mDataBinding.viewPager.getAdapter().getCount() == 1);
        MainActivity again = turned(main);
        MainDevicePagerFragment home = tab(again, MainDevicePagerFragment.class);
        Screens.waitFor("the add page", () -> home.mDataBinding.viewPager.getAdapter().getCount() == 1);
        // the add page the pager shows is the one Android brought back
        MainBannerFragment banner = (MainBannerFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().isShown()).findFirst().get();
        banner.mDataBinding.addBtn.performClick();
        // Grants the permission request the add button raises; only then is the scan screen
        // expected.
        Screens.answerPermissions(again, true);
        // The add page must start the camera preview for a result, not with a plain start.
        assertEquals(CameraXLivePreviewActivity.class.getName(), shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
