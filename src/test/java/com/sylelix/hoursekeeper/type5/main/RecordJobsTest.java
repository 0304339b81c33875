/*
 * Opens a lock's record screen from its home page and checks how unlock and alarm records are
 * listed, filtered, deleted, linked to keys and shown with photos. setUp binds the lock to OWNER,
 * adds GUEST as a user and seeds three records: an owner password unlock, a guest key unlock and
 * an intrusion alarm. The list shows one row per day group, each holding its records in ll_items,
 * so rows and lines flatten the groups into the order a person reads them. filter drives the
 * popup's tabs and entries, retrying until the entries a test asks for have arrived from the
 * server.
 */
package com.sylelix.hoursekeeper.type5.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.library.protocol.bean.AlarmType;
import com.sylelix.hoursekeeper.library.protocol.bean.UnlockMethod;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.password.PasswordJobsTest;
import com.sylelix.hoursekeeper.type5.view.ViewPagerActivity;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.UserRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The unlock and alarm records of a lock, from its home page against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {
    private static final String OWNER = "13800000021";
    private static final String GUEST = "13800000022";
    private ServerStandIn server;
    private String lockId;
    /**
     * Server map of the owner's password record; aRecordsPhotosOpenInTheViewer adds photo keys to
     * it before the screen loads.
     */
    private Map<String, Object> byCode;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        server.addAccount(GUEST, "secret2");
        lockId = (String) PasswordJobsTest.bind(server, OWNER, null, "2.1.0", true).get("id");
        server.addLockUser(lockId, GUEST, ServerStandIn.ROLE_USER, "Guest");
        String owner = (String) server.accounts.get(OWNER).get("id");
        String guest = (String) server.accounts.get(GUEST).get("id");
        // Created first of the three, so with newest first it ends up last in the list.
        byCode = server.lockRecords(lockId, owner, UnlockMethod.PASSWORD, 0, "Hall code");
        server.lockRecords(lockId, guest, UnlockMethod.KEY, 0, "Spare key");
        // An alarm record passes 0 as the unlock method and the alarm type instead.
        server.lockRecords(lockId, owner, 0, AlarmType.INTRUSION_ALARM, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecordActivity records() {
        MainHomeFragment page = PasswordJobsTest.homePage(OWNER, "secret1");
        page.mDataBinding.record.performClick();
        RecordActivity screen = PasswordJobsTest.open(page.getActivity(), RecordActivity.class).get();
        // All seeded records fall on one day, so the list must hold a single day group before the
        // screen is handed back.
        Screens.waitFor("the records", () -> screen.mDataBinding.listView.getCount() == 1);
        return screen;
    }

    /** The record rows of the day groups, top to bottom. */
    private static List<View> rows(RecordActivity screen) {
        ListView list = screen.mDataBinding.listView;
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each day group is asked of the adapter with no view to reuse, and its ll_items
            // children are collected in order; for example one group with three records gives
            // three rows.
            ViewGroup items = list.getAdapter().getView(i, null, list).findViewById(R.id.ll_items);
            for (int j = 0; j < items.getChildCount(); j++) out.add(items.getChildAt(j));
        }
        return out;
    }

    private static List<String> lines(RecordActivity screen) {
        List<String> out = new ArrayList<>();
        // The text of each row's tv_text, in the same top-to-bottom order as rows.
        for (View row : rows(screen)) out.add(((TextView) row.findViewById(R.id.tv_text)).getText().toString());
        return out;
    }

    /** Opens the filter, picks a tab (tv_bytype / tv_bytime / tv_byname) and then the entry at the position. */
    private static void filter(RecordActivity screen, int tab, int position) {
        screen.mDataBinding.tvFilter.performClick();
        // The filter opens as a popup window, taken here as the latest one the application shadow
        // recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = popup.getContentView().findViewById(R.id.lv_list);
        // the user tab lists the lock's users once they have arrived
        Screens.waitFor("the choices", () -> {
            // The tab is tapped on every poll, so the waits for choices still filling in; for
            // example position 2 needs at least three choices before the loop ends.
            popup.getContentView().findViewById(tab).performClick();
            return choices.getCount() > position;
        });
        // Picking an entry applies the filter; the callers then wait for the list to change.
        choices.performItemClick(null, position, position);
    }

    @Test
    public void recordsOfTheLastNinetyDaysShowNewestFirstAndOneIsDeleted() {
        RecordActivity screen = records();
        // Three rows: the intrusion alarm, the guest's key unlock and the owner's password unlock.
        assertEquals(3, rows(screen).size());
        // the total arrives by its own request, after the list
        String total = screen.getString(R.string.public_total_count, "3");
        Screens.waitFor("the total", () -> Screens.visibleTexts(screen).contains(total));
        assertEquals(AlarmType.getAlarmType(screen, AlarmType.INTRUSION_ALARM, null), lines(screen).get(0));
        assertEquals(UnlockMethod.getUnlockMethod(screen, UnlockMethod.KEY, "Guest", "Spare key"), lines(screen).get(1));
        assertEquals(UnlockMethod.getUnlockMethod(screen, UnlockMethod.PASSWORD, OWNER, "Hall code"), lines(screen).get(2));

        // Row 1 is the guest's key record; clicking it asks to delete it and the confirm below
        // approves.
        rows(screen).get(1).performClick();
        PasswordJobsTest.press(R.id.btn_confirm);
        Screens.waitFor("the deletion", () -> rows(screen).size() == 2);
        // The record is also gone from the server, not only from the list.
        assertEquals(2, server.records(lockId).size());
        // The owner's password record moves up to index 1 once the key record is gone.
        assertEquals(UnlockMethod.getUnlockMethod(screen, UnlockMethod.PASSWORD, OWNER, "Hall code"), lines(screen).get(1));
    }

    @Test
    public void aFingerprintAlarmShowsItsOwnTextWithTheFingersName() {
        // Added after setUp, this fingerprint alarm carries the finger's name "Thumb", which the
        // list shows in brackets.
        server.lockRecords(lockId, (String) server.accounts.get(OWNER).get("id"), 0, AlarmType.FINGERPRINT_ALARM, "Thumb");
        RecordActivity screen = records();
        assertTrue(lines(screen).toString(), lines(screen).contains(screen.getString(R.string.unlock_alarm_stress_fingerprint, "(Thumb)")));
    }

    @Test
    public void filtersNarrowTheListToAlarmsOrOneUser() {
        RecordActivity screen = records();
        // by type: 0 all, 1 regular, 2 alarms
        filter(screen, R.id.tv_bytype, 2);
        // Alarms only: just the intrusion alarm from setUp remains.
        Screens.waitFor("the alarms", () -> rows(screen).size() == 1);
        assertEquals(AlarmType.getAlarmType(screen, AlarmType.INTRUSION_ALARM, null), lines(screen).get(0));
        filter(screen, R.id.tv_bytype, 1);
        // Regular records: the two unlocks, without the alarm.
        Screens.waitFor("the unlocks", () -> rows(screen).size() == 2);

        // by user: 0 all, then the lock's users by role (owner, guest)
        filter(screen, R.id.tv_byname, 2);
        // Entry 2 is the guest, so only the guest's key unlock remains.
        Screens.waitFor("the guest's records", () -> rows(screen).size() == 1);
        assertEquals(UnlockMethod.getUnlockMethod(screen, UnlockMethod.KEY, "Guest", "Spare key"), lines(screen).get(0));
        filter(screen, R.id.tv_byname, 0);
        Screens.waitFor("all records", () -> rows(screen).size() == 3);

        // no records in the chosen range: the empty page shows instead of the list
        server.records(lockId).clear();
        filter(screen, R.id.tv_bytime, 1);
        Screens.waitFor("the empty page", () -> screen.mDataBinding.llNoMessage.isShown());
        // With no records, the list has no group at all, not an empty group.
        assertEquals(0, screen.mDataBinding.listView.getCount());
    }

    @Test
    public void theCardBehindARecordIsNamedFromItsLink() {
        // The guest gets a card with number "5" named "Blue"; the record below reports an unlock
        // by card number "5".
        Map<String, Object> card = UserRoutes.lockReportsKey(server, lockId, GUEST, UserRoutes.CARDS, "5", "Blue");
        server.lockRecords(lockId, (String) server.accounts.get(GUEST).get("id"), UnlockMethod.CARD, "5");
        RecordActivity screen = records();
        TextView text = rows(screen).get(0).findViewById(R.id.tv_text);
        Spanned shown = (Spanned) text.getText();
        // The first clickable span in the text is taken to be the card's name link.
        ClickableSpan link = shown.getSpans(0, shown.length(), ClickableSpan.class)[0];
        assertTrue(shown.toString(), shown.toString().contains("Guest"));
        // The link covers exactly the bracketed card name.
        assertEquals("(Blue)", shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString());

        // Tapping the link opens a dialog to rename the card.
        link.onClick(text);
        Screens.waitFor("the name dialog", () -> Screens.inDialog(R.id.dialog_input) != null);
        ((TextView) Screens.inDialog(R.id.dialog_input)).setText("Fob");
        Screens.inDialog(R.id.btn_confirm).performClick();
        // The new name must reach the server's card map and also replace the bracketed name in the
        // list.
        Screens.waitFor("the new name", () -> "Fob".equals(card.get("name")) && lines(screen).get(0).contains("(Fob)"));
    }

    @Test
    public void aRecordLinkedToAKeyOfAnotherKindShowsPlainText() {
        // the lock reports an unlock by code with the number of the guest's face
        UserRoutes.lockReportsKey(server, lockId, GUEST, UserRoutes.FACES, "7", "Smile");
        server.lockRecords(lockId, (String) server.accounts.get(GUEST).get("id"), UnlockMethod.PASSWORD, "7");
        RecordActivity screen = records();
        // Three records from setUp plus the new one.
        assertEquals(4, rows(screen).size());
        TextView text = rows(screen).get(0).findViewById(R.id.tv_text);
        // Number 7 belongs to a face, not a code, so the line shows the plain password text with
        // no key name.
        assertEquals(UnlockMethod.getUnlockMethod(screen, UnlockMethod.PASSWORD, "Guest", null), text.getText().toString());
        assertFalse(text.getText() instanceof Spanned
                && ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class).length > 0);
    }

    @Test
    public void aRecordsPhotosOpenInTheViewer() {
        // the lock's camera took three photos of the unlock by code
        byCode.put("imgKey0", "file:///photos/a.jpg");
        byCode.put("imgKey1", "file:///photos/b.jpg");
        byCode.put("imgKey2", "file:///photos/c.jpg");
        RecordActivity screen = records();
        View capture = rows(screen).get(2).findViewById(R.id.capture);
        // Row 2, the record with photos, shows the capture button; row 1 has none and hides it.
        assertEquals(View.VISIBLE, capture.getVisibility());
        assertEquals(View.GONE, rows(screen).get(1).findViewById(R.id.capture).getVisibility());

        capture.performClick();
        ViewPagerActivity viewer = PasswordJobsTest.open(screen, ViewPagerActivity.class).get();
        // The viewer opens on the first of the three photos, so the counter reads "1/3".
        assertEquals("1/3", viewer.mDataBinding.numRemain.getText().toString());
        assertEquals(3, viewer.mDataBinding.viewPager.getAdapter().getCount());
        viewer.mDataBinding.viewPager.setCurrentItem(2);
        // Page index 2 is the third photo, so the counter becomes "3/3".
        assertEquals("3/3", viewer.mDataBinding.numRemain.getText().toString());
        viewer.mDataBinding.back.performClick();
        assertTrue(viewer.isFinishing());
    }
}
