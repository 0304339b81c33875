/*
 * Covers the lock detail screen and lock removal under Robolectric, against a ServerStandIn. setUp
 * fills it with OWNER, one new-protocol lock on platform 610 with a serial number, and three
 * fingerprints reported for OWNER. details() reaches LockDetailActivity through
 * LockSettingsTest.openSettings, and press and message act on the latest dialog. The tests check
 * the identity fields and a rename, and the firmware check before and after a newer version is
 * published. They also check that removal refuses a wrong password, then deletes the lock, clears
 * DeviceCache and returns to MainActivity with CLEAR_TOP.
 */
package com.sylelix.hoursekeeper.type5.main.lock.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.LockSettingsTest;
import com.sylelix.hoursekeeper.type5.main.lock.SettingActivity;
import com.sylelix.hoursekeeper.type5.main.lock.detail.name.LockNameChangeActivity;
import com.sylelix.hoursekeeper.type5.main.lock.detail.update.LockVersionUpdateActivity;
import com.sylelix.standin.LockSettingsRoutes;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.UserRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Lock details: rename, firmware check and deleting the lock, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LockDetailJobsTest {
    private static final String OWNER = LockSettingsTest.OWNER;
    private ServerStandIn server;
    private Map<String, Object> lock;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        lock = LockSettingsTest.bind(server, OWNER, "Front door", "610", true);
        // The serial number is put into the bound record afterwards, and the details screen is
        // expected to show it.
        lock.put("sn", "SN0042");
        // three fingerprints the lock reported for its owner
        for (String page : new String[]{"1", "2", "3"}) {
            // These three reports give the fingerprint count "3" that the details screen shows.
            UserRoutes.lockReportsKey(server, (String) lock.get("id"), OWNER, UserRoutes.FINGERS, page, "Finger " + page);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LockDetailActivity details() {
        SettingActivity settings = LockSettingsTest.openSettings(OWNER, "secret1", 0);
        settings.mDataBinding.lockInfoLayout.performClick();
        return Screens.next(settings, LockDetailActivity.class);
    }

    private static void press(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String message() {
        // Returns "" when there is no dialog or no message view, so waits can poll it before a
        // dialog appears.
        TextView v = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void detailsShowTheLocksIdentityAndARenameIsSaved() {
        LockDetailActivity detail = details();
        Screens.waitFor("the details", () -> "SN0042".equals(detail.mDataBinding.snNumber.getText().toString()));
        // Bind sent the IMEI as "lockIMEI", and the test expects the record to hold it under
        // "imei", as shown in the serial number field.
        assertEquals(lock.get("imei"), detail.mDataBinding.serialNumber.getText().toString());
        assertEquals("3", detail.mDataBinding.fingerUsedText.getText().toString());

        detail.mDataBinding.deviceName.performClick();
        LockNameChangeActivity rename = Screens.next(detail, LockNameChangeActivity.class);
        assertEquals("Front door", rename.mDataBinding.changeText.getText().toString());
        // an empty name is refused before anything is sent
        rename.mDataBinding.changeText.setText("");
        // An empty name is refused with a dialog and the screen stays open.
        rename.mDataBinding.toolbarComplete.performClick();
        assertEquals(rename.getString(R.string.public_setting_device_name_null), message());
        rename.mDataBinding.changeText.setText("Garage2");
        rename.mDataBinding.toolbarComplete.performClick();
        Screens.waitFor("the rename", rename::isFinishing);
        // The new name reaches the server record.
        assertEquals("Garage2", lock.get("name"));
    }

    @Test
    public void firmwareCheckSaysCurrentOrOffersTheNewVersion() {
        LockDetailActivity detail = details();
        detail.mDataBinding.firmwareUpgrade.performClick();
        LockVersionUpdateActivity update = Screens.next(detail, LockVersionUpdateActivity.class);
        // V1.0.5 is the version that LockSettingsTest.bind sent.
        Screens.waitFor("the version", () -> update.mDataBinding.lockVersion.getText().toString().contains("V1.0.5"));

        update.mDataBinding.loginBtn.performClick();
        // There is no newer firmware yet, so the check only toasts that the lock is current.
        Screens.waitFor("the answer", () -> update.getString(R.string.device_is_new_version).equals(Screens.lastToast()));

        // After V1.0.7 is published for this lock, the same button shows a dialog that names the
        // version and its notes.
        LockSettingsRoutes.publishFirmware(server, (String) lock.get("id"), "V1.0.7", "Faster unlocking");
        update.mDataBinding.loginBtn.performClick();
        Screens.waitFor("the offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message().contains("V1.0.7"));
        assertTrue(message().contains("Faster unlocking"));
    }

    @Test
    public void deletingTheLockNeedsTheLoginPasswordThenReturnsToMain() {
        SettingActivity settings = LockSettingsTest.openSettings(OWNER, "secret1", 0);
        settings.mDataBinding.btnRemovelock.performClick();
        press(R.id.btn_confirm);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).setText("wrong");
        press(R.id.btn_confirm);
        // The server refuses the wrong password, and the lock stays bound.
        Screens.waitFor("the refusal", () -> "Wrong password".equals(message()));
        assertTrue(server.locks.containsKey(lock.get("id")));
        // confirming the refusal asks again
        press(R.id.btn_confirm);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).setText("secret1");
        press(R.id.btn_confirm);
        Screens.waitFor("the main screen", () -> {
            // The MainActivity start may be recorded on the application or on the settings
            // activity, so both are checked, and it must carry FLAG_ACTIVITY_CLEAR_TOP.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i == null) i = shadowOf(settings).getNextStartedActivity();
            return i != null && MainActivity.class.getName().equals(i.getComponent().getClassName())
                    && (i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        });
        assertFalse(server.locks.containsKey(lock.get("id")));
        // After removal, DeviceCache holds no setting device.
        assertNull(com.sylelix.hoursekeeper.library.util.DeviceCache.getSettingDevice());
    }
}
