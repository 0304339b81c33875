/*
 * Drives the app's add-lock flows end to end under Robolectric. Each test installs a LockStandIn
 * and, where the flow needs it, stocks the lock or marks it online through AddLockRoutes. It then
 * logs in and reaches an add screen by a QR scan or by the Bluetooth pick list. Finally it checks
 * both sides: what the lock recorded (received frames, users, PIN, mode) and what the server
 * recorded (the routes.binds request bodies and routes.lockByImei). The public static helpers all
 * read the latest dialog and advance the main looper's clock, so callers must use them in the
 * order the screens appear.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.camera.CameraXLivePreviewActivity;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.LockListFragment;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.main.MainBannerFragment;
import com.sylelix.hoursekeeper.business.main.MainDevicePagerFragment;
import com.sylelix.hoursekeeper.business.main.MainTabsTest;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint.FingerAddActivity;
import com.sylelix.standin.AddLockRoutes;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.lock.LockStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Map;

/** Adding a lock: scan its QR code (or pick it over Bluetooth), then the add screens, against the server and a lock stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddLockJobsTest {
    static final String PHONE = "13800000021";
    /**
     * Same value as PHONE; the first test expects it in lock.users after the add, as the account's
     * phone key.
     */
    static final String UID = "13800000021";
    /**
     * Set in setUp for each test and stopped in tearDown.
     */
    private ServerStandIn server;
    /**
     * Routes on that server: tests stock locks and mark them online through it, and read the bind
     * request bodies from routes.binds, where get(0) is taken as the first bind.
     */
    private AddLockRoutes routes;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        // The account has to exist before any test calls AccountJobsTest.logIn with these
        // credentials.
        server.addAccount(PHONE, "secret1");
        routes = AddLockRoutes.of(server);
        // Runs before any activity starts, so the presses commented "Bluetooth is on" meet an
        // enabled adapter.
        phoneWithBluetooth();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A phone with Bluetooth LE switched on, location on, and the Bluetooth permissions already given. */
    public static void phoneWithBluetooth() {
        // Each step covers one precondition of a Bluetooth scan: the BLE feature, the scan,
        // connect and location permissions, an enabled GPS provider and an enabled adapter.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // the app's Bluetooth client is process-wide: no link is open when the app starts
        com.sylelix.ble.core.BleManager.getClient().release();
    }

    public static Dialog dialog() {
        // The latest dialog ever shown, which may already be dismissed, or null before any dialog;
        // callers check isShowing themselves.
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog on top ("" while a dialog without one, such as the progress dialog, is on top). */
    public static String message() {
        // Returns "" rather than null when there is no dialog, the latest one is dismissed or it
        // has no dialog_msg view, so callers can use equals and contains on the result without a
        // null check.
        TextView v = dialog() == null || !dialog().isShowing() ? null : dialog().findViewById(R.id.dialog_msg);
        return v == null ? "" : v.getText().toString();
    }

    /** Presses a button of the dialog on top. */
    public static void press(int id) {
        // Waits until the latest dialog is showing and holds that button, so a press issued before
        // the app opens its dialog does not click a missing or stale view.
        Screens.waitFor("a dialog with the button", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        dialog().findViewById(id).performClick();
        // A condition that always holds ends this wait after one check; it is kept only for what
        // Screens.waitFor does around its check, as after enterPin's keys and each passTime step.
        Screens.waitFor("the press", () -> true);
    }

    public static void waitForMessage(String text) {
        try {
            // Exact equality: no trimming and no substring match.
            Screens.waitFor("\"" + text + "\"", () -> text.equals(message()));
        } catch (AssertionError e) {
            // The rethrown error names the text actually on screen, or "" when no message dialog
            // shows, which tells a wrong message apart from no dialog at all.
            throw new AssertionError(e.getMessage() + "; the screen shows \"" + message() + "\"");
        }
    }

    /** Lets time pass on the phone (delayed steps and polls run). */
    public static void passTime(long millis) {
        // Advances in 500 ms steps and rounds up: passTime(2000) runs four steps, passTime(1200)
        // runs three (1500 ms in all), and zero or a negative value runs none.
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Screens.waitFor("the step", () -> true);
        }
    }

    /** Lets time pass on the phone until the condition holds. */
    public static void whileTimePasses(String what, java.util.function.BooleanSupplier condition) {
        Screens.waitFor(what, () -> {
            // The clock moves 100 ms before each check, so time passes only while the condition is
            // false and waitFor keeps polling; a condition that already holds still costs one 100
            // ms step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Taps an add button, allows the camera, and answers the camera screen's request with what it returns. */
    public static void scan(MainActivity main, View addButton, Intent cameraResult) {
        addButton.performClick();
        // The camera permission is granted first; the next activity started for a result must then
        // be the camera preview, or the assertion fails.
        Screens.answerPermissions(main, true);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CameraXLivePreviewActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The camera activity is never run; RESULT_OK with the given intent is handed straight to
        // MainActivity, as if a scan had finished.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, cameraResult);
    }

    public static Intent qr(String text) {
        // The tests pass both a key=value query form and a JSON form through this.
        return new Intent().putExtra(CameraXLivePreviewActivity.EXTRA_SCAN_RESULT, text);
    }

    public static MainBannerFragment addPage(MainActivity main) {
        MainDevicePagerFragment home = MainTabsTest.tab(main, MainDevicePagerFragment.class);
        // The device pager has to hold exactly one page before the add page is looked up; any
        // other count keeps this waiting.
        Screens.waitFor("the add page", () -> home.mDataBinding.viewPager.getAdapter().getCount() == 1);
        // Throws AssertionError when no MainBannerFragment is among the pager's child fragments.
        MainBannerFragment add = (MainBannerFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainBannerFragment).findFirst().orElseThrow(AssertionError::new);
        // The view can exist before its button has a listener, so the wait checks
        // hasOnClickListeners and not just the view.
        Screens.waitFor("the add page", () -> add.getView() != null && add.mDataBinding.addBtn.hasOnClickListeners());
        return add;
    }

    static LockListFragment myDevices(MainActivity main) {
        // Switches tabs through the radio button, then waits until the LockListFragment is visible
        // before returning it.
        main.mDataBinding.radiobuttonMyDevice.performClick();
        LockListFragment devices = MainTabsTest.tab(main, LockListFragment.class);
        Screens.waitFor("my devices", devices::isVisible);
        return devices;
    }

    static void enterPin(String pin) {
        // The keypad is taken as the latest dialog, so the caller must already have opened it; in
        // the first test the name screen's confirm does so.
        Dialog pad = dialog();
        int[] keys = {com.sylelix.hoursekeeper.library.R.id.num_0, com.sylelix.hoursekeeper.library.R.id.num_1,
                com.sylelix.hoursekeeper.library.R.id.num_2, com.sylelix.hoursekeeper.library.R.id.num_3,
                com.sylelix.hoursekeeper.library.R.id.num_4, com.sylelix.hoursekeeper.library.R.id.num_5,
                com.sylelix.hoursekeeper.library.R.id.num_6, com.sylelix.hoursekeeper.library.R.id.num_7,
                com.sylelix.hoursekeeper.library.R.id.num_8, com.sylelix.hoursekeeper.library.R.id.num_9};
        // Each digit indexes keys by its char minus '0': '5' gives keys[5], num_5. The pin must
        // hold digits only; any other char lands outside 0..9 and throws
        // ArrayIndexOutOfBoundsException.
        for (char c : pin.toCharArray()) pad.findViewById(keys[c - '0']).performClick();
        Screens.waitFor("the PIN", () -> true);
    }

    @Test
    public void classicNbLockIsAddedFromTheHomeTabWithItsQrCode() {
        // Installed before the scan; its imei and mac() go into the QR text, so the app is pointed
        // at this lock.
        LockStandIn lock = new LockStandIn("KLOCK-606", "C4:7F:51:0A:22:01").install();
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        // The query-string QR form; unlike the other tests, this one neither stocks the lock nor
        // marks it online on the server beforehand.
        scan(main, addPage(main).mDataBinding.addBtn,
                qr("type=5&model=KS606&platform=110&imei=" + lock.imei + "&mac=" + lock.mac()));
        AddLockDeviceActivity screen = Screens.next(main, AddLockDeviceActivity.class);
        // The default name is the default lock name, a hyphen and the IMEI from index 11 on; for a
        // 15-character IMEI that is its last four characters.
        assertEquals(screen.getString(R.string.public_device_lock_default_name) + "-" + lock.imei.substring(11),
                screen.mDataBinding.deviceName.getText().toString());
        screen.mDataBinding.deviceName.setText("Frontdoor");
        screen.mDataBinding.confirmBtn.performClick();
        enterPin("592716");
        press(R.id.btn_confirm); // Bluetooth is on
        Screens.waitFor("the fingerprint guide", () -> {
            // getNextStartedActivity removes each intent it returns, so every poll consumes one
            // started activity until the fingerprint guide appears; any started before it are
            // dropped.
            Intent i = shadowOf(screen).getNextStartedActivity();
            return i != null && FingerAddActivity.class.getName().equals(i.getComponent().getClassName());
        });
        // the lock is set up: registered, the account's phone key, the PIN, NB mode
        assertTrue(lock.isRegistered());
        assertTrue(lock.users.contains(UID));
        assertEquals("592716", lock.openPassword);
        assertTrue(lock.nbMode);
        // and bound on the server with what the lock reported
        Map<String, String> body = routes.binds.get(0);
        assertEquals("Frontdoor", body.get("deviceName"));
        assertEquals(lock.imei, body.get("lockIMEI"));
        assertEquals(lock.iccid, body.get("sim"));
        assertEquals(lock.imsi, body.get("IMSI"));
        assertEquals("KS606", body.get("model"));
        assertEquals("592716", body.get("unlockPwd"));
        assertEquals("Frontdoor", routes.lockByImei(lock.imei).get("name"));
        // The add screen is already finishing once the fingerprint guide has been started.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newProtocolLockIsAddedFromMyDevicesAndBoundByTheServer() {
        LockStandIn lock = new LockStandIn("KLOCK-611", "C4:7F:51:0A:22:02").install();
        // Stocked and marked online before login, so the server already knows the lock when the
        // app binds it.
        routes.stock(lock.imei, lock.mac(), "KLOCK", "Smart lock S", "KS611_s", 5, "110");
        routes.comesOnline(lock.imei);
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        // The JSON QR form, with the same model the lock was stocked under.
        scan(main, myDevices(main).mDataBinding.ivAdd,
                qr("{\"type\":\"5\",\"model\":\"KS611_s\",\"imei\":\"" + lock.imei + "\"}"));
        press(R.id.btn_confirm); // Bluetooth is on: the lock is read
        AddLockDeviceNewProtocolActivity screen = Screens.next(main, AddLockDeviceNewProtocolActivity.class);
        // bound without a name first, then, once the server has heard from the lock, with the screen's name
        whileTimePasses("the named bind", () -> routes.binds.size() == 2 && !dialog().isShowing());
        // assertNull also passes when the key is missing; the Wi-Fi test checks that the key is
        // absent with containsKey.
        assertNull(routes.binds.get(0).get("deviceName"));
        screen.mDataBinding.deviceName.setText("Gate");
        screen.mDataBinding.confirmBtn.performClick();
        // The success message must be on screen before its confirm is pressed; otherwise press
        // would click btn_confirm on whatever dialog showed first.
        waitForMessage(screen.getString(R.string.public_add_device_new_protocol_success));
        press(R.id.btn_confirm);
        assertTrue(screen.isFinishing());
        Map<String, Object> bound = routes.lockByImei(lock.imei);
        assertEquals("Gate", bound.get("name"));
        // Repeated binds still leave a single lock on the server, the renamed one.
        assertEquals(1, server.locks.size());
    }

    @Test
    public void leavingWhileTheServerWaitsForTheLockEndsThePoll() throws InterruptedException {
        LockStandIn lock = new LockStandIn("KLOCK-611", "C4:7F:51:0A:22:04").install();
        // Stocked but never marked online before the user leaves, so the screen is still waiting
        // on the server for the lock.
        routes.stock(lock.imei, lock.mac(), "KLOCK", "Smart lock S", "KS611_s", 5, "110");
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        scan(main, myDevices(main).mDataBinding.ivAdd,
                qr("{\"type\":\"5\",\"model\":\"KS611_s\",\"imei\":\"" + lock.imei + "\"}"));
        press(R.id.btn_confirm); // Bluetooth is on: the lock is read
        ActivityController<AddLockDeviceNewProtocolActivity> screen = Screens.nextScreen(main, AddLockDeviceNewProtocolActivity.class);
        // After the first bind, two more seconds (four passTime steps) pass on the phone while the
        // screen keeps asking the server.
        whileTimePasses("the first bind", () -> routes.binds.size() == 1);
        passTime(2000);
        // the lock never reaches the server; the user goes back while the screen still asks
        screen.get().mDataBinding.titleBar.findViewById(R.id.ll_back).performClick();
        // The back click only asks the activity to finish; the controller then drives pause, stop
        // and destroy so the screen's teardown runs.
        screen.pause().stop().destroy();
        timeWithAnswers(); // the check that was on its way comes back
        // when the lock reports later, no bind follows from the closed screen
        routes.comesOnline(lock.imei);
        timeWithAnswers();
        // Only the bind from before leaving is recorded; a second one would mean the poll outlived
        // the screen.
        assertEquals(1, routes.binds.size());
    }

    /** Five seconds on the phone, with time for the server's answers. */
    private static void timeWithAnswers() throws InterruptedException {
        // Twenty rounds of 250 ms give five seconds of main-looper time, and the 100 ms real
        // sleeps (about two seconds in all) let replies produced off the main thread arrive
        // between rounds.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }

    /** From my devices, the camera screen's "add by Bluetooth": scans, connects to the one lock found, waits for the bind question. */
    public static AddLockByBleActivity pickByBluetooth(MainActivity main, String imei) {
        LockListFragment devices = myDevices(main);
        // the camera screen's "add by Bluetooth"
        devices.mDataBinding.ivAdd.performClick();
        Screens.answerPermissions(main, true);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Unlike scan, this builds the real camera screen from the intent the app sent, so its
        // bottom action can be clicked and its result read.
        CameraXLivePreviewActivity camera = Robolectric.buildActivity(CameraXLivePreviewActivity.class, asked.intent).setup().get();
        camera.mDataBinding.llCaptureBottom.performClick();
        // Whatever result code and intent the camera screen set are passed back to MainActivity
        // unchanged.
        shadowOf(main).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        AddLockByBleActivity pick = Screens.next(main, AddLockByBleActivity.class);
        press(R.id.btn_confirm); // scan
        RecyclerView found = pick.mDataBinding.recycler;
        // Exactly one found lock is expected; more or fewer keeps this waiting.
        Screens.waitFor("the lock in the list", () -> found.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list at 1000 by 1000 makes the RecyclerView create its row
        // views; without this, getChildAt(0) has no row to return.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        found.getChildAt(0).performClick();
        press(R.id.btn_confirm); // connect
        // One second on the phone (two passTime steps) for the connection; the bind question is
        // then recognised by the IMEI inside its message.
        passTime(1000);
        Screens.waitFor("the bind question", () -> message().contains(imei));
        // Returns with the bind question still showing; callers answer it with
        // press(R.id.btn_confirm).
        return pick;
    }

    @Test
    public void bluetoothOnlyLockIsPickedFromTheScanAndAdded() {
        LockStandIn lock = new LockStandIn("KLOCK-6B1", "C4:7F:51:0A:22:03").install();
        // Stocked but never marked online: this flow completes the bind without a comesOnline
        // call.
        routes.stock(lock.imei, lock.mac(), "KLOCK", "Bluetooth lock", "KS6B1", 5, "610");
        AddLockByBleActivity pick = pickByBluetooth(AccountJobsTest.logIn(PHONE, "secret1"), lock.imei);
        press(R.id.btn_confirm);

        AddLockDeviceAloneActivity screen = Screens.next(pick, AddLockDeviceAloneActivity.class);
        press(R.id.btn_confirm); // bind over Bluetooth
        // The name is entered only after the lock has received a frame with this prefix.
        Screens.waitFor("the lock's channel code", () -> lock.received.stream().anyMatch(f -> f.startsWith("AA1114")));
        screen.mDataBinding.deviceName.setText("Garage");
        screen.mDataBinding.confirmBtn.performClick();
        waitForMessage(screen.getString(R.string.public_add_device_new_protocol_success));
        Map<String, Object> bound = routes.lockByImei(lock.imei);
        assertEquals("Garage", bound.get("name"));
        assertEquals(lock.mac(), bound.get("address"));
        // The server's channel code is upper-cased before the comparison, so the check ignores
        // case.
        assertEquals(lock.newProtocolChannelCode(), ((String) bound.get("channelCode")).toUpperCase());
        assertTrue("the lock confirmed the binding", lock.received.stream().anyMatch(f -> f.startsWith("AA111F")));
    }

    @Test
    public void wifiLockIsGivenTheNetworkOverBluetoothWhenSmartConfigFindsNothing() {
        LockStandIn lock = new LockStandIn("KLOCK-6A8", "C4:7F:51:0A:22:04").install();
        routes.stock(lock.imei, lock.mac(), "KLOCK", "Wi-Fi lock", "KS611_s", 5, "410");
        // The phone's connection and the single scan result share the SSID "Home" and the same
        // BSSID, so the connection info and the scan list agree.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf(wifi).setBSSID("a4:50:46:01:02:03");
        shadowOf(wifi).setNetworkId(1);
        android.net.wifi.ScanResult home = new android.net.wifi.ScanResult();
        home.SSID = "Home";
        home.BSSID = "a4:50:46:01:02:03";
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(java.util.Collections.singletonList(home));
        AddLockByBleActivity pick = pickByBluetooth(AccountJobsTest.logIn(PHONE, "secret1"), lock.imei);
        press(R.id.btn_confirm);
        AddLockDeviceWIFIActivity screen = Screens.next(pick, AddLockDeviceWIFIActivity.class);
        // The broadcast prompts the screen to read the connection; the SSID field is then waited
        // for rather than assumed.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        Screens.waitFor("the phone's network", () -> "Home".equals(screen.mDataBinding.wifiBindEtSsid.getText()));
        screen.mDataBinding.wifiBindEtPassword.setText("wifi-pass");
        screen.mDataBinding.wifiBindEtDeviceName.setText("Porch");
        screen.mDataBinding.confirmBtn.performClick();
        // smart config finds no device: the network goes to the lock over Bluetooth, then the lock joins it
        Screens.waitFor("the Wi-Fi credentials on the lock", () -> lock.received.stream().anyMatch(f -> f.startsWith("AA1125")));
        Screens.waitFor("the first bind", () -> routes.binds.size() == 1);
        // The lock comes online only after the first bind has been recorded.
        routes.comesOnline(lock.imei);
        String added = screen.getString(R.string.public_add_device_new_protocol_success);
        // Unlike the plain waits around it, this one advances the clock while it polls.
        whileTimePasses("the success notice", () -> added.equals(message()));
        // The count below covers every dialog shown during the test whose message is the success
        // text, so a notice shown both before and after the lock's confirmation would give 2.
        Screens.waitFor("the lock's confirmation", () -> lock.received.stream().anyMatch(f -> f.startsWith("AA111F")));
        // one notice, after the lock has confirmed
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.dialog_msg) != null
                        && added.equals(((TextView) d.findViewById(R.id.dialog_msg)).getText().toString())).count());
        assertEquals("Porch", routes.lockByImei(lock.imei).get("name"));
        // Stricter than the null check in the new-protocol test: the first bind must not send a
        // deviceName key at all.
        assertFalse(routes.binds.get(0).containsKey("deviceName"));
    }
}
