/*
 * Removes a camera lock from its settings screen under Robolectric, against a ServerStandIn and a
 * CameraCloudStandIn. setUp creates both and binds one model-705 lock. remove() goes through two
 * confirmation dialogs, typing the login password in the second. The tests check that the camera
 * is released at the cloud and the lock leaves the server. They also check that a cloud refusal
 * keeps both records and shows a sync-failed dialog.
 */
package com.sylelix.hoursekeeper.type5.main.lock.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.main.MainDevicePagerFragment;
import com.sylelix.hoursekeeper.business.main.MainTabsTest;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.LockSettingsTest;
import com.sylelix.hoursekeeper.type5.main.lock.SettingActivity;
import com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockJobsTest;
import com.sylelix.standin.CameraCloudStandIn;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Unbinding the camera lock (model 705): the camera cloud lets the camera go first, then the server the lock. */
@RunWith(RobolectricTestRunner.class)
public class CameraLockUnbindTest {
    private static final String OWNER = "13800000025";
    /**
     * This is the camera's IMEI and also the key under which the cloud records the camera's owner.
     */
    private static final String IMEI = "865432109876705";
    private ServerStandIn server;
    private CameraCloudStandIn cloud;
    private Map<String, Object> lock;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        cloud = Screens.cloud();
        server.addAccount(OWNER, "secret1");
        // The returned map supplies the lock id that the tests look up in server.locks.
        lock = bindCameraLock(server, OWNER, IMEI);
    }

    /** A camera lock (model 705, platform 410) bound to the account at the server stand-in. */
    public static Map<String, Object> bindCameraLock(ServerStandIn server, String owner, String imei) {
        Map<String, String> p = new HashMap<>();
        // Unlike LockSettingsTest.bind, this sends no channel code and no firmware version.
        p.put("model", "KS705");
        p.put("deviceName", "Peephole");
        p.put("address", "C4:7F:51:0A:22:07");
        p.put("platformCode", "410");
        p.put("lockIMEI", imei);
        p.put("power", "800");
        return server.bindLock(owner, p);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the launcher to the lock's settings, then "remove" with the login password. */
    private MainActivity remove() {
        MainActivity main = AccountJobsTest.logIn(OWNER, "secret1");
        SettingActivity settings = LockSettingsTest.openSettings(main, 0);
        settings.mDataBinding.btnRemovelock.performClick();
        // The first confirm accepts the removal; the next dialog has an input for the login
        // password, which is filled in before its confirm.
        AddLockJobsTest.press(R.id.btn_confirm);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).setText("secret1");
        AddLockJobsTest.press(R.id.btn_confirm);
        return main;
    }

    @Test
    public void cameraLockLeavesTheCloudThenTheServer() {
        // The cloud holds the camera under OWNER, so it agrees to release it.
        cloud.bind(OWNER, IMEI);
        MainActivity main = remove();
        Screens.waitFor("the lock's removal", () -> !server.locks.containsKey(lock.get("id")));
        assertFalse(cloud.owners.containsKey(IMEI));
        // The cloud logs a delete_device action for the release.
        assertTrue(cloud.actions.contains("delete_device"));
        // back on the main screen (CLEAR_TOP): the home tab has only the add page
        MainActivity again = Screens.next(main, MainActivity.class);
        androidx.viewpager.widget.ViewPager pager = MainTabsTest.tab(again, MainDevicePagerFragment.class).mDataBinding.viewPager;
        Screens.waitFor("the home tab", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // With no lock left, the pager has a single page.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void aCloudRefusalIsShownAndTheLockKept() {
        cloud.bind("13800000099", IMEI);  // the camera is still on another cloud account
        remove();
        // The cloud's own refusal text is shown, and both the server lock and the cloud owner stay
        // as they were.
        AddLockJobsTest.waitForMessage("device not bound to this user");
        assertEquals(AddLockJobsTest.dialog().getContext().getString(R.string.public_lock_reset_sych_failed),
                ((TextView) AddLockJobsTest.dialog().findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(server.locks.containsKey(lock.get("id")));
        assertEquals("13800000099", cloud.owners.get(IMEI));
    }
}
