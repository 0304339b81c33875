/*
 * Checks the message centre screen, opened from the Mine tab, against notices seeded on the test
 * server through MineRoutes. One test follows the switch between the empty placeholder and the
 * list as pulls to refresh add and remove notices, including a deletion posted straight to the
 * server with the account's access token. The other collects every visible text of the list rows
 * with texts to check grouping by day, ordering, and that another account's notices stay out.
 */
package com.sylelix.hoursekeeper.business.mine.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.main.MainTabsTest;
import com.sylelix.hoursekeeper.business.mine.personal.PersonalDataJobsTest;
import com.sylelix.standin.MineRoutes;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The message centre, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobsTest {
    private static final String PHONE = "13800000016";
    private ServerStandIn server;
    /**
     * Seeds notices per account; notice returns the stored map, whose id the deletion below
     * reuses.
     */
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

    /**
     * Depth-first walk that skips a whole subtree when its root is not VISIBLE and leaves out
     * empty texts. Texts are appended in tree order, which the indexOf ordering checks rely on.
     */
    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void thePlaceholderShowsWhilePullsBringNoNotices() throws java.io.IOException {
        MessageCenterActivity screen = PersonalDataJobsTest.openFromMine(PHONE, "secret1", b -> b.msgCenterLayout, MessageCenterActivity.class);
        // With no notices the refresh layout is gone and the placeholder shows.
        Screens.waitFor("the placeholder", () -> screen.mDataBinding.refreshLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.mDataBinding.llNoMessage.getVisibility());
        // the title bar heads the screen, above the placeholder
        assertTrue(screen.mDataBinding.titleBar.getBottom() <= screen.mDataBinding.llNoMessage.getTop());

        // Seeds a notice and keeps its server id for the deletion below.
        Object id = mine.notice(PHONE, "Front door", "Low battery", "2026-03-01 08:15:00").get("id");
        // The pull is made on the placeholder, since the refresh layout is gone at this point.
        MainTabsTest.pullDown(screen.mDataBinding.llNoMessage);
        Screens.waitFor("the new notice", () -> screen.mDataBinding.listView.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, screen.mDataBinding.refreshLayout.getVisibility());
        assertEquals(View.GONE, screen.mDataBinding.llNoMessage.getVisibility());

        // deleted elsewhere by the same account, then the list is pulled down
        assertTrue(Screens.post(server, "/device/lock/messageCenter/del", (String) server.accounts.get(PHONE).get("accessToken"),
                "messageIds=" + id).contains("\"code\":" + ServerStandIn.SUCCESS));
        // This time the pull is made on the refresh layout, which is the visible one now.
        MainTabsTest.pullDown(screen.mDataBinding.refreshLayout);
        Screens.waitFor("the placeholder again", () -> screen.mDataBinding.llNoMessage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.mDataBinding.refreshLayout.getVisibility());
        // The adapter stays set but is empty after the refresh.
        assertEquals(0, screen.mDataBinding.listView.getAdapter().getCount());
    }

    @Test
    public void myNoticesAreShownNewestFirstGroupedByDay() {
        mine.notice(PHONE, "Front door", "Low battery", "2026-03-01 08:15:00");
        mine.notice(PHONE, "Front door", "Tamper alarm", "2026-03-02 21:40:00");
        mine.notice(PHONE, "Back door", "Lock offline", "2026-03-02 22:05:00");
        // A second account with the latest notice of all; it must not appear.
        server.addAccount("13800000098", "secret1");
        mine.notice("13800000098", "Garage", "Not mine", "2026-03-02 23:00:00");

        MessageCenterActivity screen = PersonalDataJobsTest.openFromMine(PHONE, "secret1", b -> b.msgCenterLayout, MessageCenterActivity.class);
        // Three own notices over two days give two adapter rows, one per day.
        Screens.waitFor("two days", () -> screen.mDataBinding.listView.getAdapter().getCount() == 2);
        android.widget.ListView list = screen.mDataBinding.listView;
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh from the adapter and its texts are appended in row order.
            texts(list.getAdapter().getView(i, null, list), texts);
        }
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2026-03-02", "2026-03-01", "Back door : Lock offline",
                "Front door : Tamper alarm", "Front door : Low battery")));
        // one row per day, newest first; each day's notices newest first
        assertTrue(texts.toString(), texts.indexOf("Back door : Lock offline") < texts.indexOf("Front door : Tamper alarm"));
        assertTrue(texts.toString(), texts.indexOf("2026-03-02") < texts.indexOf("Front door : Low battery"));
        assertTrue(texts.toString(), texts.indexOf("Front door : Tamper alarm") < texts.indexOf("2026-03-01"));
        // The other account's notice would read this way had it been listed.
        assertFalse(texts.toString(), texts.contains("Garage : Not mine"));
    }
}
