/*
 * Exercises the alarm settings screen of a bound lock under Robolectric: the duress alarm switch,
 * the duress PIN, the fire alarm's rollback, alarm contacts and duress fingerprints. Old-protocol
 * tests install a LockStandIn and answer the Bluetooth checks with
 * PasswordJobsTest.confirmBleCheck, then assert both the lock's state and the server record.
 * New-protocol tests bind without a lock, so their changes go to the server only. Each test gets a
 * fresh ServerStandIn in setUp, which tearDown stops. Each test reaches the screen through
 * alarmSettings, which logs in as OWNER, so OWNER's lock must be bound before that call.
 */
package com.sylelix.hoursekeeper.type5.main.lock.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.LockActivity;
import com.sylelix.hoursekeeper.type5.main.lock.SettingActivity;
import com.sylelix.hoursekeeper.type5.main.lock.alarm.correlation.AlarmCorrelationActivity;
import com.sylelix.hoursekeeper.type5.main.lock.alarm.correlation.AlarmCorrelationAddActivity;
import com.sylelix.hoursekeeper.type5.main.lock.alarm.fingerprint.AlarmFingerPrintActivity;
import com.sylelix.hoursekeeper.type5.main.lock.password.LockPassChangeActivity;
import com.sylelix.hoursekeeper.type5.main.lock.password.LockPassChangeTest;
import com.sylelix.hoursekeeper.type5.main.lock.password.PasswordJobsTest;
import com.sylelix.standin.PasswordAlarmRoutes;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.UserRoutes;
import com.sylelix.standin.lock.LockStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Alarm switches, alarm contacts and duress fingerprints, from the lock's settings against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    private static final String OWNER = "13800000031";
    private static final String GUEST = "13800000032";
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

    /** Lock page, its settings, then the alarm row. */
    private static AlarmSettingActivity alarmSettings() {
        // This logs in as OWNER and opens the lock page, so the test must have bound a lock first.
        LockActivity page = PasswordJobsTest.lockPage(OWNER, "secret1");
        page.mDataBinding.ivMore.performClick();
        // open(...).get() takes the SettingActivity that the ivMore click started, so the click
        // has to come first.
        SettingActivity settings = PasswordJobsTest.open(page, SettingActivity.class).get();
        settings.mDataBinding.lockAlarmSetting.performClick();
        return PasswordJobsTest.open(settings, AlarmSettingActivity.class).get();
    }

    private Map<String, Object> duress(String lockId, String phone, String pageId, String name, boolean alarm) {
        // Records a fingerprint the lock reported for phone, with its page id and name; alarm
        // marks it as a duress print, and the returned map is the record that later assertions
        // read.
        return UserRoutes.lockReportsKey(server, lockId, phone, UserRoutes.FINGERS, pageId, name, alarm);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row with no convert view, so it reflects the adapter's data at the moment
        // of the call.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void oldProtocolLockSwitchesTheDuressAlarmOnAndOffClearingItsPassword() {
        PasswordJobsTest.bluetoothReady();
        // The lock is installed before binding; passing it with false binds an old-protocol lock
        // at firmware "2.1.0".
        LockStandIn lock = new LockStandIn("KLOCK-606", "C4:7F:51:0A:31:01").install();
        String lockId = (String) PasswordJobsTest.bind(server, OWNER, lock, "2.1.0", false).get("id");
        // The PIN is set beforehand so the test can see that switching the alarm off clears it.
        lock.duressPassword = "135790";
        AlarmSettingActivity screen = alarmSettings();

        screen.mDataBinding.openAlarmSetting.performClick();
        PasswordJobsTest.confirmBleCheck();
        Screens.waitFor("the alarm on", () -> screen.getString(R.string.public_alarm_opened).equals(Screens.lastToast()));
        // Bit 0 of the lock's flags follows this switch: it is 1 after switching on and 0 after
        // switching off.
        assertEquals(1, lock.flags & 1);
        assertEquals(Boolean.TRUE, server.locks.get(lockId).get("alarmEnable"));
        assertTrue(screen.mDataBinding.openAlarmSetting.isChecked());

        screen.mDataBinding.openAlarmSetting.performClick();
        // Switching off asks for confirmation first; nothing reaches the lock until btn_confirm is
        // pressed.
        assertEquals(screen.getString(R.string.public_lock_alarm_close_alarm_tip), PasswordJobsTest.message());
        PasswordJobsTest.press(R.id.btn_confirm);
        PasswordJobsTest.confirmBleCheck();
        Screens.waitFor("the alarm off", () -> screen.getString(R.string.public_alarm_closed).equals(Screens.lastToast()));
        assertEquals(0, lock.flags & 1);
        assertNull(lock.duressPassword);
        assertEquals(Boolean.FALSE, server.locks.get(lockId).get("alarmEnable"));
        assertFalse(screen.mDataBinding.openAlarmSetting.isChecked());
    }

    @Test
    public void duressPinIsSetThenChangedOnTheLockAndTheServer() {
        PasswordJobsTest.bluetoothReady();
        LockStandIn lock = new LockStandIn("KLOCK-606", "C4:7F:51:0A:31:03").install();
        String lockId = (String) PasswordJobsTest.bind(server, OWNER, lock, "2.1.0", false).get("id");
        AlarmSettingActivity screen = alarmSettings();
        // the alarm is off: the row offers to switch it on first
        screen.mDataBinding.changeAlertPassword.performClick();
        PasswordJobsTest.press(R.id.btn_confirm);
        PasswordJobsTest.confirmBleCheck();
        Screens.waitFor("the alarm on", () -> screen.mDataBinding.openAlarmSetting.isChecked());

        // The first pass sets a PIN and the second changes it, and each pass is checked on both
        // the lock and the server.
        for (String pin : new String[]{"246813", "135792"}) {
            screen.mDataBinding.changeAlertPassword.performClick();
            LockPassChangeActivity change = PasswordJobsTest.open(screen, LockPassChangeActivity.class).get();
            LockPassChangeTest.keyIn(change.mDataBinding.passwordText, pin);
            // A mismatched second entry is refused with a dialog before anything is sent;
            // btn_confirm closes it and the second field is typed again.
            LockPassChangeTest.keyIn(change.mDataBinding.password2Text, "000000");
            assertEquals(change.getString(R.string.public_change_password_not_equals), PasswordJobsTest.message());
            PasswordJobsTest.press(R.id.btn_confirm);
            LockPassChangeTest.keyIn(change.mDataBinding.password2Text, pin);
            change.mDataBinding.feedback.performClick();
            // The wait ends on whichever comes first, the PIN already on the lock or a showing
            // BleCheckDialog, which confirmBleCheck then answers.
            Screens.waitFor("the lock or its prompt", () -> pin.equals(lock.duressPassword)
                    || PasswordJobsTest.dialog() instanceof com.sylelix.hoursekeeper.library.widget.BleCheckDialog
                    && PasswordJobsTest.dialog().isShowing());
            PasswordJobsTest.confirmBleCheck();
            Screens.waitFor("the saved PIN", change::isFinishing);
            assertEquals(pin, lock.duressPassword);
            // The server keeps the PIN in PasswordAlarmRoutes, keyed by lock id.
            assertEquals(pin, PasswordAlarmRoutes.of(server).alarmPasswords.get(lockId));
        }
    }

    @Test
    public void alarmSwitchGoesBackWhenTheLockOrTheServerRefuses() {
        PasswordJobsTest.bluetoothReady();
        LockStandIn lock = new LockStandIn("KLOCK-606", "C4:7F:51:0A:31:02").install();
        String lockId = (String) PasswordJobsTest.bind(server, OWNER, lock, "2.1.0", false).get("id");
        AlarmSettingActivity screen = alarmSettings();

        // the lock is busy: the server is not told
        lock.answerNext(0x18, LockStandIn.BUSY);
        screen.mDataBinding.openFireAlarmSetting.performClick();
        PasswordJobsTest.confirmBleCheck();
        Screens.waitFor("the failure", () -> screen.getString(R.string.public_make_sure_nearby_active).equals(PasswordJobsTest.message()));
        assertFalse(screen.mDataBinding.openFireAlarmSetting.isChecked());
        assertEquals(Boolean.FALSE, server.locks.get(lockId).get("fireAlarm"));
        // This closes the failure message so the next click reaches the screen.
        PasswordJobsTest.press(R.id.btn_confirm);

        // the server refuses (the lock was deleted on another phone): its message shows, the lock gets the old
        // switches back and so does the screen
        server.lockDeletedElsewhere(lockId);
        screen.mDataBinding.openFireAlarmSetting.performClick();
        PasswordJobsTest.confirmBleCheck();
        Screens.waitFor("the refusal", () -> "Device does not exist".equals(Screens.lastToast()));
        // The rollback shows on the lock: it has received at least three messages and bit 1 of its
        // flags is clear again.
        Screens.waitFor("the rollback", () -> lock.received.size() >= 3 && (lock.flags & 2) == 0);
        assertFalse(screen.mDataBinding.openFireAlarmSetting.isChecked());
    }

    @Test
    public void alarmContactsAreAddedAndDeletedOnceTheAlarmIsOn() {
        // Binding with a null lock and true gives a new-protocol lock with no LockStandIn, so this
        // test has no Bluetooth check.
        String lockId = (String) PasswordJobsTest.bind(server, OWNER, null, "2.1.0", true).get("id");
        AlarmSettingActivity screen = alarmSettings();

        // with the alarm off the contacts ask to switch it on first (a new-protocol lock: server only)
        screen.mDataBinding.alarmCorrelationPerson.performClick();
        // No activity was started: the click only showed the prompt to switch the alarm on.
        assertNull(shadowOf(screen).getNextStartedActivity());
        PasswordJobsTest.press(R.id.btn_confirm);
        Screens.waitFor("the alarm on", () -> screen.mDataBinding.openAlarmSetting.isChecked());
        assertEquals(Boolean.TRUE, server.locks.get(lockId).get("alarmEnable"));
        screen.mDataBinding.alarmCorrelationPerson.performClick();
        AlarmCorrelationActivity contacts = PasswordJobsTest.open(screen, AlarmCorrelationActivity.class).get();
        Screens.waitFor("the contacts", () -> true);
        // A new lock has no alarm contacts.
        assertEquals(0, contacts.mDataBinding.alarmCorrelationListview.getCount());

        contacts.mDataBinding.button.performClick();
        AlarmCorrelationAddActivity add = PasswordJobsTest.open(contacts, AlarmCorrelationAddActivity.class).get();
        // another country code still needs a phone
        Screens.type(add.mDataBinding.countryCode, "1");
        add.mDataBinding.toolbarNext.performClick();
        // Country code "1" with an empty phone gets the phone-missing message.
        assertEquals(add.getString(R.string.common_phone_null), PasswordJobsTest.message());
        PasswordJobsTest.press(R.id.btn_confirm);
        // With code 86 and a phone but no nickname, the name check fails next, so the phone is
        // checked before the name.
        Screens.type(add.mDataBinding.countryCode, "86");
        Screens.type(add.mDataBinding.phoneEdittext, GUEST);
        add.mDataBinding.toolbarNext.performClick();
        assertEquals(add.getString(R.string.public_user_admin_username_null), PasswordJobsTest.message());
        PasswordJobsTest.press(R.id.btn_confirm);
        Screens.type(add.mDataBinding.nicknameEdittext, "Neighbour");
        add.mDataBinding.toolbarNext.performClick();
        // After saving, the list is read from the AlarmCorrelationActivity that the save started,
        // not from the earlier instance.
        AlarmCorrelationActivity again = PasswordJobsTest.open(add, AlarmCorrelationActivity.class).get();
        ListView list = again.mDataBinding.alarmCorrelationListview;
        Screens.waitFor("the new contact", () -> list.getCount() == 1);
        assertEquals("Neighbour", text(row(list, 0), R.id.name));
        assertEquals(GUEST, text(row(list, 0), R.id.phone));

        // the same phone twice is refused by the server
        again.mDataBinding.button.performClick();
        AlarmCorrelationAddActivity second = PasswordJobsTest.open(again, AlarmCorrelationAddActivity.class).get();
        Screens.type(second.mDataBinding.countryCode, "86");
        Screens.type(second.mDataBinding.phoneEdittext, GUEST);
        Screens.type(second.mDataBinding.nicknameEdittext, "Twice");
        second.mDataBinding.toolbarNext.performClick();
        // The refusal text is the server's own message, shown as a toast.
        Screens.waitFor("the refusal", () -> "The contact already exists".equals(Screens.lastToast()));

        // Tapping a row opens a dialog whose btn_delete removes the contact both at the server and
        // from the list.
        list.performItemClick(row(list, 0), 0, 0);
        PasswordJobsTest.press(R.id.btn_delete);
        Screens.waitFor("the deletion", () -> list.getCount() == 0);
        assertTrue(PasswordAlarmRoutes.of(server).alarmPersons.get(lockId).isEmpty());
    }

    @Test
    public void duressFingerprintsAreListedPerUserAndOneUsersAreSwitchedOff() {
        String lockId = (String) PasswordJobsTest.bind(server, OWNER, null, "2.1.0", true).get("id");
        // The guest is added as ROLE_USER, so the guest's fingerprint is listed under the name
        // "Guest".
        server.addLockUser(lockId, GUEST, ServerStandIn.ROLE_USER, "Guest");
        // fingerprints enrolled for the owner and the guest, three of them set as duress fingerprints
        Map<String, Object> thumb = duress(lockId, OWNER, "1", "Thumb", true);
        Map<String, Object> guests = duress(lockId, GUEST, "2", null, true);
        duress(lockId, OWNER, "3", "Index", true);
        // Page 4 is not a duress print, so it must stay out of the list.
        duress(lockId, OWNER, "4", "Little", false);
        AlarmSettingActivity screen = alarmSettings();

        // the duress fingerprints ask to switch the alarm on first
        screen.mDataBinding.alarmFingerprint.performClick();
        PasswordJobsTest.press(R.id.btn_confirm);
        Screens.waitFor("the alarm on", () -> screen.mDataBinding.openAlarmSetting.isChecked());
        screen.mDataBinding.alarmFingerprint.performClick();
        AlarmFingerPrintActivity prints = PasswordJobsTest.open(screen, AlarmFingerPrintActivity.class).get();
        ListView list = prints.mDataBinding.alarmPrintListview;
        // Three duress prints from two users give two rows, one per user, with the owner's row
        // first.
        Screens.waitFor("the fingerprints", () -> list.getCount() == 2);
        // The owner's row joins the names with U+3001 in report order, Thumb then Index; Little is
        // left out.
        assertEquals("Thumb\u3001Index", text(row(list, 0), R.id.finger_name));
        // The guest's print has no name, so its row shows the finger_print string followed by the
        // page id "2".
        assertEquals(prints.getString(R.string.finger_print) + "2", text(row(list, 1), R.id.finger_name));
        assertEquals("Guest", text(row(list, 1), R.id.user_name));

        list.performItemClick(row(list, 0), 0, 0);
        PasswordJobsTest.press(R.id.btn_delete);
        Screens.waitFor("the list without the owner", () -> list.getCount() == 1);
        // Deleting the owner's row switches off the duress flag on the owner's prints but keeps
        // their names; the guest's print keeps its flag.
        assertEquals(Boolean.FALSE, thumb.get("alarmEnable"));
        assertEquals("Thumb", thumb.get("name"));
        assertEquals(Boolean.TRUE, guests.get("alarmEnable"));
    }
}
