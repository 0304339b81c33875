/*
 * A Robolectric test of fast fingerprints on a lock bound to the owner. setUp readies Bluetooth
 * and location, installs a LockStandIn, registers it directly to get its channel code, and binds
 * it to keep the server's device id. The test has the server hold one fingerprint and opens it
 * from Settings. It renames the fingerprint, then deletes it twice: once with the lock answering
 * BUSY to the delete frame, and once normally. keys() reads the server's list after each step, and
 * the lock's received frames show what reached it.
 */
package com.sylelix.hoursekeeper.type5.main.lock.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.type5.R;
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

import java.util.List;
import java.util.Map;

/** Fast fingerprints (enrolled at the lock): list, rename, delete on the lock then the server. */
@RunWith(RobolectricTestRunner.class)
public class FastFingerprintTest {
    private static final String OWNER = LockSettingsTest.OWNER;
    private ServerStandIn server;
    private LockStandIn lock;
    /**
     * The bound lock's server id, used as the key into the fastFingerprints map in
     * LockSettingsRoutes.
     */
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
        lock = new LockStandIn("KLOCK-507", "C4:7F:51:0A:12:B1").install();
        // registerDirectly puts the lock into a registered state and returns the channel code that
        // bind stores.
        String channel = lock.registerDirectly();
        deviceId = (String) LockSettingsTest.bind(server, OWNER, "Front door", "1", false, lock.mac(), channel).get("id");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<Map<String, Object>> keys() {
        // Reads the server's list again on each call, so every assertion sees the state left by
        // the step before it.
        return LockSettingsRoutes.of(server).fastFingerprints.get(deviceId);
    }

    private static void press(int id) {
        // Clicks a view of the newest dialog only; an older dialog under it cannot be reached this
        // way.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Before it connects to the lock the app asks to use Bluetooth: the user agrees. */
    private static void confirmBluetoothIfAsked() {
        // The prompt appears only on some connections. The click is made only when the newest
        // dialog is a showing BleCheckDialog, so no unrelated dialog gets confirmed.
        if (ShadowDialog.getLatestDialog() instanceof BleCheckDialog && ShadowDialog.getLatestDialog().isShowing()) {
            press(R.id.btn_confirm);
        }
    }

    @Test
    public void fastFingerprintsAreListedRenamedAndDeletedOnTheLockFirst() {
        // The server holds one fingerprint numbered "3" with the ids 26 and 27, and has not named
        // it.
        LockSettingsRoutes.lockReportsFastFingerprint(server, deviceId, "3", 26, 27);
        SettingActivity settings = LockSettingsTest.openSettings(OWNER, "secret1", 0);
        settings.mDataBinding.fastFingerprintLayout.performClick();
        FastFingerprintActivity list = Screens.next(settings, FastFingerprintActivity.class);
        // The list fills from the server after the screen opens, so the test waits for its one row
        // before clicking it.
        Screens.waitFor("the list", () -> list.mDataBinding.fastFingerprintListview.getCount() == 1);

        list.mDataBinding.fastFingerprintListview.performItemClick(null, 0, 0);
        FastFingerprintChangeActivity change = Screens.next(list, FastFingerprintChangeActivity.class);
        // unnamed: labelled with its number
        assertEquals(change.getString(R.string.public_fast_fingerpoint) + "3", change.mDataBinding.changeFingerprintName.getText().toString());
        change.mDataBinding.changeFingerprintName.setText("Dad");
        change.mDataBinding.commonCompleteBtn.performClick();
        Screens.waitFor("the rename", change::isFinishing);
        assertEquals("Dad", keys().get(0).get("name"));

        // the lock refuses the delete: the server keeps the fingerprint
        list.mDataBinding.fastFingerprintListview.performItemClick(null, 0, 0);
        FastFingerprintChangeActivity again = Screens.next(list, FastFingerprintChangeActivity.class);
        // Queued before the delete tap, so this delete is the frame the lock answers with BUSY.
        lock.answerNext(0x12, LockStandIn.BUSY);
        again.mDataBinding.fingerprintDelete.performClick();
        // Confirms the screen's "delete?" question; the Bluetooth prompt, if any, follows.
        press(R.id.btn_confirm);
        confirmBluetoothIfAsked();
        // Frames starting with AA1112 show that the delete reached the lock before the refusal is
        // checked.
        Screens.waitFor("the lock's refusal", () -> lock.received.stream().anyMatch(f -> f.startsWith("AA1112")));
        // The refusal is shown as a message dialog, and the change screen stays open.
        Screens.waitFor("the refusal", () -> !again.isFinishing() && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg) != null);
        assertEquals(1, keys().size());

        // Clearing the received frames leaves only the second attempt's frames for the final
        // check.
        lock.received.clear();
        again.mDataBinding.fingerprintDelete.performClick();
        press(R.id.btn_confirm);
        confirmBluetoothIfAsked();
        Screens.waitFor("the delete", again::isFinishing);
        assertTrue(keys().isEmpty());
        // the lock got the page ids of both its users (26, 27)
        assertTrue(lock.received.toString(), lock.received.stream().anyMatch(f -> f.startsWith("AA111200080000001A0000001B")));
    }
}
