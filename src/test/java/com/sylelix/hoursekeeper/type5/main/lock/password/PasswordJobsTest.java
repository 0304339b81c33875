/*
 * Robolectric tests of temporary and remote passwords opened from the lock page, along with public
 * static helpers that other tests reuse: binding a lock, reaching the home page or lock page,
 * finding started activities, pressing dialog buttons and readying Bluetooth. Robolectric records
 * started activities without launching them, so started() finds the intent, open() builds the
 * activity from it, and results are handed back with receiveResult. In these tests, a lock bound
 * with version "2.1.0" opens LockTempPassActivity from the temporary-passwords button, and one
 * bound with "3.1.0" opens LockRemotePassActivity. Outcomes are checked in the server's command
 * log and lock records, the lock's flags, the remote password list in PasswordAlarmRoutes, and the
 * texts on screen.
 */
package com.sylelix.hoursekeeper.type5.main.lock.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.main.MainDevicePagerFragment;
import com.sylelix.hoursekeeper.business.main.MainTabsTest;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.LockActivity;
import com.sylelix.hoursekeeper.type5.main.MainHomeFragment;
import com.sylelix.standin.PasswordAlarmRoutes;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.lock.LockStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Temporary and remote passwords, from the lock page against the server and lock stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {
    private static final String OWNER = "13800000011";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---------------------------------------------------------------- helpers shared with the other jobs tests

    /** Binds a lock the way /bind/user/lock does; the address is the lock stand-in's when one is given. */
    public static Map<String, Object> bind(ServerStandIn server, String phone, LockStandIn lock, String version, boolean newProtocol) {
        Map<String, String> p = new HashMap<>();
        // newProtocol chooses between the model strings "KS611_s" and "KS606".
        p.put("model", newProtocol ? "KS611_s" : "KS606");
        p.put("deviceName", "Front door");
        // Without a lock, the address ends in the server's current lock count, so each bind gets
        // its own address. No locks gives "C8:47:8C:00:00:00", and ten locks gives a last part of
        // "010".
        p.put("address", lock == null ? "C8:47:8C:00:00:0" + server.locks.size() : lock.mac());
        // With a lock, registerDirectly registers it and supplies its real channel code; without
        // one, a fixed code is used.
        p.put("channelCode", lock == null ? "0011223344556677" : lock.registerDirectly());
        p.put("platformCode", "610");
        p.put("power", "800");
        p.put("version", version);
        // Returns the server's record of the new lock, from which callers take "id".
        return server.bindLock(phone, p);
    }

    /** Logs in, shows the first lock's home page. */
    public static MainHomeFragment homePage(String phone, String password) {
        MainActivity main = AccountJobsTest.logIn(phone, password);
        MainDevicePagerFragment home = MainTabsTest.tab(main, MainDevicePagerFragment.class);
        ViewPager pager = home.mDataBinding.viewPager;
        // Waits until the pager's adapter reports two pages; after that, the lock's page is taken
        // as item 0.
        Screens.waitFor("the lock's page", () -> pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(0);
        MainHomeFragment page = (MainHomeFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        // Waits for the fragment's view, because callers use its data binding straight away.
        Screens.waitFor("the lock's page", () -> page.getView() != null);
        return page;
    }

    /** Logs in and taps the lock on its home page. */
    public static LockActivity lockPage(String phone, String password) {
        MainHomeFragment page = homePage(phone, password);
        page.mDataBinding.lockControl.performClick();
        return Screens.next(page.getActivity(), LockActivity.class);
    }

    /** The intent the activity started for the expected screen. */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] found = new Intent[1];
        Screens.waitFor(expected.getSimpleName(), () -> {
            Intent i;
            // Drains the queue of started intents and drops those that do not match, so an intent
            // passed over here cannot be found by a later call.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                // Implicit intents have no component and are skipped, not compared.
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // setup() takes the new activity through create, start and resume, so its views are ready
        // when it is returned.
        return Robolectric.buildActivity(expected, started(from, expected)).setup();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog on top. */
    public static void press(int id) {
        dialog().findViewById(id).performClick();
        Screens.waitFor("the press", () -> true);
    }

    public static String message() {
        Dialog d = dialog();
        // Returns "" when there is no dialog, when it is hidden, or when it has no message view,
        // so comparisons never meet null.
        TextView v = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_msg);
        return v == null ? "" : v.getText().toString();
    }

    /** Confirms "bring the phone near the lock" when the app asks (it does not while the link is up). */
    public static void confirmBleCheck() {
        Screens.waitFor("the check", () -> true);
        // Presses confirm only when the newest dialog is a showing BleCheckDialog, because the
        // prompt is skipped while the link is up.
        if (dialog() instanceof BleCheckDialog && dialog().isShowing()) press(R.id.btn_confirm);
    }

    /** Bluetooth and location on, permissions granted (what the BLE screens check first). */
    public static void bluetoothReady() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    }

    private static String digits(AgeSettingActivity age) {
        TextView[] cells = {age.mDataBinding.num0, age.mDataBinding.num1, age.mDataBinding.num2,
                age.mDataBinding.num3, age.mDataBinding.num4, age.mDataBinding.num5};
        StringBuilder b = new StringBuilder();
        // Joins the six digit cells in order from num0 to num5.
        for (TextView c : cells) b.append(c.getText());
        return b.toString();
    }

    /** The age screen opens with the PIN pad up; the user closes it and keeps the suggested password. */
    private static String keepSuggestedPassword(AgeSettingActivity age) {
        // Closing the pad keeps the six digits the screen prefilled.
        dialog().dismiss();
        String pwd = digits(age);
        // The kept password must be exactly six digits; the assertion message shows the value if
        // it is not.
        assertTrue(pwd, pwd.matches("\\d{6}"));
        return pwd;
    }

    /** Keys a password in on the PIN pad the age screen opens with. */
    private static void keyInPassword(String pwd) {
        int[] keys = {com.sylelix.hoursekeeper.library.R.id.num_0, com.sylelix.hoursekeeper.library.R.id.num_1,
                com.sylelix.hoursekeeper.library.R.id.num_2, com.sylelix.hoursekeeper.library.R.id.num_3,
                com.sylelix.hoursekeeper.library.R.id.num_4, com.sylelix.hoursekeeper.library.R.id.num_5,
                com.sylelix.hoursekeeper.library.R.id.num_6, com.sylelix.hoursekeeper.library.R.id.num_7,
                com.sylelix.hoursekeeper.library.R.id.num_8, com.sylelix.hoursekeeper.library.R.id.num_9};
        // The pad is taken once before typing, so every digit goes to the same dialog. Digits map
        // through keys[c - '0'], as in keyIn.
        Dialog pad = dialog();
        for (char c : pwd.toCharArray()) pad.findViewById(keys[c - '0']).performClick();
        Screens.waitFor("the password", () -> true);
    }

    /** Picks a limit type in the list the limit row opens (0 none, 1 times, 2 window, 3 both). */
    private static void limitType(AgeSettingActivity age, int position) {
        age.mDataBinding.llLimitType.performClick();
        ViewGroup rows = dialog().findViewById(R.id.dialog_user_message);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only TextView children count as rows, so position indexes the text rows and skips
            // any other views.
            if (rows.getChildAt(i) instanceof TextView) items.add(rows.getChildAt(i));
        }
        items.get(position).performClick();
    }

    /** Taps a time field and turns the wheels of the picker it opens. */
    private static void pickTime(FragmentActivity screen, View field, String tag, int hour, int minute) {
        field.performClick();
        // The picker is a DialogFragment found by its tag ("startTime" or "endTime" in these
        // tests), and it appears only after the tap.
        Screens.waitFor("the picker", () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        AlertDialog picker = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // The wheels are collected depth-first in layout order: the first one gets the hour and
        // the second the minute.
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the picked time", () -> true);
    }

    private static void collect(View v, List<NumberPicker> out) {
        // Visits the tree depth-first, so NumberPickers are added in layout order.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden labels
        // never appear in the result.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are left out, so the list holds only texts that can be read.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private Map<String, String> lastCommand(String lockId) {
        List<Map<String, String>> all = server.commands(lockId);
        // Returns null when the lock has no commands, otherwise the newest one.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static String shown(LockTempPassActivity temp) {
        // The leading "" makes the six CharSequences join as a String.
        return "" + temp.mDataBinding.num0.getText() + temp.mDataBinding.num1.getText() + temp.mDataBinding.num2.getText()
                + temp.mDataBinding.num3.getText() + temp.mDataBinding.num4.getText() + temp.mDataBinding.num5.getText();
    }

    /** Switches the temporary password on from its screen and confirms. */
    private static void switchOn(LockTempPassActivity temp) {
        temp.mDataBinding.tempPwdSwitch.performClick();
        // Toggling the switch asks for confirmation, and this press accepts it.
        press(R.id.btn_confirm);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void ownerSwitchesTemporaryPasswordOnAndCreatesOneForFiveUses() {
        String lockId = (String) bind(server, OWNER, null, "2.1.0", true).get("id");
        LockActivity page = lockPage(OWNER, "secret1");
        page.mDataBinding.temporaryPasswords.performClick();
        LockTempPassActivity temp = open(page, LockTempPassActivity.class).get();
        String closed = temp.getString(R.string.public_temp_pwd_closed_tip);
        // The closed tip shows once the lock's info has loaded, and until then the switch must not
        // be touched.
        Screens.waitFor("the lock info", () -> closed.equals(temp.mDataBinding.tipText.getText().toString()));
        assertFalse(temp.mDataBinding.tempLayout.isShown());

        switchOn(temp);
        Intent asked = started(temp, AgeSettingActivity.class);
        // The server already marks the switch on ("tpss") when the age screen is started, before
        // any password exists.
        assertEquals(Boolean.TRUE, server.locks.get(lockId).get("tpss"));
        AgeSettingActivity age = Robolectric.buildActivity(AgeSettingActivity.class, asked).setup().get();
        String pwd = keepSuggestedPassword(age);
        Screens.type(age.mDataBinding.etTimes, "5");
        age.mDataBinding.commonCompleteBtn.performClick();
        Screens.waitFor("the saved password", () -> age.isFinishing());
        // Saving sends a command of type "2" that carries the kept password and the five uses.
        assertEquals("2", lastCommand(lockId).get("commandType"));
        assertEquals(pwd, lastCommand(lockId).get("tempPassword"));
        assertEquals("5", lastCommand(lockId).get("times"));

        // The age screen's result is handed back by hand, because Robolectric does not deliver it
        // between these activities.
        shadowOf(temp).receiveResult(asked, shadowOf(age).getResultCode(), shadowOf(age).getResultIntent());
        Screens.waitFor("the new password", () -> pwd.equals(shown(temp)));
        assertTrue(temp.mDataBinding.tempLayout.isShown());
        // The use limit reads as the count followed by the public_temp_times suffix, for example
        // "5" plus that text.
        assertEquals("5" + temp.getString(R.string.public_temp_times), temp.mDataBinding.tvAging.getText().toString());
    }

    @Test
    public void oldProtocolLockTakesTheSwitchOverBluetoothBeforeTheServer() {
        bluetoothReady();
        LockStandIn lock = new LockStandIn("KLOCK-606", "C4:7F:51:0A:21:01").install();
        String lockId = (String) bind(server, OWNER, lock, "2.1.0", false).get("id");
        LockActivity page = lockPage(OWNER, "secret1");
        page.mDataBinding.temporaryPasswords.performClick();
        LockTempPassActivity temp = open(page, LockTempPassActivity.class).get();
        String closed = temp.getString(R.string.public_temp_pwd_closed_tip);
        Screens.waitFor("the lock info", () -> closed.equals(temp.mDataBinding.tipText.getText().toString()));

        // the lock is busy: the switch goes back off and the server is not told
        lock.answerNext(0x18, LockStandIn.BUSY);
        switchOn(temp);
        confirmBleCheck();
        // The BUSY answer shows as the ble_connect_timeout message, the switch goes back off, and
        // "tpss" stays false.
        Screens.waitFor("the failure", () -> temp.getString(R.string.ble_connect_timeout).equals(message()));
        assertFalse(temp.mDataBinding.tempPwdSwitch.isChecked());
        assertEquals(Boolean.FALSE, server.locks.get(lockId).get("tpss"));

        // Dismisses the failure so that the retry's dialogs are the newest ones.
        press(R.id.btn_confirm);
        switchOn(temp);
        confirmBleCheck();
        started(temp, AgeSettingActivity.class);
        // lock.flags & 4 equals 4 only when that bit is set; for example, flags 5 gives 4 and
        // flags 3 gives 0.
        assertEquals(4, lock.flags & 4);
        assertEquals(Boolean.TRUE, server.locks.get(lockId).get("tpss"));
    }

    @Test
    public void theTemporaryPasswordIsSharedByMessageOrCopy() {
        bind(server, OWNER, null, "2.1.0", true);
        LockActivity page = lockPage(OWNER, "secret1");
        page.mDataBinding.temporaryPasswords.performClick();
        LockTempPassActivity temp = open(page, LockTempPassActivity.class).get();
        // switched on and one created, as the owner does
        Screens.waitFor("the lock info", () -> temp.getString(R.string.public_temp_pwd_closed_tip)
                .equals(temp.mDataBinding.tipText.getText().toString()));
        switchOn(temp);
        Intent asked = started(temp, AgeSettingActivity.class);
        AgeSettingActivity age = Robolectric.buildActivity(AgeSettingActivity.class, asked).setup().get();
        String pwd = keepSuggestedPassword(age);
        Screens.type(age.mDataBinding.etTimes, "5");
        age.mDataBinding.commonCompleteBtn.performClick();
        Screens.waitFor("the saved password", () -> age.isFinishing());
        shadowOf(temp).receiveResult(asked, shadowOf(age).getResultCode(), shadowOf(age).getResultIntent());
        Screens.waitFor("the password", () -> pwd.equals(shown(temp)));
        // The share text is the public_temp_pwd_sms_content_new template filled with the password,
        // and the SMS, copy and checks below all compare against it.
        String text = temp.getString(R.string.public_temp_pwd_sms_content_new, pwd);

        temp.mDataBinding.getTempPwdShare.performClick();
        Screens.waitFor("the share sheet", () -> temp.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        View sheet = ((DialogFragment) temp.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getView();
        sheet.findViewById(R.id.ll_msg).performClick();
        // The SMS entry starts a SENDTO intent whose "sms_body" extra is the share text.
        Intent sms = shadowOf(temp).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(text, sms.getStringExtra("sms_body"));
        assertTrue(text.contains(pwd));
        sheet.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clip = (ClipboardManager) temp.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the same text on the clipboard as its first item.
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // without WeChat on the phone the WeChat entry only says so
        sheet.findViewById(R.id.ll_wechat).performClick();
        assertEquals(temp.getString(R.string.public_login_wechat_no_install), Screens.lastToast());
    }

    @Test
    public void firmware3LockKeepsRemotePasswordsOnTheServerToAddAndDelete() {
        String lockId = (String) bind(server, OWNER, null, "3.1.0", true).get("id");
        LockActivity page = lockPage(OWNER, "secret1");
        page.mDataBinding.temporaryPasswords.performClick();
        ActivityController<LockRemotePassActivity> remote = open(page, LockRemotePassActivity.class);
        LockRemotePassActivity list = remote.get();
        Screens.waitFor("the list", () -> true);
        // A firmware 3 lock starts with no remote passwords.
        assertEquals(0, list.mDataBinding.listView.getCount());

        list.mDataBinding.toolbarAdd.performClick();
        AgeSettingActivity age = open(list, AgeSettingActivity.class).get();
        String pwd = keepSuggestedPassword(age);
        // Limit type 0 is the first row, which sets no limit.
        limitType(age, 0);
        age.mDataBinding.commonCompleteBtn.performClick();
        Screens.waitFor("the saved password", () -> age.isFinishing());
        // Pausing and resuming the list activity comes before the wait for the new row.
        remote.pause().resume();
        Screens.waitFor("the new password", () -> list.mDataBinding.listView.getCount() == 1);
        // The row view is built from the adapter, so its visible texts can be read.
        View row = list.mDataBinding.listView.getAdapter().getView(0, null, list.mDataBinding.listView);
        assertTrue(texts(row).toString(), texts(row).contains(pwd));
        assertTrue(texts(row).contains(list.getString(R.string.public_limit_none)));

        list.mDataBinding.listView.performItemClick(row, 0, 0);
        // Tapping a row asks whether to delete it.
        assertEquals(list.getString(R.string.whether_delete_temporary_password), message());
        press(R.id.btn_confirm);
        // After the confirm, the row shows the "deleting" text, and the server's entry has status
        // 1.
        Screens.waitFor("the deleting mark", () -> texts(list.mDataBinding.listView.getAdapter().getView(0, null, list.mDataBinding.listView))
                .contains(list.getString(R.string.deleting)));
        assertEquals(1, PasswordAlarmRoutes.of(server).remotePasswords.get(lockId).get(0).get("status"));
        // a password being deleted cannot be deleted again
        list.mDataBinding.listView.performItemClick(row, 0, 0);
        // A second tap on the row does not ask the delete question again.
        assertFalse(list.getString(R.string.whether_delete_temporary_password).equals(message()));
    }

    @Test
    public void ageSettingRefusesBadLimitsAndShowsTheServersRefusal() {
        String lockId = (String) bind(server, OWNER, null, "3.1.0", true).get("id");
        LockActivity page = lockPage(OWNER, "secret1");
        page.mDataBinding.temporaryPasswords.performClick();
        LockRemotePassActivity list = open(page, LockRemotePassActivity.class).get();
        // a password the owner already keeps on the lock
        list.mDataBinding.toolbarAdd.performClick();
        AgeSettingActivity first = open(list, AgeSettingActivity.class).get();
        String pwd = keepSuggestedPassword(first);
        limitType(first, 0);
        first.mDataBinding.commonCompleteBtn.performClick();
        Screens.waitFor("the saved password", first::isFinishing);

        list.mDataBinding.toolbarAdd.performClick();
        AgeSettingActivity age = open(list, AgeSettingActivity.class).get();
        keyInPassword(pwd);
        // The second password is keyed in as the first one's digits.
        assertEquals(pwd, digits(age));

        // by number of uses: none and zero are refused
        age.mDataBinding.commonCompleteBtn.performClick();
        // With no use count given, the toast asks for a number; a count of "0" gets the
        // public_aging_setting_times toast.
        assertEquals(age.getString(R.string.public_please_number), Screens.lastToast());
        Screens.type(age.mDataBinding.etTimes, "0");
        age.mDataBinding.commonCompleteBtn.performClick();
        assertEquals(age.getString(R.string.public_aging_setting_times), Screens.lastToast());

        // by time: no times picked yet, then an end before the start
        limitType(age, 2);
        age.mDataBinding.commonCompleteBtn.performClick();
        assertEquals(age.getString(R.string.public_aging_setting_time), Screens.lastToast());
        pickTime(age, age.mDataBinding.startTime, "startTime", 10, 0);
        // An end of 9:30 is before the 10:00 start.
        pickTime(age, age.mDataBinding.endTime, "endTime", 9, 30);
        assertEquals("10:00", age.mDataBinding.startTime.getText().toString());
        // The toast is reset because the expected toast has the same text as the one before, and
        // without the reset an old toast would pass the check.
        ShadowToast.reset();
        age.mDataBinding.commonCompleteBtn.performClick();
        assertEquals(age.getString(R.string.public_aging_setting_time), Screens.lastToast());
        List<Map<String, Object>> held = PasswordAlarmRoutes.of(server).remotePasswords.get(lockId);
        // Only the first password is held on the server after the refused attempts.
        assertEquals(1, held.size());

        // the same password is already on the lock: the server's refusal is shown and the screen stays
        pickTime(age, age.mDataBinding.endTime, "endTime", 18, 0);
        age.mDataBinding.commonCompleteBtn.performClick();
        // The server's refusal text appears as a toast; the screen stays open, and the server
        // still holds one password.
        Screens.waitFor("the refusal", () -> "The password already exists".equals(Screens.lastToast()));
        assertFalse(age.isFinishing());
        assertEquals(1, held.size());
    }
}
