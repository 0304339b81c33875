/*
 * Robolectric tests that walk through lock jobs needing only Bluetooth, on the app's real screens:
 * opening a lock from its page, switching a nearby lock to universal mode, and reading a lock's
 * network status. Before each test, setUp gets a fresh ServerStandIn from Screens.server, creates
 * a type-1 account, grants permissions and turns location and Bluetooth on; tearDown stops the
 * server. Each test installs one or two LockStandIn objects and navigates as a user would, through
 * helpers that wait on the main looper. It then checks dialogs and toasts, what the lock recorded
 * and what the server received.
 */
package com.sylelix.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.activity.UniversalModeActivity;
import com.sylelix.hoursekeeper.business.main.LockListFragment;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.main.MainMineFragment;
import com.sylelix.hoursekeeper.type5.main.LockActivity;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.lock.LockStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The jobs that need only Bluetooth, from the real screens, against the server and a lock stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BleLockJobsTest {
    /**
     * The account's phone number. UID holds the same value because it is the user id that
     * addPhoneUser registers on the lock and that lock.opened records.
     */
    private static final String PHONE = "13800000001";
    private static final String UID = "13800000001";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(PHONE, "secret1").put("type", 1); // distributor: the mine tab shows universal mode
        // Granted up front so that no runtime permission prompt interrupts the flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Every test starts with Bluetooth on. universalModeWithBluetoothOffAsksToTurnItOn turns
        // it off after logging in.
        bluetooth(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void bluetooth(boolean on) {
        // Toggles the enabled state on the shadow of the adapter that BluetoothManager hands out.
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(on);
    }

    private static MainActivity logIn() {
        // a user waits for the home tab to show the account's locks before going on
        return AccountJobsTest.logIn(PHONE, "secret1");
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the type. When none is attached, the test fails
        // with the type's name rather than a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Presses a button of the dialog on top and lets the main loop run. */
    private static void press(int id) {
        // Waits because the dialog may appear only after network or Bluetooth work. The
        // always-true wait afterwards idles the main looper once, so the click's effects run.
        Screens.waitFor("the dialog", () -> Screens.inDialog(id) != null);
        Screens.inDialog(id).performClick();
        Screens.waitFor("the press", () -> true);
    }

    private static String dialogText() {
        View msg = Screens.inDialog(com.sylelix.hoursekeeper.library.R.id.dialog_msg);
        // Returns an empty string when no showing dialog has a message view, so callers can
        // compare without null checks.
        return msg == null ? "" : ((TextView) msg).getText().toString();
    }

    private Map<String, Object> bindLock(LockStandIn lock, String channelCode, boolean newProtocol) {
        Map<String, String> p = new HashMap<>();
        p.put("deviceName", "Front door");
        // newProtocol picks the _s model. The other fields are fixed values; only address,
        // channelCode and lockIMEI come from the lock.
        p.put("model", newProtocol ? "KS507_s" : "KS507");
        p.put("address", lock.mac());
        p.put("channelCode", channelCode);
        p.put("platformCode", "1");
        p.put("lockIMEI", lock.imei);
        p.put("version", "3.1.0");
        p.put("power", "900");
        // Binds under PHONE. The returned map carries the server's device id under id, which the
        // tests use to look up reports.
        return server.bindLock(PHONE, p);
    }

    private LockActivity lockPage() {
        MainActivity main = logIn();
        main.mDataBinding.radiobuttonMyDevice.performClick();
        LockListFragment list = fragment(main, LockListFragment.class);
        // Position 0 is clicked, so each test binds exactly one lock before opening this page.
        Screens.waitFor("the lock list", () -> list.mDataBinding.listView.getCount() > 0);
        list.mDataBinding.listView.performItemClick(null, 0, 0);
        LockActivity page = Screens.next(main, LockActivity.class);
        // This always-true wait idles the main looper once, so the new page runs its start-up
        // work.
        Screens.waitFor("the lock page", () -> true);
        return page;
    }

    /** Taps "open", confirms the wake-up hint; returns what the open dialog shows when the lock answered. */
    private String openByPhone(LockActivity page) {
        page.mDataBinding.ivOpen.performClick();
        press(com.sylelix.hoursekeeper.library.R.id.btn_confirm);
        // The dialog first shows the unlocking text. Any other text counts as the answer,
        // including an empty string once the dialog has gone.
        Screens.waitFor("the lock's answer", () -> !page.getString(com.sylelix.hoursekeeper.type5.R.string.unlocking).equals(dialogText()));
        return dialogText();
    }

    /** The open dialog closes by itself shortly after the answer (and drops the link). */
    private static void closes(Dialog openDialog) {
        Screens.waitFor("the open dialog to close", () -> !openDialog.isShowing());
    }

    private List<String> bleOpenReports(String deviceId) {
        List<String> types = new ArrayList<>();
        // Each command the server recorded for the device becomes commandType/validTime, for
        // example 4/120 for the single open report the tests expect.
        for (Map<String, String> c : server.commands(deviceId)) types.add(c.get("commandType") + "/" + c.get("validTime"));
        return types;
    }

    @Test
    public void openNewProtocolLockFromThePhoneAndReportIt() {
        LockStandIn lock = new LockStandIn("KLOCK-6C1", "C4:7F:51:0A:11:B2").install();
        String deviceId = (String) bindLock(lock, lock.newProtocolChannelCode(), true).get("id");
        LockActivity page = lockPage();

        // The lock answers the next 0xB0 command with BUSY. The dialog then shows open_fail, the
        // toast says the lock is busy, and nothing opens.
        lock.answerNext(0xB0, LockStandIn.BUSY);
        assertEquals(page.getString(com.sylelix.hoursekeeper.type5.R.string.open_fail), openByPhone(page));
        assertEquals(page.getString(com.sylelix.hoursekeeper.type5.R.string.lock_is_busy), Screens.lastToast());
        assertTrue(lock.opened.isEmpty());

        // Waiting for the first dialog to close matters. Otherwise openByPhone could read the old
        // dialog's failure text as the new answer.
        closes(ShadowDialog.getLatestDialog());
        assertEquals(page.getString(com.sylelix.hoursekeeper.type5.R.string.lock_open), openByPhone(page));
        assertEquals(1, lock.opened.size());
        // The report arrives after the open succeeds, so it is awaited separately before its
        // contents are checked.
        Screens.waitFor("the report", () -> !server.commands(deviceId).isEmpty());
        assertEquals(List.of("4/120"), bleOpenReports(deviceId));
    }

    @Test
    public void openOldProtocolLockAsTheRegisteredUserAndReportIt() {
        LockStandIn lock = new LockStandIn("KLOCK-507", "C4:7F:51:0A:11:B3").install();
        // registerDirectly returns the channel code the lock was registered with, and the bind
        // uses it instead of a new-protocol code.
        String channel = lock.registerDirectly();
        String deviceId = (String) bindLock(lock, channel, false).get("id");
        LockActivity page = lockPage();

        // the lock does not know the account's phone yet: it refuses
        assertEquals(page.getString(com.sylelix.hoursekeeper.type5.R.string.open_fail), openByPhone(page));
        // The refusal toast has a code in parentheses after the message, here 1.
        assertEquals(page.getString(com.sylelix.ble.R.string.ble_device_refused) + " (1)", Screens.lastToast());
        assertTrue(lock.opened.isEmpty());

        closes(ShadowDialog.getLatestDialog());
        // Adding the account's UID to the lock turns the next attempt from a refusal into an
        // opening, recorded under that UID.
        assertTrue(lock.addPhoneUser(UID));
        assertEquals(page.getString(com.sylelix.hoursekeeper.type5.R.string.lock_open), openByPhone(page));
        assertEquals(List.of(UID), lock.opened);
        Screens.waitFor("the report", () -> !server.commands(deviceId).isEmpty());
        assertEquals(List.of("4/120"), bleOpenReports(deviceId));
    }

    private UniversalModeActivity universalMode(MainActivity main) {
        main.mDataBinding.radiobuttonMine.performClick();
        // This always-true wait idles the looper, so the mine fragment is attached before
        // fragment() looks for it.
        Screens.waitFor("the mine tab", () -> true);
        MainMineFragment mine = fragment(main, MainMineFragment.class);
        mine.mDataBinding.universalMode.performClick();
        return Screens.next(main, UniversalModeActivity.class);
    }

    @Test
    public void universalModeFindsTheLockAndSwitchesItsMode() {
        LockStandIn lock = new LockStandIn("KLOCK-6B1", "C4:7F:51:0A:11:B4").install();
        UniversalModeActivity screen = universalMode(logIn());
        // Confirms the first prompt on the universal-mode screen; after that the lock has to show
        // up in the list.
        press(com.sylelix.hoursekeeper.library.R.id.btn_confirm);
        androidx.recyclerview.widget.RecyclerView found = screen.findViewById(com.sylelix.hoursekeeper.R.id.recycler);
        Screens.waitFor("the lock in the list", () -> found.getAdapter().getItemCount() == 1);
        // RecyclerView creates its child views only on layout, so without measure and layout
        // getChildAt(0) would be null.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        found.getChildAt(0).performClick();
        press(com.sylelix.hoursekeeper.library.R.id.btn_confirm); // 万能模式
        // Success is written to the server's errorReports, with the IMEI in the content text. The
        // lock's mode becomes 1 and a toast confirms it.
        Screens.waitFor("the report", () -> !server.errorReports.isEmpty());
        assertEquals(1, lock.mode);
        assertEquals("IMEI：" + lock.imei + "，  设置万能模式-成功", server.errorReports.get(0).get("content"));
        assertEquals("设置成功", Screens.lastToast());
    }

    @Test
    public void universalModeWithBluetoothOffAsksToTurnItOn() {
        new LockStandIn("KLOCK-6B1", "C4:7F:51:0A:11:B4").install();
        MainActivity main = logIn();
        // Bluetooth goes off only after login, so login runs as usual and only the universal-mode
        // screen finds it off.
        bluetooth(false);
        UniversalModeActivity screen = universalMode(main);
        press(com.sylelix.hoursekeeper.library.R.id.btn_confirm);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        // Instead of listing locks, the screen asks the system to enable Bluetooth, and the list
        // stays empty.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
        androidx.recyclerview.widget.RecyclerView found = screen.findViewById(com.sylelix.hoursekeeper.R.id.recycler);
        assertEquals(0, found.getAdapter().getItemCount());
    }

    /** Logs in, mine tab -> check the lock's network -> confirm. */
    private static MainActivity startNbCheck() {
        MainActivity main = logIn();
        main.mDataBinding.radiobuttonMine.performClick();
        Screens.waitFor("the mine tab", () -> true);
        fragment(main, MainMineFragment.class).mDataBinding.checkNb.performClick();
        // The check goes ahead after the confirm button in the dialog is pressed.
        press(com.sylelix.hoursekeeper.library.R.id.btn_confirm);
        return main;
    }

    @Test
    public void nbSignalCheckShowsTheLocksNetworkStatus() {
        LockStandIn lock = new LockStandIn("KLOCK-611", "C4:7F:51:0A:11:B5").install();
        // These values are traced into the expected text: signal 19 shows as 19 with the good
        // level, netState 1 as registered and simState 1 as card ready. snr and iccid are read
        // back from the lock.
        lock.signal = 19;
        lock.netState = 1;
        lock.simState = 1;
        MainActivity main = startNbCheck();
        // The iccid is the last line of the status, so once it appears the whole text has been
        // shown.
        Screens.waitFor("the status", () -> dialogText().contains(lock.iccid));
        Activity a = main;
        String expected = a.getString(com.sylelix.hoursekeeper.R.string.check_nb_signal) + " : 19("
                + a.getString(com.sylelix.hoursekeeper.R.string.signal_level_good) + ")\n"
                + a.getString(com.sylelix.hoursekeeper.R.string.net_state) + " : "
                + a.getString(com.sylelix.hoursekeeper.R.string.nb_net_registered) + "\n"
                + a.getString(com.sylelix.hoursekeeper.R.string.check_nb_state) + " : "
                + a.getString(com.sylelix.hoursekeeper.R.string.nb_card_ready) + "\n"
                + a.getString(com.sylelix.hoursekeeper.R.string.check_nb_snr) + " : " + lock.snr + "\n"
                + a.getString(com.sylelix.hoursekeeper.R.string.check_nb_ccid) + " : " + lock.iccid;
        assertEquals(expected, dialogText());
    }

    @Test
    public void nbSignalCheckAsksOnlyTheFirstLockFoundWhenTwoAreNearby() {
        LockStandIn first = new LockStandIn("KLOCK-612", "C4:7F:51:0A:11:B6").install();
        LockStandIn second = new LockStandIn("KLOCK-613", "C4:7F:51:0A:11:B7").install();
        MainActivity main = startNbCheck();
        Screens.waitFor("a status", () -> dialogText().contains(first.iccid) || dialogText().contains(second.iccid));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11)); // the scan's time is up
        Screens.waitFor("the rest", () -> true);
        // Counts every dialog shown during the test whose message has the ccid label, so a status
        // from the other lock would make the count 2.
        long statuses = ShadowDialog.getShownDialogs().stream().filter(d -> {
            View msg = d.findViewById(com.sylelix.hoursekeeper.library.R.id.dialog_msg);
            return msg != null && ((TextView) msg).getText().toString().contains(main.getString(com.sylelix.hoursekeeper.R.string.check_nb_ccid));
        }).count();
        assertEquals(1, statuses);
        // At least one lock must have received nothing, which shows that only one lock was asked.
        assertTrue(first.received.isEmpty() || second.received.isEmpty());
    }
}
