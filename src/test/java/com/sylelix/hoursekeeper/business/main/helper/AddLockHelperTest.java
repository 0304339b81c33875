package com.sylelix.hoursekeeper.business.main.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylelix.camera.CameraXLivePreviewActivity;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockDeviceAloneActivity;
import com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockDeviceNewProtocolActivity;
import com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockJobsTest;
import com.sylelix.standin.AddLockRoutes;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.lock.LockStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** What a scanned QR code leads to: its checks, the bind check, the storage query and the add screen chosen. */
@RunWith(RobolectricTestRunner.class)
public class AddLockHelperTest {
    private static final String PHONE = "13800000022";
    private ServerStandIn server;
    private AddLockRoutes routes;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(PHONE, "secret1");
        // The second account holds the lock used by aLockBoundToAnotherAccountIsNotAddedAgain.
        server.addAccount("13800000023", "secret2");
        routes = AddLockRoutes.of(server);
        // Bluetooth is set up before login. The new-protocol cases read the lock over it.
        AddLockJobsTest.phoneWithBluetooth();
        main = AccountJobsTest.logIn(PHONE, "secret1");
        // Drops what login started, so opened() sees only what a scan leads to.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Scans a QR code from the home tab's add page, as AddLockJobsTest does. */
    private void scan(String text) {
        AddLockJobsTest.scan(main, AddLockJobsTest.addPage(main).mDataBinding.addBtn, AddLockJobsTest.qr(text));
    }

    /** The screen the app opened next (the permission prompt and the camera aside), or null. */
    private static Intent opened() {
        // Skips intents without a component, such as the permission prompt, and the camera
        // preview. Returns null once none are left.
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && (i.getComponent() == null
                || CameraXLivePreviewActivity.class.getName().equals(i.getComponent().getClassName())));
        return i;
    }

    private Intent waitForScreen(Class<?> expected) {
        Intent[] found = new Intent[1];
        // Each poll drains every recorded screen and stops at the first of the expected class.
        // Other screens found on the way are discarded.
        Screens.waitFor(expected.getSimpleName(), () -> {
            Intent i;
            while ((i = opened()) != null) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void badQrCodesAreRefusedBeforeAnythingIsAsked() {
        String wrongFormat = main.getString(R.string.public_qr_format_not_right);
        // one per check: nothing read, no field at all, type not a number, no model, no IMEI
        String[] bad = {
                "",
                "https://example.com/lock",
                "type=five&model=KS606&imei=865432109876543",
                "type=5&imei=865432109876543",
                "{\"type\":\"5\",\"model\":\"KS606\"}",
        };
        for (String qr : bad) {
            // Every refusal shows the same text, so the toast is reset; otherwise the previous
            // scan's toast would satisfy the next wait.
            ShadowToast.reset();
            scan(qr);
            Screens.waitFor("the refusal of " + qr, () -> wrongFormat.equals(Screens.lastToast()));
        }
        // a model this app does not serve: the piracy notice with the help address
        scan("type=5&model=XX999&imei=865432109876543");
        AddLockJobsTest.waitForMessage(main.getString(R.string.public_lock_add_piracy_device_tip, AntsApplication.getHelpUrl()));
        // A refused model opens no screen and sends no bind request.
        assertEquals(null, opened());
        assertTrue(routes.binds.isEmpty());
    }

    @Test
    public void aLockBoundToAnotherAccountIsNotAddedAgain() {
        Map<String, String> p = new HashMap<>();
        p.put("lockIMEI", "865432109876543");
        p.put("model", "KS606");
        // This bind passes lockIMEI, the IMEI the scanned code carries, so the bind check finds
        // the lock under the other account.
        server.bindLock("13800000023", p);
        scan("type=5&model=KS606&imei=865432109876543");
        AddLockJobsTest.waitForMessage("The lock is bound to an account");
        assertEquals(null, opened());
    }

    /** An "_s" code: the lock is read over Bluetooth, then the factory's storage decides the screen. */
    private void addNewProtocol(String qrImei) {
        scan("type=5&model=KS611_s&imei=" + qrImei);
        AddLockJobsTest.press(R.id.btn_confirm); // Bluetooth is on
    }

    @Test
    public void newProtocolCodesAreRoutedByTheStoredPlatformAndModel() {
        LockStandIn lock = new LockStandIn("KLOCK-611", "C4:7F:51:0A:22:05").install();
        Object[][] cases = {
                {"610", "KS6B1", AddLockDeviceAloneActivity.class},
                {"110", "KS611_s", AddLockDeviceNewProtocolActivity.class},
        };
        for (Object[] c : cases) {
            // Each case restocks the same IMEI with a new platform and model, so the latest stock
            // is what the app reads.
            routes.stock(lock.imei, lock.mac(), "KLOCK", "Lock " + c[1], (String) c[1], 5, (String) c[0]);
            addNewProtocol(lock.imei);
            Intent i = waitForScreen((Class<?>) c[2]);
            // The extras carry the stored model, not the scanned one: the first case scans KS611_s
            // but expects KS6B1.
            assertEquals(c[1], i.getStringExtra("model"));
            assertEquals(c[0], i.getStringExtra("platform"));
            assertEquals("Lock " + c[1], i.getStringExtra("product"));
            assertEquals(lock.mac(), i.getStringExtra("mac"));
        }
        // a Wi-Fi lock (410) must first take the parameter write; that frame's header is one of the code's
        // hidden strings, so no lock answers it: the set-key hint when the reply times out, no screen
        routes.stock(lock.imei, lock.mac(), "KLOCK", "Lock", "KS6A8", 5, "410");
        addNewProtocol(lock.imei);
        // Compared with the app's text exactly as it shows.
        String hint = "未找到设备，请按锁体背面电池盖的设置键(R键)按钮";
        AddLockJobsTest.whileTimePasses("the set-key hint", () -> hint.equals(AddLockJobsTest.message()));
        // a code whose IMEI is not the lock's: asked, then the lock's own IMEI is used
        routes.stock(lock.imei, lock.mac(), "KLOCK", "Lock", "KS611_s", 5, "110");
        addNewProtocol("865432109870000");
        AddLockJobsTest.waitForMessage(main.getString(R.string.inconsistent_qr));
        AddLockJobsTest.press(R.id.btn_confirm);
        // After confirming, the lock's own IMEI is passed on, not the one in the code.
        assertEquals(lock.imei, waitForScreen(AddLockDeviceNewProtocolActivity.class).getStringExtra("imei"));
        // a lock missing from storage
        lock.imei = "865432109871111";
        addNewProtocol(lock.imei);
        AddLockJobsTest.waitForMessage(main.getString(R.string.failed_get_storage));
    }
}
