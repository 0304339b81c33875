/*
 * Robolectric tests that drive a bound lock's firmware update screen from end to end. setUp grants
 * the Bluetooth and location permissions, turns on GPS and the Bluetooth adapter, installs a
 * LockStandIn, binds it to the owner's account, and seeds the bound record's "version" with the
 * lock's current firmware. Each test first serves a firmware file and publishes it on the server.
 * It then reaches the version update screen through checkForUpdate and confirms the offer dialog
 * and the upgrade dialog with confirmWhenShown. Success is judged by the lock's installed image,
 * its firmware field and the bound record's version; failure is judged by the progress dialog's
 * message.
 */
package com.sylelix.hoursekeeper.type5.main.lock.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.LockSettingsTest;
import com.sylelix.hoursekeeper.type5.main.lock.SettingActivity;
import com.sylelix.hoursekeeper.type5.main.lock.detail.update.LockVersionUpdateActivity;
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

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/** Firmware upgrade of a new-protocol lock: check, download, 0xB3/0xB1/0xB2 to the lock, version report. */
@RunWith(RobolectricTestRunner.class)
public class LockFirmwareUpgradeTest {
    private static final String OWNER = LockSettingsTest.OWNER;
    /**
     * Used both as the served file's name and as the first bytes of every image, so each image
     * carries the version it is published under.
     */
    private static final String NEW_VERSION = "KL-V3.1.0-2025010";
    private ServerStandIn server;
    private LockStandIn lock;
    /**
     * The server's record of the bound lock, read for its "id". The first test waits on its
     * "version" entry, which the app updates only after the lock has been upgraded.
     */
    private Map<String, Object> bound;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        lock = new LockStandIn("KLOCK-611", "C4:7F:51:0A:41:01").install();
        bound = LockSettingsTest.bind(server, OWNER, "Front door", "610", true, lock.mac(), lock.newProtocolChannelCode());
        // The update screen must show the lock's current firmware before checkForUpdate taps
        // update, so the record starts at the lock's own version.
        bound.put("version", lock.firmware);
    }

    @After
    public void tearDown() {
        // setUp creates a new server for every test, so each one is stopped here.
        server.stop();
    }

    /** A firmware image: its version first, then a fixed pattern. */
    private static byte[] image(int length) {
        byte[] b = new byte[length];
        // Fills the bytes with a pattern from i * 7 + 3, cut to a byte. For example, i = 0 gives
        // 3, i = 1 gives 10, and i = 40 gives 283, which wraps to 27.
        for (int i = 0; i < length; i++) b[i] = (byte) (i * 7 + 3);
        byte[] version = NEW_VERSION.getBytes(StandardCharsets.US_ASCII);
        // Overwrites the start with the 17 ASCII bytes of NEW_VERSION, so length must be at least
        // 17 or arraycopy throws.
        System.arraycopy(version, 0, b, 0, version.length);
        return b;
    }

    /** Settings -> lock details -> version update, then "update": the server offers NEW_VERSION. */
    private LockVersionUpdateActivity checkForUpdate() {
        SettingActivity settings = LockSettingsTest.openSettings(OWNER, "secret1", 0);
        settings.mDataBinding.lockInfoLayout.performClick();
        LockDetailActivity detail = Screens.next(settings, LockDetailActivity.class);
        detail.mDataBinding.firmwareUpgrade.performClick();
        LockVersionUpdateActivity update = Screens.next(detail, LockVersionUpdateActivity.class);
        // Waits until the screen shows the lock's current firmware, so the update tap does not
        // come before the screen has loaded its versions.
        Screens.waitFor("the version", () -> update.mDataBinding.lockVersion.getText().toString().contains(lock.firmware));
        update.mDataBinding.loginBtn.performClick();
        return update;
    }

    /** Confirms the dialog that asks this (the download's progress dialog, with its own button, comes first). */
    private static void confirmWhenShown(String what, String asking) {
        // Polls the newest dialog. It matches only when that dialog is showing, has a message view
        // that contains the asked text, and has a confirm button, so a dialog of the same shape
        // with a different message does not match.
        Screens.waitFor(what, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d == null ? null : d.findViewById(R.id.dialog_msg);
            return message != null && d.isShowing() && message.getText().toString().contains(asking)
                    && d.findViewById(R.id.btn_confirm) != null;
        });
        // Clicks confirm on the newest dialog, which the wait above has just shown to be the one
        // that asks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    private static String upgrade() {
        // Reads the update_new_protocol text from the app's resources, so the match follows
        // whatever those resources hold.
        return RuntimeEnvironment.getApplication().getString(R.string.update_new_protocol);
    }

    private static String progressMessage() {
        // Walks the shown dialogs from newest to oldest and returns the first ProgressDialog's
        // message. It returns "" when there is none, so waits that compare against a resource
        // string keep polling.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d instanceof ProgressDialog) return String.valueOf(shadowOf((ProgressDialog) d).getMessage());
        }
        return "";
    }

    @Test
    public void theFirmwareIsDownloadedSentToTheLockAndTheNewVersionReported() {
        byte[] firmware = image(4096);
        server.serveFile("firmware/" + NEW_VERSION + ".bin", firmware);
        // Publishes NEW_VERSION for this lock's server id, so the update check finds it.
        LockSettingsRoutes.publishFirmware(server, (String) bound.get("id"), NEW_VERSION, "Faster unlocking");

        checkForUpdate();
        confirmWhenShown("the offer", NEW_VERSION);     // download now
        confirmWhenShown("the download", upgrade());  // upgrade
        // The new version reaches the bound record only after the lock has taken the image, so the
        // image and firmware checks below follow this wait.
        Screens.waitFor("the reported version", () -> NEW_VERSION.equals(bound.get("version")));
        assertArrayEquals(firmware, lock.installedImage);
        assertEquals(NEW_VERSION, lock.firmware);
    }

    @Test
    public void aPacketTheLockRefusesOrAWrongLengthEndsTheUpgradeWithoutReport() {
        String before = lock.firmware;
        // the server announces 4096 bytes, the file has 4000
        server.serveFile("firmware/" + NEW_VERSION + ".bin", image(4000));
        LockSettingsRoutes.publishFirmware(server, (String) bound.get("id"), NEW_VERSION, "Faster unlocking");
        // Queued before the flow starts, so the first 0xB1 packet of this upgrade is the one the
        // lock refuses.
        lock.answerNext(0xB1, LockStandIn.VERIFY_ERROR);

        LockVersionUpdateActivity update = checkForUpdate();
        confirmWhenShown("the offer", NEW_VERSION);
        confirmWhenShown("the download", upgrade());
        String failed = update.getString(R.string.lock_detail_device_update_fail);
        // The refusal shows as the lock_detail_device_update_fail text on the progress dialog.
        Screens.waitFor("the refusal", () -> failed.equals(progressMessage()));

        // the file is already there: asked again, the upgrade is offered at once; the lock finds the length wrong
        update.mDataBinding.loginBtn.performClick();
        confirmWhenShown("the upgrade offer", upgrade());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // it starts after a short delay
        String wrongLength = update.getString(R.string.the_firmware_length_is_incorrect);
        Screens.waitFor("the length error", () -> wrongLength.equals(progressMessage()));
        // Neither failed attempt leaves an installed image, and the firmware version is unchanged
        // on both the lock and the server record.
        assertNull(lock.installedImage);
        assertEquals(before, lock.firmware);
        assertEquals(before, bound.get("version"));
    }
}
