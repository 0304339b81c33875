/*
 * Drives the lock settings screen of the real app under Robolectric, with locks bound on a
 * ServerStandIn that setUp creates and tearDown stops. The static bind and openSettings helpers
 * are public so that other test classes can reuse them. bind builds the /bind/user/lock
 * parameters. openSettings walks from a logged-in MainActivity through the device list and the
 * lock page to SettingActivity. The tests check which rows show for the lock's protocol, its
 * platform and the user's role, and that parameter switches reach the server record and come back
 * on refresh.
 */
package com.sylelix.hoursekeeper.type5.main.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.LockListFragment;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.main.MainTabsTest;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.LockActivity;
import com.sylelix.hoursekeeper.type5.main.lock.alarm.AlarmSettingActivity;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The lock's settings screen and its parameter settings, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {
    /**
     * These phone numbers double as account names; OWNER is public because LockDetailJobsTest
     * reuses it.
     */
    public static final String OWNER = "13800000021";
    public static final String GUEST = "13800000022";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        server.addAccount(GUEST, "secret2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Binds a lock of the given platform and protocol (a new-protocol "_s" model or not) to the phone, as /bind/user/lock does. */
    public static Map<String, Object> bind(ServerStandIn server, String phone, String name, String platform,
                                           boolean newProtocol, String mac, String channelCode) {
        Map<String, String> p = new HashMap<>();
        // Only the model string marks the protocol here: "KS611_s" for the new protocol, "KS606"
        // otherwise.
        p.put("model", newProtocol ? "KS611_s" : "KS606");
        p.put("deviceName", name);
        p.put("address", mac);
        p.put("channelCode", channelCode);
        p.put("platformCode", platform);
        // The IMEI ends in the current lock count, so each lock bound in a test differs: the first
        // gets ...6540, the second ...6541.
        p.put("lockIMEI", "86543210987654" + server.locks.size());
        p.put("version", "V1.0.5");
        p.put("power", "800");
        // The tests read "id" from the returned map and also put fields into it after binding,
        // expecting the screens to show them.
        return server.bindLock(phone, p);
    }

    public static Map<String, Object> bind(ServerStandIn server, String phone, String name, String platform, boolean newProtocol) {
        // Sends an empty channel code and a MAC that ends in the lock count, for example
        // "C8:47:8C:00:01:00" for the first lock.
        return bind(server, phone, name, platform, newProtocol, "C8:47:8C:00:01:0" + server.locks.size(), "");
    }

    /** Logs in, taps the lock in "my devices", then the lock page's settings button. */
    public static SettingActivity openSettings(String phone, String password, int index) {
        return openSettings(AccountJobsTest.logIn(phone, password), index);
    }

    public static SettingActivity openSettings(MainActivity main, int index) {
        main.mDataBinding.radiobuttonMyDevice.performClick();
        LockListFragment devices = MainTabsTest.tab(main, LockListFragment.class);
        // The list fills asynchronously, so it must hold more than index rows before the click;
        // performItemClick is given a null view and only the position.
        Screens.waitFor("my locks", () -> devices.mDataBinding.listView.getCount() > index);
        devices.mDataBinding.listView.performItemClick(null, index, index);
        // Each step takes the activity the previous click started, so the order of device tab,
        // list item and ivMore cannot change.
        LockActivity page = Screens.next(main, LockActivity.class);
        page.mDataBinding.ivMore.performClick();
        return Screens.next(page, SettingActivity.class);
    }

    private static boolean shown(View v) {
        // Only VISIBLE counts; INVISIBLE and GONE both count as hidden.
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void ownerSeesTheRowsOfTheLocksProtocolAndPlatform() {
        // This lock is bound first, so it is row 0 of the device list; the Wi-Fi lock bound next
        // is row 1.
        Map<String, Object> nb = bind(server, OWNER, "NB door", "1", false);
        // The date is put into the returned map after binding, and the wait below expects the
        // screen to show it.
        nb.put("nbExpiredDate", "2027-01-31");
        bind(server, OWNER, "Wi-Fi door", "610", true);

        MainActivity main = AccountJobsTest.logIn(OWNER, "secret1");
        SettingActivity old = openSettings(main, 0);
        Screens.waitFor("the NB expiry", () -> "2027-01-31".equals(old.mDataBinding.settingTvNbExpiration.getText().toString()));
        assertTrue(shown(old.mDataBinding.pwdChangeLayout) && shown(old.mDataBinding.fastFingerprintLayout));
        assertFalse(shown(old.mDataBinding.lockParamSetting));
        assertTrue(shown(old.mDataBinding.settingLlNbExpiration));
        // no warranty date: the renewal says so and opens nothing
        old.mDataBinding.settingLlWarrantyRenewal.performClick();
        assertEquals(old.getString(R.string.no_warranty_data), Screens.lastToast());

        // The same MainActivity is reused: openSettings taps the device tab again and this time
        // picks row 1.
        SettingActivity newer = openSettings(main, 1);
        assertTrue(shown(newer.mDataBinding.lockParamSetting) && shown(newer.mDataBinding.userAdminLayout));
        assertFalse(shown(newer.mDataBinding.pwdChangeLayout) || shown(newer.mDataBinding.fastFingerprintLayout));
        assertFalse(shown(newer.mDataBinding.settingLlNbExpiration));
    }

    @Test
    public void aUserSeesNoneOfTheAdminRows() {
        Map<String, Object> lock = bind(server, OWNER, "Front door", "1", false);
        // The guest gets ROLE_USER on the owner's lock, so that lock is row 0 of the guest's list.
        server.addLockUser((String) lock.get("id"), GUEST, ServerStandIn.ROLE_USER, "Guest");
        SettingActivity guest = openSettings(GUEST, "secret2", 0);
        for (View v : new View[]{guest.mDataBinding.pwdChangeLayout, guest.mDataBinding.fastFingerprintLayout,
                guest.mDataBinding.userAdminLayout, guest.mDataBinding.lockParamSetting, guest.mDataBinding.lockAlarmSetting}) {
            assertFalse(shown(v));
        }
    }

    @Test
    public void parameterSettingsSaveTheAlarmSwitchesAndReloadThem() {
        Map<String, Object> lock = bind(server, OWNER, "Front door", "610", true);
        SettingActivity settings = openSettings(OWNER, "secret1", 0);
        settings.mDataBinding.lockParamSetting.performClick();
        ParamSettingActivity params = Screens.next(settings, ParamSettingActivity.class);
        // Nothing has set alarmEnable on this new lock, so the switch starts off.
        assertFalse(params.mDataBinding.openInvadeAlarm.isChecked());

        params.mDataBinding.openInvadeAlarm.setChecked(true);
        // Checking the switch saves it without a save button; the wait needs both the server flag
        // and the success toast.
        Screens.waitFor("the saved switch", () -> Boolean.TRUE.equals(lock.get("alarmEnable"))
                && params.getString(R.string.common_oper_success).equals(Screens.lastToast()));
        // Only the changed switch is written, so fireAlarm keeps its false.
        assertEquals(Boolean.FALSE, lock.get("fireAlarm"));

        // changed in the alarm settings meanwhile: "refresh" shows the server's values
        settings.mDataBinding.lockAlarmSetting.performClick();
        AlarmSettingActivity alarms = Screens.next(settings, AlarmSettingActivity.class);
        alarms.mDataBinding.openFireAlarmSetting.performClick();
        Screens.waitFor("the saved fire alarm", () -> Boolean.TRUE.equals(lock.get("fireAlarm")));
        // The parameter screen stays open under the finished alarm screen, so its refresh must
        // fetch the fire alarm saved meanwhile and still keep the invade switch saved earlier.
        alarms.finish();
        params.mDataBinding.refreshConfig.performClick();
        Screens.waitFor("the reloaded switch", () -> params.mDataBinding.openFireAlarmSetting.isChecked());
        assertTrue(params.mDataBinding.openInvadeAlarm.isChecked());
    }
}
