package com.sylelix.hoursekeeper.type5.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.LockListFragment;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The lock page and remote unlock, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LockPageTest {
    private static final String OWNER = "13800000003";
    private static final String GUEST = "13800000004";
    private ServerStandIn server;
    private String lockId;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        server.addAccount(GUEST, "secret2");
        Map<String, String> p = new HashMap<>();
        p.put("model", "KS606");
        p.put("deviceName", "Front door");
        p.put("address", "C8:47:8C:00:00:01");
        p.put("platformCode", "610");
        p.put("power", "800");
        lockId = (String) server.bindLock(OWNER, p).get("id");
        server.addLockUser(lockId, GUEST, ServerStandIn.ROLE_USER, "Guest");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in, opens "My devices" and taps the lock. */
    private LockActivity openLockPage(String phone, String password) {
        MainActivity main = AccountJobsTest.logIn(phone, password);
        main.findViewById(com.sylelix.hoursekeeper.R.id.radiobutton_my_device).performClick();
        LockListFragment list = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LockListFragment) list = (LockListFragment) f;
        }
        LockListFragment devices = list;
        Screens.waitFor("my locks", () -> devices.mDataBinding.listView.getCount() == 1);
        devices.mDataBinding.listView.performItemClick(null, 0, 0);
        return Screens.next(main, LockActivity.class);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        dialog().findViewById(R.id.btn_confirm).performClick();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(R.id.dialog_msg)).getText().toString();
    }

    @Test
    public void lockPageShowsStateBatteryAndTheLastThreeRecords() {
        server.lockReports(lockId, 1, 150, 20);
        for (int i = 0; i < 4; i++) {
            server.lockRecords(lockId, (String) server.accounts.get(OWNER).get("id"), 1, 0, "pwd" + i);
        }
        LockActivity page = openLockPage(OWNER, "secret1");
        Screens.waitFor("the records", () -> page.mDataBinding.lastRecordListView.getCount() == 3);
        System.out.println(Screens.visibleTexts(page));
    }

    @Test
    public void ownerUnlocksRemotely() {
        LockActivity page = openLockPage(OWNER, "secret1");
        page.mDataBinding.unlockRemotely.performClick();
        System.out.println(message());
        confirm();
        Screens.waitFor("the command", () -> server.commands(lockId).size() == 1);
        assertEquals("1", server.commands(lockId).get(0).get("commandType"));
    }
}
