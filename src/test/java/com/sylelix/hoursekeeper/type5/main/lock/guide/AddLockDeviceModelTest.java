/*
 * Robolectric tests of adding a lock from its QR code on the classic add screen. setUp creates two
 * accounts, readies the phone's Bluetooth, installs a LockStandIn and logs in the first account.
 * scanned() scans a QR string built from a given IMEI and the lock's MAC, withPin() names the lock
 * and keys a PIN, and opened() checks which screen was started next. The tests cover three cases:
 * a weak PIN on a lock that is already registered, a QR IMEI that differs from the lock's, and a
 * bind the server refuses because the second account already holds the lock.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import static com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockJobsTest.enterPin;
import static com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockJobsTest.press;
import static com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockJobsTest.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint.FingerAddActivity;
import com.sylelix.standin.AddLockRoutes;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.lock.LockStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The classic add screen's Bluetooth set-up of the lock and its rollback, against the server and a lock stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddLockDeviceModelTest {
    private ServerStandIn server;
    /**
     * Records the binds the server accepted, so a test can count them.
     */
    private AddLockRoutes routes;
    private LockStandIn lock;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(AddLockJobsTest.PHONE, "secret1");
        server.addAccount("13800000029", "secret2");
        routes = AddLockRoutes.of(server);
        AddLockJobsTest.phoneWithBluetooth();
        lock = new LockStandIn("KLOCK-606", "C4:7F:51:0A:22:11").install();
        main = AccountJobsTest.logIn(AddLockJobsTest.PHONE, "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The classic add screen the lock's QR code opens from the home tab. */
    private AddLockDeviceActivity scanned(String qrImei) {
        // Only the IMEI in the QR string varies between tests; the model, platform and MAC are
        // fixed to this lock.
        AddLockJobsTest.scan(main, AddLockJobsTest.addPage(main).mDataBinding.addBtn,
                AddLockJobsTest.qr("type=5&model=KS606&platform=110&imei=" + qrImei + "&mac=" + lock.mac()));
        return Screens.next(main, AddLockDeviceActivity.class);
    }

    /** A name and a PIN entered on the add screen. */
    private static AddLockDeviceActivity withPin(AddLockDeviceActivity screen, String pin) {
        screen.mDataBinding.deviceName.setText("Frontdoor");
        screen.mDataBinding.confirmBtn.performClick();
        enterPin(pin);
        return screen;
    }

    private static boolean opened(AddLockDeviceActivity screen, Class<?> next) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // started screen, not the same one again.
        Intent i = shadowOf(screen).getNextStartedActivity();
        return i != null && next.getName().equals(i.getComponent().getClassName());
    }

    @Test
    public void aWeakPinIsConfirmedAndALockStillSetUpIsClearedFirst() {
        // Registering the lock first makes the app offer to clear it before setting it up.
        lock.registerDirectly(); // set up by someone before
        AddLockDeviceActivity screen = withPin(scanned(lock.imei), "123456");
        // "123456" triggers the simple-password warning, which is confirmed at the next step.
        waitForMessage(screen.getString(R.string.public_lock_advanced_simple_password_tip));
        press(R.id.btn_confirm); // keep this PIN
        press(R.id.btn_confirm); // Bluetooth is on
        // The clear prompt appears only because the lock was registered at the start.
        waitForMessage(screen.getString(R.string.public_lock_clear));
        press(R.id.btn_confirm);
        Screens.waitFor("the fingerprint guide", () -> opened(screen, FingerAddActivity.class));
        // A frame starting with AA11F0 reached the lock, the PIN it now holds is the one entered,
        // and the server recorded exactly one bind.
        assertTrue(lock.received.stream().anyMatch(f -> f.startsWith("AA11F0")));
        assertEquals("123456", lock.openPassword);
        assertEquals(1, routes.binds.size());
    }

    @Test
    public void aLockReportingAnotherImeiIsNotSetUp() {
        // The QR code carries an IMEI other than lock.imei, so the IMEI the lock reports will not
        // match.
        AddLockDeviceActivity screen = withPin(scanned("865432109870000"), "592716");
        press(R.id.btn_confirm);
        // read three times, two seconds apart, then given up
        AddLockJobsTest.passTime(6000);
        waitForMessage(screen.getString(R.string.ble_nb_diff));
        // Three AA1122 frames match the three reads. At two seconds apart they fit within the 6000
        // ms passed above.
        assertEquals(3, lock.received.stream().filter(f -> f.startsWith("AA1122")).count());
        // Nothing is left on either side: the lock is not registered and the server has no bind.
        assertFalse(lock.isRegistered());
        assertTrue(routes.binds.isEmpty());
    }

    @Test
    public void whenTheServerRefusesTheBindTheLockIsClearedAgain() {
        AddLockDeviceActivity scanned = scanned(lock.imei);
        Map<String, String> p = new HashMap<>();
        p.put("lockIMEI", lock.imei);
        p.put("model", "KS606");
        server.bindLock("13800000029", p); // bound meanwhile from another phone
        AddLockDeviceActivity screen = withPin(scanned, "592716");
        press(R.id.btn_confirm);
        // The server's refusal text is shown as it is sent.
        waitForMessage("The lock is bound to an account");
        // After the refusal, the app unregisters the lock again and leaves it with no users, while
        // the add screen stays open.
        Screens.waitFor("the rollback", () -> !lock.isRegistered());
        assertTrue(lock.users.isEmpty());
        assertFalse(screen.isFinishing());
    }
}
