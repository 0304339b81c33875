package com.sylelix.hoursekeeper.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.type5.main.MainHomeFragment;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The main screen's three tabs, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private static final String PHONE = "13800000002";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(PHONE, "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Map<String, Object> bind(ServerStandIn server, String phone, String model, String name) {
        Map<String, String> p = new HashMap<>();
        p.put("model", model);
        p.put("deviceName", name);
        p.put("address", "C8:47:8C:00:00:0" + server.locks.size());
        p.put("platformCode", "610");
        p.put("power", "800");
        return server.bindLock(phone, p);
    }

    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void homeTabPagesThroughSupportedLocksThenTheAddPage() {
        Map<String, Object> lock = bind(server, PHONE, "KS606", "Front door");
        bind(server, PHONE, "XX999", "Not for this app");
        server.lockReports((String) lock.get("id"), 1, 750, 20);
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        MainDevicePagerFragment home = tab(main, MainDevicePagerFragment.class);
        Screens.waitFor("the lock pages", () -> home.mDataBinding.viewPager.getAdapter().getCount() == 2);
        home.mDataBinding.viewPager.setCurrentItem(0);
        Screens.waitFor("the first page", () -> Screens.visibleTexts(main).contains("Front door"));
        System.out.println(Screens.visibleTexts(main));
    }
}
