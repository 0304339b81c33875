/*
 * Tests NB service renewal and warranty renewal, from the lock's settings screen up to the payment
 * screen. setUp binds a lock and writes NB and warranty details, each with its payment packages,
 * into the lock's map. Each test opens the renewal screen from settings and confirms an order; the
 * NB test first picks a package. toPayment then accepts the order-created dialog, and the test
 * checks the first order recorded by MineRoutes and the fee shown on SelectPayMethodActivity.
 */
package com.sylelix.hoursekeeper.type5.main;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.LockSettingsTest;
import com.sylelix.hoursekeeper.type5.main.lock.SettingActivity;
import com.sylelix.pay.activity.SelectPayMethodActivity;
import com.sylelix.standin.MineRoutes;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** NB service and warranty renewal up to the payment screen, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RenewalJobsTest {
    private static final String OWNER = LockSettingsTest.OWNER;
    private ServerStandIn server;
    /**
     * setUp writes the renewal fields into this map, and the tests then find them on the renewal
     * screens.
     */
    private Map<String, Object> lock;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        lock = LockSettingsTest.bind(server, OWNER, "Front door", "1", false);
        lock.put("iccid", "89860412345678901234");
        lock.put("operator", "China Mobile");
        lock.put("nbStatus", 1);
        lock.put("nbActivationDate", "2024-01-31");
        lock.put("nbExpiredDate", "2027-01-31");
        // Two NB packages: id 11 costs 30.0 for 1 year, and id 12 costs 50.0 for 2 years. Picking
        // position 1 takes the second one, so the order's fee is 50.0.
        lock.put("nbPayTypes", List.of(payType(11, 30.0, 1), payType(12, 50.0, 2)));
        lock.put("warrantyDate", "2026-06-30 00:00:00");
        // Only one warranty package, so the warranty test confirms without choosing.
        lock.put("warrantyExtPayTypes", List.of(payType(21, 99.0, 1)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Map<String, Object> payType(int id, double fee, int years) {
        // A LinkedHashMap keeps the keys in the order they were put.
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", id);
        t.put("fee", fee);
        t.put("years", years);
        return t;
    }

    private static void choose(RecyclerView list, int position) {
        // The list has to be measured and laid out before it has child views, otherwise getChildAt
        // returns null; the position counts only rows laid out in the 2000 by 400 box.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 400);
        list.getChildAt(position).performClick();
    }

    /** Confirms the "order created" dialog and opens the payment screen. */
    private static SelectPayMethodActivity toPayment(android.app.Activity from) {
        String created = from.getString(R.string.create_order_success);
        Screens.waitFor("the order", () -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog may be null or already dismissed, and only a showing one whose
            // message equals the order-created text counts.
            android.widget.TextView msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_msg);
            return msg != null && created.equals(msg.getText().toString());
        });
        // Confirming the dialog is what starts the payment screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        return Screens.next(from, SelectPayMethodActivity.class);
    }

    @Test
    public void nbRenewalOrdersTheChosenPackageForPayment() {
        SettingActivity settings = LockSettingsTest.openSettings(OWNER, "secret1", 0);
        settings.mDataBinding.settingLlRenewal.performClick();
        NbExpirationActivity nb = Screens.next(settings, NbExpirationActivity.class);
        assertEquals("89860412345678901234", nb.mDataBinding.renewalIccid.getText().toString());
        assertEquals(nb.getString(R.string.in_use), nb.mDataBinding.renewalStatus.getText().toString());

        choose(nb.mDataBinding.renewalRecycler, 1);
        nb.mDataBinding.renewalOk.performClick();
        SelectPayMethodActivity pay = toPayment(nb);
        Map<String, Object> order = MineRoutes.of(server).orders.get(0);
        assertEquals(50.0, order.get("fee"));
        // The NB order has orderType 0 and the warranty order has orderType 1.
        assertEquals(0, order.get("orderType"));
        // The fee text is "¥" followed by the fee as a double, so 50.0 shows as "¥50.0".
        assertEquals("¥50.0", pay.mDataBinding.feeText.getText().toString());
    }

    @Test
    public void warrantyRenewalOrdersTheExtensionForPayment() {
        SettingActivity settings = LockSettingsTest.openSettings(OWNER, "secret1", 0);
        settings.mDataBinding.settingLlWarrantyRenewal.performClick();
        WarrantyActivity warranty = Screens.next(settings, WarrantyActivity.class);
        assertEquals("2026-06-30 00:00:00", warranty.mDataBinding.warrantyDate.getText().toString());

        warranty.mDataBinding.renewalOk.performClick();
        SelectPayMethodActivity pay = toPayment(warranty);
        Map<String, Object> order = MineRoutes.of(server).orders.get(0);
        assertEquals(99.0, order.get("fee"));
        assertEquals(1, order.get("orderType"));
        assertEquals("¥99.0", pay.mDataBinding.feeText.getText().toString());
    }
}
