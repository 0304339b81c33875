package com.sylelix.jjhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.example.jjhome.network.AppEvent;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.standin.ServerStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The camera lock's (model 705) Wi-Fi steps, as far as they run here: step 1 hands the lock's fields on, step 2
 * lists the cameras found nearby and hands the picked one to step 3. (The nearby search and step 3 need the native
 * P2P library, which is not loaded here.)
 */
@RunWith(RobolectricTestRunner.class)
public class AddLockByWifiStepsTest {
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount("13800000024", "secret1");
        AccountJobsTest.logIn("13800000024", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent next(String expected) {
        Intent[] found = new Intent[1];
        Screens.waitFor(expected, () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (expected.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void theStepsHandTheLockAndThePickedCameraOn() {
        Intent route = new Intent().putExtra("type", "5").putExtra("model", "KS705").putExtra("platform", "410")
                .putExtra("imei", "865432109876543").putExtra("mac", "C4:7F:51:0A:22:07").putExtra("product", "Camera lock");
        AddLockByWifiStep1Activity step1 = Robolectric.buildActivity(AddLockByWifiStep1Activity.class, route).setup().get();
        step1.findViewById(R.id.next).performClick();
        Intent toStep2 = next(AddLockByWifiStep2Activity.class.getName());
        AddLockByWifiStep2Activity step2 = Robolectric.buildActivity(AddLockByWifiStep2Activity.class, toStep2).setup().get();

        // a camera answers the nearby search (what the P2P reader posts)
        AppEvent found = new AppEvent("com.auvilink.nearby.device");
        Bundle ids = new Bundle();
        ids.putString("deviceId", "JJ0001234ABCD");
        ids.putString("deviceIp", "192.168.1.30");
        found.setExtras(ids);
        EventBus.getDefault().post(found);
        EventBus.getDefault().post(found);
        ListView list = step2.findViewById(R.id.lv_device_id);
        Screens.waitFor("the camera in the list", () -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);

        Intent toStep3 = next(AddLockByWifiStep3Activity.class.getName());
        assertEquals("JJ0001234ABCD", toStep3.getStringExtra("mDeviceId"));
        assertEquals("865432109876543", toStep3.getStringExtra("imei"));
        assertEquals("KS705", toStep3.getStringExtra("model"));
        assertEquals("C4:7F:51:0A:22:07", toStep3.getStringExtra("mac"));
    }
}
