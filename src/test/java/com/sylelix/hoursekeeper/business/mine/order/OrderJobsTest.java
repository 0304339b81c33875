/*
 * Tests the My orders list and the payment screen it opens. Orders are created on the test server
 * for a bound lock, the list is read by binding rows through the screen's own adapter, and the
 * payment is driven on SelectPayMethodActivity. The installed-package list changes mid-test, so
 * the check without the package must come before installPackage. The test ends by opening the list
 * again through myOrders to see the unpaid order still unpaid.
 */
package com.sylelix.hoursekeeper.business.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.main.MainMineFragment;
import com.sylelix.hoursekeeper.business.main.MainTabsTest;
import com.sylelix.pay.activity.SelectPayMethodActivity;
import com.sylelix.standin.MineRoutes;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** My orders and paying one, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private static final String PHONE = "13800000014";
    private ServerStandIn server;
    private MineRoutes mine;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(PHONE, "secret1");
        mine = MineRoutes.of(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The row the list shows for an order (bound by the screen's own adapter). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int position) {
        // Creates and binds a holder outside the RecyclerView's layout pass, so any row can be
        // read whether or not it is on screen; raw types let any adapter be used.
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder vh = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(vh, position);
        return vh.itemView;
    }

    @Test
    public void ordersAreListedAndAnUnpaidOneStillOffersPaymentWhenAlipayDoesNotPay() {
        // Orders need a lock id, so a lock is bound first. The paid order is created and marked
        // paid, and the unpaid one costs 30.0, shown later as ¥30.0.
        String lockId = (String) MainTabsTest.bind(server, PHONE, "KS606", "Front door").get("id");
        mine.paid(mine.createOrder(PHONE, lockId, 1, 99.0, "2 years"));
        Map<String, Object> unpaid = mine.createOrder(PHONE, lockId, 0, 30.0, "1 year");

        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        OrderManageActivity orders = myOrders(main);
        RecyclerView list = orders.mDataBinding.orderRecycler;
        // Both orders of the account are listed.
        Screens.waitFor("my orders", () -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        View second = row(list, 1);
        // The unpaid order is expected at position 0, with its order number and the unpaid status.
        assertEquals(unpaid.get("orderNo"), ((android.widget.TextView) first.findViewById(R.id.order_adapter_no)).getText().toString());
        assertEquals(orders.getString(R.string.unpaid), ((android.widget.TextView) first.findViewById(R.id.order_adapter_status)).getText().toString());
        assertEquals(orders.getString(R.string.prepaid), ((android.widget.TextView) second.findViewById(R.id.order_adapter_status)).getText().toString());
        // A paid order's row hides its pay button.
        assertEquals(View.GONE, second.findViewById(R.id.order_adapter_btn_pay).getVisibility());

        first.findViewById(R.id.order_adapter_btn_pay).performClick();
        SelectPayMethodActivity pay = Screens.next(orders, SelectPayMethodActivity.class);
        assertEquals("¥30.0", pay.mDataBinding.feeText.getText().toString());
        // without WeChat on the phone nothing is paid
        pay.mDataBinding.payButton.performClick();
        assertEquals(pay.getString(com.sylelix.pay.R.string.public_login_wechat_no_install), Screens.lastToast());
        // payCalls records each pay request the server got, so an empty list means the tap sent
        // nothing.
        assertTrue(mine.payCalls.isEmpty());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package with the shadow package manager, so the install check passes on the
        // next tap.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        pay.mDataBinding.alipayLayout.performClick();
        assertEquals(View.VISIBLE, pay.mDataBinding.alipaySelectedView.getVisibility());
        // The toast count is taken just before paying, so the later check can show that Alipay's
        // answer added no toast.
        int toasts = ShadowToast.shownToastCount();
        pay.mDataBinding.payButton.performClick();
        Screens.waitFor("the payment order", () -> mine.payCalls.size() == 1);
        // The request names the unpaid order's id as a string, and payType "1" follows from
        // picking the Alipay row.
        assertEquals(String.valueOf(unpaid.get("id")), mine.payCalls.get(0).get("orderId"));
        assertEquals("1", mine.payCalls.get(0).get("payType"));
        // Alipay answers "not paid": the app only logs it, shows nothing and stays on the payment screen
        Screens.waitFor("Alipay's answer", () -> !ShadowLog.getLogsForTag("aaaaaa").isEmpty());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(pay.isFinishing());
        // back in the reloaded list the order still offers its payment
        pay.finish();
        orders.finish();
        RecyclerView reloaded = myOrders(main).mDataBinding.orderRecycler;
        Screens.waitFor("my orders again", () -> reloaded.getAdapter().getItemCount() == 2);
        // The unpaid order's pay button is still visible after the failed payment.
        assertEquals(View.VISIBLE, row(reloaded, 0).findViewById(R.id.order_adapter_btn_pay).getVisibility());
    }

    /**
     * Taps the Mine tab, waits until it is visible and then opens the orders entry; used for both
     * the first and the reloaded list.
     */
    private static OrderManageActivity myOrders(MainActivity main) {
        main.mDataBinding.radiobuttonMine.performClick();
        MainMineFragment mine = MainTabsTest.tab(main, MainMineFragment.class);
        Screens.waitFor("the Mine tab", mine::isVisible);
        mine.mDataBinding.mineOrderManage.performClick();
        return Screens.next(main, OrderManageActivity.class);
    }
}
