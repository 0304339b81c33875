/*
 * Exercises the lock-user detail screens against a lock bound with the old protocol. setUp creates
 * an owner and a guest account, prepares Bluetooth, and installs the lock with GUEST as a phone
 * user. It then binds the lock for OWNER and registers GUEST on the server as a user named
 * "Guest". Each test opens the guest's page through LockUsersTest and drives one screen: the
 * validity period, card enrolment or the phone number. It then checks both sides: the guest's
 * server record through guest(), and the lock's received frames, cards and users.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager;

import static com.sylelix.hoursekeeper.type5.main.lock.usermanager.LockUsersTest.dialog;
import static com.sylelix.hoursekeeper.type5.main.lock.usermanager.LockUsersTest.press;
import static com.sylelix.hoursekeeper.type5.main.lock.usermanager.LockUsersTest.message;
import static com.sylelix.hoursekeeper.type5.main.lock.usermanager.LockUsersTest.bindOldProtocolLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sylelix.ble.core.BleManager;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.UserAdminDetailActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.card.CardAddActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.time.TimeManagerActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail.UserNameAndPhoneChangeActivity;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.UserRoutes;
import com.sylelix.standin.lock.LockStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A user's validity period (the lock learns it for the user's keys), door card enrolment and giving a phone number
 * to a user who has none, at an old-protocol lock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockUserTimeAndCardTest {
    private static final String OWNER = "13800000031";
    private static final String GUEST = "13800000032";
    private ServerStandIn server;
    private LockStandIn lock;
    /**
     * The server id of the bound lock, as returned by bindOldProtocolLock; server.lockUsers and
     * server.addLockUser are keyed by it.
     */
    private String lockId;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        server.addAccount(GUEST, "secret2");
        // Bluetooth is prepared before the lock is installed and bound below.
        LockUsersTest.phoneWithBluetooth();
        lock = new LockStandIn("KLOCK-6C3", "C4:7F:51:0A:22:03").install();
        // GUEST is put on the lock before the bind, but on the server only afterwards, because
        // addLockUser needs the lockId that the bind returns.
        lock.addPhoneUser(GUEST);
        lockId = bindOldProtocolLock(server, lock, OWNER);
        server.addLockUser(lockId, GUEST, ServerStandIn.ROLE_USER, "Guest");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lock page -> users -> Guest. */
    private static UserAdminDetailActivity guestPage() {
        // Each call logs in as OWNER again and walks from the users list to Guest.
        return LockUsersTest.openUser(LockUsersTest.usersPage(OWNER, "secret1"), "Guest");
    }

    /** Taps a date/time field, turns the picker's wheels to these values (left to right) and presses OK. */
    private static void pick(FragmentActivity screen, View field, String tag, int... values) {
        field.performClick();
        // The picker is a DialogFragment found by its tag; the wait requires the fragment, its
        // dialog and the dialog showing, all three.
        Screens.waitFor("the " + tag + " picker", () -> {
            DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        AlertDialog picker = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are gathered depth first from the whole dialog window, so their order is the
        // layout's child order; the count must equal the number of values, or the test fails
        // before any wheel turns.
        wheels(picker.getWindow().getDecorView(), wheels);
        assertEquals(values.length, wheels.size());
        // values[i] goes to the i-th wheel found: a date pick such as 2030, 3, 2 sets three wheels
        // in that order.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close keeps the next pick from meeting this picker still
        // showing.
        Screens.waitFor("the picked " + tag, () -> !picker.isShowing());
    }

    private static void wheels(View v, List<NumberPicker> out) {
        // NumberPicker is itself a ViewGroup; matching it first stops the walk from descending
        // into its inner views.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private Map<String, Object> guest() {
        for (Map<String, Object> u : server.lockUsers(lockId)) {
            // Matches on the phone number, so a record whose phone is null is never found and the
            // method throws.
            if (GUEST.equals(u.get("phone"))) return u;
        }
        throw new AssertionError("no guest");
    }

    @Test
    public void limitAUserToSomeDaysAndHoursTheLockLearnsItForTheirFingerprint() {
        // Gives the guest a fingerprint key ("07", "Thumb") that the frame check at the end of the
        // test looks for.
        UserRoutes.lockReportsKey(server, lockId, GUEST, UserRoutes.FINGERS, "07", "Thumb");
        UserAdminDetailActivity detail = guestPage();
        detail.findViewById(R.id.user_time_set).performClick();
        TimeManagerActivity time = Screens.next(detail, TimeManagerActivity.class);
        assertFalse(time.mDataBinding.switchCheckbox.isChecked());

        // limits are off: touching a date first asks to turn them on
        time.mDataBinding.startDay.performClick();
        // Confirming the prompt turns the limit switch on; pick then taps startDay again to open
        // its picker.
        press(R.id.btn_confirm);
        assertTrue(time.mDataBinding.switchCheckbox.isChecked());
        pick(time, time.mDataBinding.startDay, "startDate", 2030, 3, 2);   // a Saturday
        pick(time, time.mDataBinding.endDay, "endDate", 2030, 3, 4);       // the Monday after
        pick(time, time.mDataBinding.startTime, "startTime", 8, 30);
        pick(time, time.mDataBinding.endTime, "endTime", 18, 0);
        assertEquals("2030/03/02", time.mDataBinding.startDay.getText().toString());
        // only the weekdays inside the range can be picked: Sat, Sun, Mon; the user drops Sunday
        assertFalse(time.mDataBinding.weekWed.isEnabled());
        assertTrue(time.mDataBinding.weekSat.isChecked());
        time.mDataBinding.weekSun.performClick();

        // Read before the click: when no Bluetooth link is open yet, saving asks to turn Bluetooth
        // on, and turnOnBluetoothIfAsked answers the prompt only in that case.
        boolean ask = !BleManager.getClient().isConnected();
        time.findViewById(R.id.common_complete_btn).performClick();
        LockUsersTest.turnOnBluetoothIfAsked(ask);
        Screens.waitFor("the save", time::isFinishing);
        Map<String, Object> guest = guest();
        assertEquals(Boolean.TRUE, guest.get("agingEnable"));
        // The server joins each day pick with its time pick: start 2030-03-02 with 8:30, end
        // 2030-03-04 with 18:00.
        assertEquals("2030-03-02 08:30:00", guest.get("startDate"));
        assertEquals("2030-03-04 18:00:00", guest.get("endTime"));
        assertEquals("1,6", guest.get("weekRepeat"));
        // the fingerprint's validity period went to the lock first (0x13, page 07)
        assertTrue(lock.received.toString(), lock.received.stream().anyMatch(f -> f.startsWith("AA1113") && f.startsWith("000107", 10)));
    }

    @Test
    public void anEndBeforeTheStartIsRefusedAndNothingIsSaved() {
        UserAdminDetailActivity detail = guestPage();
        detail.findViewById(R.id.user_time_set).performClick();
        TimeManagerActivity time = Screens.next(detail, TimeManagerActivity.class);
        // Tapping a time field while limits are off raises the same prompt as a date field.
        time.mDataBinding.startTime.performClick();
        press(R.id.btn_confirm); // turn limits on
        pick(time, time.mDataBinding.startTime, "startTime", 18, 0);
        pick(time, time.mDataBinding.endTime, "endTime", 8, 0); // same day, earlier hour
        time.findViewById(R.id.common_complete_btn).performClick();
        // message() is read right after the click with no wait, so the error dialog must already
        // be showing.
        assertEquals(time.getString(R.string.public_time_manage_time_interval_error), message());
        assertFalse(time.isFinishing());
        // The server still has agingEnable FALSE: switching limits on in the screen saved nothing
        // by itself.
        assertEquals(Boolean.FALSE, guest().get("agingEnable"));
    }

    private CardAddActivity cardScreen() {
        UserAdminDetailActivity detail = guestPage();
        detail.mDataBinding.cardList.performItemClick(null, 0, 0); // the add button
        return Screens.next(detail, CardAddActivity.class);
    }

    /** Taps add on the card screen (turning Bluetooth on if the app asks). */
    private static void startEnrolling(CardAddActivity add) {
        // The same Bluetooth check as in the time test, read before the click that may raise the
        // prompt.
        boolean ask = !BleManager.getClient().isConnected();
        add.mDataBinding.addBtn.performClick();
        LockUsersTest.turnOnBluetoothIfAsked(ask);
    }

    @Test
    public void enrolADoorCardAtTheLockAndNameIt() {
        // The card the lock reads once enrolment starts.
        lock.cardAtReader = "5A6B7C8D";
        CardAddActivity add = cardScreen();
        startEnrolling(add);
        // the lock reads the card, the server stores its number, the app confirms it to the lock, then asks for a name
        Screens.waitFor("the name prompt", () -> dialog().isShowing() && dialog().findViewById(R.id.dialog_input) != null);
        // Exactly one card is on the server while the name prompt is up, before any name has been
        // given.
        List<Map<String, Object>> cards = (List<Map<String, Object>>) guest().get(UserRoutes.CARDS);
        assertEquals(1, cards.size());
        // The card number is compared without regard to case.
        assertTrue("5A6B7C8D".equalsIgnoreCase((String) cards.get(0).get("cardId")));
        assertTrue(lock.received.toString(), lock.received.stream().anyMatch(f -> f.startsWith("AA113100010")));
        ((TextView) dialog().findViewById(R.id.dialog_input)).setText("Blue card");
        // Confirming the name finishes the screen; the card entry read earlier is then checked for
        // that name.
        press(R.id.btn_confirm);
        Screens.waitFor("the name", add::isFinishing);
        assertEquals("Blue card", cards.get(0).get("name"));
        assertTrue(lock.cards.contains("5A6B7C8D"));
    }

    @Test
    public void aCardTheServerCannotTakeIsTakenOffTheLockAgain() {
        lock.cardAtReader = "5A6B7C8D";
        CardAddActivity add = cardScreen();
        server.stop(); // the server is out of reach while the card is read
        startEnrolling(add);
        // Only the start of the message must match the failure text; anything after it is not
        // checked.
        Screens.waitFor("the failure", () -> Screens.inDialog(R.id.dialog_msg) != null
                && ((TextView) Screens.inDialog(R.id.dialog_msg)).getText().toString().startsWith(add.getString(R.string.public_card_update_fail)));
        // the lock had taken the card; the app takes it off again (old protocol: delete by number)
        Screens.waitFor("the card's removal", () -> lock.received.stream().anyMatch(f -> f.startsWith("AA111C")));
        // By the time the removal frame has arrived, the lock's card list no longer holds the
        // number.
        assertFalse(lock.cards.contains("5A6B7C8D"));
    }

    @Test
    public void aCardTheLockAlreadyKnowsIsRefused() {
        // The lock already holds the number it is about to read at the reader.
        lock.cards.add("5A6B7C8D");
        lock.cardAtReader = "5A6B7C8D";
        CardAddActivity add = cardScreen();
        startEnrolling(add);
        Screens.waitFor("the refusal", () -> add.getString(R.string.public_card_input_repeat_fail).equals(message()));
        // No card reached the server, and the add button is still shown so another card can be
        // tried.
        assertTrue(((List<?>) guest().get(UserRoutes.CARDS)).isEmpty());
        assertTrue(add.mDataBinding.addBtn.isShown());
    }

    @Test
    public void giveAUserWithoutAPhoneANumberTheLockLearnsFirst() {
        // The map is kept here because guest() matches on phone and could not find this record
        // once its phone is cleared.
        Map<String, Object> guest = guest();
        guest.put("phone", null); // e.g. a user known only by a fingerprint
        UserAdminDetailActivity detail = guestPage();
        detail.mDataBinding.userPhone.performClick();
        UserNameAndPhoneChangeActivity change = Screens.next(detail, UserNameAndPhoneChangeActivity.class);
        // A number that none of the accounts made in setUp uses.
        change.mDataBinding.changeLockUser.setText("13800000039");
        boolean ask = !BleManager.getClient().isConnected();
        change.findViewById(R.id.common_complete_btn).performClick();
        LockUsersTest.turnOnBluetoothIfAsked(ask);
        Screens.waitFor("the change", change::isFinishing);
        // The lock learns the new number, and the server side is then checked through the map kept
        // from before.
        assertTrue(lock.users.contains("13800000039"));
        assertEquals("13800000039", guest.get("phone"));
    }
}
