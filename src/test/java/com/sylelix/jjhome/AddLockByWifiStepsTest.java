package com.sylelix.jjhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockDeviceNewProtocolActivity;
import com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockJobsTest;
import com.sylelix.jjhome.activity.PlayActivity;
import com.sylelix.standin.AddLockRoutes;
import com.sylelix.standin.CameraCloudStandIn;
import com.sylelix.standin.CameraPushStandIn;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.camera.CameraStandIn;
import com.sylelix.standin.lock.LockStandIn;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Adding the camera lock (model 705) over Wi-Fi: picked over Bluetooth, step 1, step 2 finds the camera nearby, step 3
 * gives it the home network, the camera comes online and is added at the camera cloud, then the lock is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class AddLockByWifiStepsTest {
    private static final String PHONE = "13800000024";
    /**
     * The same IMEI ties the lock, its stocked product and the camera at the cloud together, and
     * the tests look each one up by it.
     */
    private static final String IMEI = "865432109876705";
    private ServerStandIn server;
    private CameraCloudStandIn cloud;
    private AddLockRoutes routes;
    private CameraPushStandIn push;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        cloud = Screens.cloud();
        routes = AddLockRoutes.of(server);
        server.addAccount(PHONE, "secret1");
        // the networks the phone sees
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        home.BSSID = "a4:50:46:01:02:03";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        Context app = RuntimeEnvironment.getApplication();
        // Step 3 offers its network from these scan results; the last test replaces them with
        // none.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(home));
        // the 705 lock in Bluetooth range, and its product in the factory's storage
        AddLockJobsTest.phoneWithBluetooth();
        LockStandIn lock = new LockStandIn("KLOCK-705", "C4:7F:51:0A:22:07").install();
        // pickByBluetooth finds the lock by this IMEI.
        lock.imei = IMEI;
        routes.stock(IMEI, lock.mac(), "KLOCK", "Camera lock", "KS705", 5, "410");
        // Started for each test and stopped in tearDown, then handed to the cloud.
        push = new CameraPushStandIn().start();
        cloud.push(push);
    }

    @After
    public void tearDown() {
        push.stop();
        server.stop();
    }

    /** Waits for the app to open the screen, then shows it. */
    private static <T extends android.app.Activity> T next(Class<T> expected) {
        // A one-slot array, because the lambda can assign to an element of a captured array but
        // not to a local.
        Intent[] found = new Intent[1];
        Screens.waitFor(expected.getSimpleName(), () -> {
            Intent i;
            // Drains every screen started since the last call and drops the others, so a screen
            // started ahead of the expected one cannot be found later.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (expected.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Built from the app's own intent so the screen gets its extras; setup() takes it through
        // create, start and resume.
        return Robolectric.buildActivity(expected, found[0]).setup().get();
    }

    /** Logs in from the launcher, picks the 705 lock over Bluetooth and confirms: the app opens step 1, then step 2. */
    private AddLockByWifiStep2Activity stepTwo() {
        // Kept in the field, because addCameraLock switches its tab and the live-view test opens
        // from it.
        main = AccountJobsTest.logIn(PHONE, "secret1");
        AddLockJobsTest.pickByBluetooth(main, IMEI);
        AddLockJobsTest.press(com.sylelix.hoursekeeper.type5.R.id.btn_confirm);
        AddLockByWifiStep1Activity step1 = next(AddLockByWifiStep1Activity.class);
        step1.findViewById(R.id.next).performClick();
        AddLockByWifiStep2Activity step2 = next(AddLockByWifiStep2Activity.class);
        // Starts the search; callers wait for its result themselves.
        step2.findViewById(R.id.search_device).performClick();
        return step2;
    }

    /** Picks the camera step 2 found and sends it the home network with this password. */
    private AddLockByWifiStep3Activity sendWifi(AddLockByWifiStep2Activity step2, String password) {
        ListView list = step2.findViewById(R.id.lv_device_id);
        // Exactly one entry is expected, and position 0 is taken as the camera.
        Screens.waitFor("the camera in the list", () -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        AddLockByWifiStep3Activity step3 = next(AddLockByWifiStep3Activity.class);
        ((android.widget.TextView) step3.findViewById(R.id.edit_wifi_psw)).setText(password);
        step3.findViewById(R.id.btn_commit_wifi).performClick();
        return step3;
    }

    /** Adds the lock as a user does: the camera is given the network and added at the cloud, then the lock is named. */
    private CameraStandIn addCameraLock() {
        // The camera's network and password match the scanned "Home" and the password sent below,
        // so it can join; a different password leaves camera.network null.
        CameraStandIn camera = new CameraStandIn(IMEI, cloud).network("Home", "wifi-pass").install();
        routes.comesOnline(IMEI);  // on the network, the lock reaches the server too
        sendWifi(stepTwo(), "wifi-pass");
        // Time is advanced until the cloud lists an owner for the IMEI.
        AddLockJobsTest.whileTimePasses("the camera at the cloud", () -> cloud.owners.containsKey(IMEI));
        AddLockDeviceNewProtocolActivity screen = next(AddLockDeviceNewProtocolActivity.class);
        // Two bind calls must reach the server and the progress dialog must close before the name
        // is typed.
        AddLockJobsTest.whileTimePasses("the named bind", () -> routes.binds.size() == 2 && !AddLockJobsTest.dialog().isShowing());
        screen.mDataBinding.deviceName.setText("Peephole");
        screen.mDataBinding.confirmBtn.performClick();
        AddLockJobsTest.waitForMessage(screen.getString(com.sylelix.hoursekeeper.type5.R.string.public_add_device_new_protocol_success));
        AddLockJobsTest.press(com.sylelix.hoursekeeper.type5.R.id.btn_confirm);
        // The named lock is checked on the my-device tab, not on the naming screen.
        main.mDataBinding.radiobuttonMyDevice.performClick();
        Screens.waitFor("the lock in my locks", () -> Screens.visibleTexts(main).contains("Peephole"));
        return camera;
    }

    @Test
    public void cameraLockIsGivenTheNetworkAddedAtTheCloudAndBound() {
        CameraStandIn camera = addCameraLock();
        assertEquals("Home", camera.network);
        // The cloud owner is the logged-in phone number.
        assertEquals(PHONE, cloud.owners.get(IMEI));
        assertEquals("Peephole", routes.lockByImei(IMEI).get("name"));
        // bound over Wi-Fi without its MAC: the server has it from its storage, and the phone's push tags name the lock
        String lockId = (String) routes.lockByImei(IMEI).get("id");
        String phone = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // The role tag is the lock's MAC C4:7F:51:0A:22:07 without colons, C47F510A2207, plus _1;
        // the device tag is device_ followed by the server's lock id.
        Screens.waitFor("the lock's push tags", () -> JPushServer.tags(phone).containsAll(
                java.util.Arrays.asList("device_" + lockId, "role_C47F510A2207_1")));
    }

    @Test
    public void theAddedLocksLiveViewControlsWorkAndItsDoorbellReachesThePhone() {
        CameraStandIn camera = addCameraLock();
        // right after the steps, whose camera session is still open
        PlayActivity play = CameraCallsTest.openLiveView(main);
        // The drawer must exist and be playing; an empty video layout gives null.
        Screens.waitFor("the camera's picture", () -> CameraCallsTest.picture(play) != null && CameraCallsTest.picture(play).isPlaying());
        play.findViewById(R.id.btn_open_mac).performClick();
        Screens.waitFor("the phone's voice at the camera", () -> camera.heard.get() > 0);
        play.findViewById(R.id.screen_shot).performClick();
        Screens.waitFor("the snapshot", () -> CameraCallsTest.saved(IMEI, ".jpg") != null);
        play.finish();

        // the doorbell: the phone is registered at the camera's push server, and the server's push notification reaches it
        Screens.waitFor("the phone's registration", () -> !push.users.isEmpty());
        server.ringDoorbell((String) routes.lockByImei(IMEI).get("id"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one, so a doubled notification fails as well as a missing one.
        Screens.waitFor("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
    }

    @Test
    public void noCameraNearbyListsNothingAndAWrongNetworkPasswordIsRefused() {
        AddLockByWifiStep2Activity step2 = stepTwo();
        // 3000 ms leaves half a second past the 2.5 s scan.
        long searched = System.currentTimeMillis() + 3000;  // the search scans for 2.5 s
        Screens.waitFor("the search's end", () -> System.currentTimeMillis() > searched);
        // No camera is installed yet, so the finished search lists none.
        assertEquals(0, ((ListView) step2.findViewById(R.id.lv_device_id)).getCount());
        CameraStandIn camera = new CameraStandIn(IMEI, cloud).network("Home", "wifi-pass").install();
        // Searched again now that the camera is installed.
        step2.findViewById(R.id.search_device).performClick();
        sendWifi(step2, "wrong");
        // The app's failure toast, matched exactly, prefix included.
        AddLockJobsTest.whileTimePasses("the refusal", () -> "msg:配置wifi失败".equals(Screens.lastToast()));
        // A wrong password leaves the camera without a network.
        assertNull(camera.network);
        // Ten seconds more, so a late add at the cloud would show up in owners.
        AddLockJobsTest.passTime(10000);
        assertNull(cloud.owners.get(IMEI));
    }

    @Test
    public void withNoNetworkInSightCommittingClosesTheProgressAndGivesTheCameraNone() {
        // the phone sees no Wi-Fi network, so step 3 has none to pick
        Context app = RuntimeEnvironment.getApplication();
        // Set before stepTwo, overriding setUp's list, because step 3 takes its network from the
        // scan.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.emptyList());
        CameraStandIn camera = new CameraStandIn(IMEI, cloud).network("Home", "wifi-pass").install();
        sendWifi(stepTwo(), "wifi-pass");
        // Committing with no network must still close the progress dialog.
        AddLockJobsTest.whileTimePasses("the progress dialog's end", () -> !AddLockJobsTest.dialog().isShowing());
        assertNull(camera.network);
        assertFalse(camera.received.contains(2004));
    }
}
