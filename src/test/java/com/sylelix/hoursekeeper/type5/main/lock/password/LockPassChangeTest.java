/*
 * A Robolectric test of changing the lock's open password from Settings. setUp readies Bluetooth,
 * installs a LockStandIn, registers it directly and binds it to the owner. keyIn types digits on
 * the PIN pad dialog, save taps "change" and accepts the Bluetooth prompt if it appears, and
 * message reads the newest dialog's text. The test checks three things: a mismatched confirmation
 * is cleared, a VERIFY_ERROR from the lock leaves both the lock and the server without a password,
 * and a retry stores the same password in both.
 */
package com.sylelix.hoursekeeper.type5.main.lock.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.type5.main.lock.LockSettingsTest;
import com.sylelix.hoursekeeper.type5.main.lock.SettingActivity;
import com.sylelix.standin.LockSettingsRoutes;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.lock.LockStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Changing the lock's admin (open) password: written to the lock over Bluetooth, then saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class LockPassChangeTest {
    private static final String OWNER = LockSettingsTest.OWNER;
    /**
     * The pad's view ids from the library's R, indexed by digit value, so DIGITS[7] is num_7.
     */
    private static final int[] DIGITS = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4,
            R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9};
    private ServerStandIn server;
    private LockStandIn lock;
    private String deviceId;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter()).setEnabled(true);
        lock = new LockStandIn("KLOCK-507", "C4:7F:51:0A:13:B1").install();
        String channel = lock.registerDirectly();
        deviceId = (String) LockSettingsTest.bind(server, OWNER, "Front door", "1", false, lock.mac(), channel).get("id");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a PIN field and keys the digits on the PIN pad. */
    public static void keyIn(TextView field, String pin) {
        field.performClick();
        for (char c : pin.toCharArray()) {
            // c - '0' turns '7' into 7. Any character other than a digit falls outside the array
            // and throws. Each digit is clicked on the newest dialog, so the pad has to stay on
            // top while typing.
            ShadowDialog.getLatestDialog().findViewById(DIGITS[c - '0']).performClick();
        }
    }

    private static boolean bluetoothPrompt() {
        return ShadowDialog.getLatestDialog() instanceof BleCheckDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Taps "change"; when the app asks to use Bluetooth before it connects to the lock, the user agrees. */
    private void save(LockPassChangeActivity screen) {
        // Counting the frames before the tap lets the wait tell this attempt's traffic from
        // earlier traffic.
        int sent = lock.received.size();
        screen.mDataBinding.feedback.performClick();
        // Either a Bluetooth prompt or a new frame at the lock ends the wait; a new frame means
        // the app connected without asking.
        Screens.waitFor("the prompt or the lock", () -> bluetoothPrompt() || lock.received.size() > sent);
        if (bluetoothPrompt()) ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    private static String message() {
        // Returns "" when there is no dialog or no message view, so the result can be compared
        // with a resource string directly.
        TextView v = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void newAdminPasswordGoesToTheLockThenTheServer() {
        SettingActivity settings = LockSettingsTest.openSettings(OWNER, "secret1", 0);
        settings.mDataBinding.pwdChangeLayout.performClick();
        LockPassChangeActivity screen = Screens.next(settings, LockPassChangeActivity.class);

        keyIn(screen.mDataBinding.passwordText, "258147");
        keyIn(screen.mDataBinding.password2Text, "258140");
        // a mismatched confirmation is cleared
        assertEquals("", screen.mDataBinding.password2Text.getText().toString());
        assertEquals(screen.getString(com.sylelix.hoursekeeper.type5.R.string.public_change_password_not_equals), message());
        keyIn(screen.mDataBinding.password2Text, "258147");

        // the lock refuses: nothing is saved
        lock.answerNext(0xF4, LockStandIn.VERIFY_ERROR);
        save(screen);
        String failed = screen.getString(com.sylelix.hoursekeeper.type5.R.string.public_lock_advanced_device_change_open_password_failed);
        Screens.waitFor("the lock's refusal", () -> ShadowDialog.getLatestDialog().isShowing() && failed.equals(message()));
        // After the refusal, neither the lock nor the server's unlockPasswords map holds a
        // password.
        assertNull(lock.openPassword);
        assertNull(LockSettingsRoutes.of(server).unlockPasswords.get(deviceId));

        // Dismissing the refusal dialog keeps it out of the retry's dialog checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        save(screen);
        // The screen finishes only after the change succeeds, and the lock and server then both
        // hold "258147".
        Screens.waitFor("the change", screen::isFinishing);
        assertEquals("258147", lock.openPassword);
        assertEquals("258147", LockSettingsRoutes.of(server).unlockPasswords.get(deviceId));
    }
}
