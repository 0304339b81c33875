/*
 * Opens the lock page of a bound lock from the home tab and checks what it shows, plus remote
 * unlock for the owner and for a guest. setUp binds one lock to OWNER and adds GUEST as a plain
 * user, so each test starts with one supported lock and two accounts. openLockPage logs in, turns
 * the pager to the lock's page and taps its control to reach LockActivity. The dialog helpers
 * always act on the dialog Robolectric reports as the most recent, so their results depend on
 * which dialog opened last.
 */
package com.sylelix.hoursekeeper.type5.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.main.MainDevicePagerFragment;
import com.sylelix.hoursekeeper.business.main.MainMineFragment;
import com.sylelix.hoursekeeper.business.main.MainTabsTest;
import com.sylelix.hoursekeeper.business.mine.personal.PersonalDataActivity;
import com.sylelix.hoursekeeper.business.mine.personal.PersonalDataJobsTest;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;
import com.sylelix.hoursekeeper.library.protocol.bean.UnlockMethod;
import com.sylelix.hoursekeeper.type5.main.lock.SettingActivity;
import com.sylelix.hoursekeeper.type5.main.lock.password.LockTempPassActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.UserManagerActivity;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The lock page and remote unlock, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LockPageTest {
    private static final String OWNER = "13800000003";
    private static final String GUEST = "13800000004";
    private ServerStandIn server;
    /**
     * Id of the lock bound in setUp; tests use it to seed reports and records and to read the
     * commands the app sent.
     */
    private String lockId;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        server.addAccount(GUEST, "secret2");
        // KS606 is the model the home tab keeps, so the lock gets a page on the pager.
        lockId = (String) MainTabsTest.bind(server, OWNER, "KS606", "Front door").get("id");
        // GUEST becomes a plain user of the lock, shown as "Guest"; this is the account used to
        // check which rights a plain user lacks.
        server.addLockUser(lockId, GUEST, ServerStandIn.ROLE_USER, "Guest");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in and taps the lock on its home page. */
    private LockActivity openLockPage(String phone, String password) {
        return openLockPage(AccountJobsTest.logIn(phone, password));
    }

    /**
     * Expects exactly two pages, the lock's page and the add page, so it holds only while one
     * supported lock is bound. It turns to page 0, waits for its view and taps lockControl,
     * returning the LockActivity that Screens.next reports as started from main.
     */
    public static LockActivity openLockPage(MainActivity main) {
        MainDevicePagerFragment home = MainTabsTest.tab(main, MainDevicePagerFragment.class);
        ViewPager pager = home.mDataBinding.viewPager;
        Screens.waitFor("the lock's page", () -> pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(0);
        MainHomeFragment page = (MainHomeFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        Screens.waitFor("the lock's page", () -> page.getView() != null);
        page.mDataBinding.lockControl.performClick();
        return Screens.next(main, LockActivity.class);
    }

    private static Dialog dialog() {
        // The last dialog Robolectric saw created; it may already be dismissed, or null when none
        // was ever shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        // Presses btn_confirm on that latest dialog, so it acts on whichever dialog opened last.
        dialog().findViewById(R.id.btn_confirm).performClick();
    }

    /** The message of the dialog on top (empty while another kind of dialog, e.g. progress, is on top). */
    private static String message() {
        // A dialog without dialog_msg gives null from findViewById, and the method then also
        // returns "".
        TextView v = dialog() == null || !dialog().isShowing() ? null : dialog().findViewById(R.id.dialog_msg);
        return v == null ? "" : v.getText().toString();
    }

    private static int background(View v) {
        // Returns the resource id the view's background was built from, so it can be compared with
        // R.mipmap ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void lockPageShowsStateBatteryMyRightsAndTheLastThreeRecords() {
        // With the reported 150, the test expects the back_red battery background below.
        server.lockReports(lockId, 1, 150, 20);
        String owner = (String) server.accounts.get(OWNER).get("id");
        // Four password unlocks named pwd0 to pwd3 by the owner; the page should list only three,
        // newest first, so pwd3 leads and pwd0 is left out.
        for (int i = 0; i < 4; i++) {
            server.lockRecords(lockId, owner, UnlockMethod.PASSWORD, 0, "pwd" + i);
        }
        LockActivity page = openLockPage(OWNER, "secret1");
        Screens.waitFor("the records", () -> page.mDataBinding.lastRecordListView.getCount() == 3);
        assertEquals("Front door", page.mDataBinding.titleBar.getTitle());
        // the door state arrives by its own request
        String open = page.getString(R.string.lock_open);
        Screens.waitFor("the door state", () -> open.equals(page.mDataBinding.ivOpen.getText().toString()));
        assertEquals(R.mipmap.back_red, background(page.mDataBinding.batteryBackground));
        // newest first
        assertEquals("pwd3", ((Record) page.mDataBinding.lastRecordListView.getItemAtPosition(0)).getKeyName());
        // the owner's buttons open the lock's screens
        assertTrue(page.mDataBinding.temporaryPasswords.isShown());
        Object[][] buttons = {
                {page.mDataBinding.temporaryPasswords, LockTempPassActivity.class},
                {page.mDataBinding.userManager, UserManagerActivity.class},
                {page.mDataBinding.ivMore, SettingActivity.class},
        };
        // getNextStartedActivity removes what it returns, so each iteration checks only the screen
        // its own button started.
        for (Object[] b : buttons) {
            ((View) b[0]).performClick();
            assertEquals(((Class<?>) b[1]).getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void ownerUnlocksRemotelyAndAnAsleepLockAsksToBeWoken() {
        LockActivity page = openLockPage(OWNER, "secret1");
        page.mDataBinding.unlockRemotely.performClick();
        // For an awake lock, the first click only asks to wake it; no command is sent until
        // confirm().
        assertEquals(page.getString(R.string.wake_up_tip), message());
        confirm();
        Screens.waitFor("the command", () -> server.commands(lockId).size() == 1);
        // The remote unlock command is expected to reach the server with commandType "1".
        assertEquals("1", server.commands(lockId).get(0).get("commandType"));
        Screens.waitFor("the answer", () -> page.getString(R.string.public_remote_send_success).equals(Screens.lastToast()));

        // From here the server treats the lock as asleep.
        server.setAsleep(lockId, true);
        page.mDataBinding.unlockRemotely.performClick();
        confirm();
        // For the asleep lock, the answer is the wake-up message instead of a success toast.
        Screens.waitFor("the wake-up message", () -> message().equals(page.getString(R.string.public_remote_wakeup)));
        // Still one command: the attempt on the asleep lock added none.
        assertEquals(1, server.commands(lockId).size());
    }

    @Test
    public void remoteUnlockAsksForTheLoginPasswordWhenTheAccountWantsIt() {
        // the account wants it: switched on in the profile (Mine tab), confirmed with the login password
        MainActivity main = AccountJobsTest.logIn(OWNER, "secret1");
        main.mDataBinding.radiobuttonMine.performClick();
        MainMineFragment mine = MainTabsTest.tab(main, MainMineFragment.class);
        Screens.waitFor("the Mine tab", mine::isVisible);
        mine.mDataBinding.personal.performClick();
        PersonalDataActivity personal = Screens.next(main, PersonalDataActivity.class);
        // Turning the option on asks first for a confirmation and then for the login password,
        // hence two confirms around the input.
        personal.mDataBinding.faropenSetting.performClick();
        PersonalDataJobsTest.confirm();
        ((TextView) PersonalDataJobsTest.dialog().findViewById(R.id.dialog_input)).setText("secret1");
        PersonalDataJobsTest.confirm();
        // saved at the server, and the app has the answer once its spinner closes
        Screens.waitFor("the setting", () -> "1".equals(server.accounts.get(OWNER).get("remotePasswordStatus"))
                && !ShadowDialog.getLatestDialog().isShowing());
        // Closes the profile screen so the main screen is on top again for openLockPage.
        personal.finish();
        main.mDataBinding.radiobuttonHome.performClick();
        LockActivity page = openLockPage(main);
        page.mDataBinding.unlockRemotely.performClick();
        ((TextView) dialog().findViewById(R.id.dialog_input)).setText("wrong");
        confirm();
        // A wrong login password is refused with this message, and no command is sent.
        Screens.waitFor("the refusal", () -> "Wrong password".equals(message()));
        confirm();
        ((TextView) dialog().findViewById(R.id.dialog_input)).setText("secret1");
        confirm();
        // Only a correct password leads on to the usual wake-up tip.
        Screens.waitFor("the wake-up tip", () -> page.getString(R.string.wake_up_tip).equals(message()));
        confirm();
        Screens.waitFor("the command", () -> server.commands(lockId).size() == 1);
    }

    @Test
    public void aUserUnlocksRemotelyOnlyWithTheRight() {
        LockActivity page = openLockPage(GUEST, "secret2");
        // A plain user does not see the owner-only temporary passwords button.
        assertFalse(page.mDataBinding.temporaryPasswords.isShown());
        page.mDataBinding.unlockRemotely.performClick();
        // Without the remote-unlock right, the click gives only this toast.
        Screens.waitFor("the refusal", () -> page.getString(R.string.public_main_open_far).equals(Screens.lastToast()));

        // The right is granted on the server while the same page stays open.
        server.allowRemoteUnlock(lockId, GUEST, true);
        page.mDataBinding.unlockRemotely.performClick();
        // The page is not reopened, so the second click must pick up the new right on its own.
        Screens.waitFor("the wake-up tip", () -> page.getString(R.string.wake_up_tip).equals(message()));
        confirm();
        Screens.waitFor("the command", () -> server.commands(lockId).size() == 1);
    }
}
