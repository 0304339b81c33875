/*
 * Robolectric tests walk a bound lock's guest through the detail screens for fingerprints,
 * passwords, cards and faces, and check both the server's stored keys and the frames the lock
 * received. Each test first calls bind, which binds a lock to OWNER and adds GUEST as a user, and
 * then seeds keys through UserRoutes.lockReportsKey. It opens Guest's page through LockUsersTest's
 * navigation helpers, clicks into a change screen, renames or deletes the key, and reads the
 * result back through keys(). Dialogs are driven with LockUsersTest's dialog, press and
 * turnOnBluetoothIfAsked. The Bluetooth prompt is answered only when the client was not connected
 * just before the step that needs the lock.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager;

import static com.sylelix.hoursekeeper.type5.main.lock.usermanager.LockUsersTest.dialog;
import static com.sylelix.hoursekeeper.type5.main.lock.usermanager.LockUsersTest.press;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;


import com.sylelix.ble.core.BleManager;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.UserAdminDetailActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.face.FaceAllocationActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.face.FaceChangeActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint.FingerAddActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail.UserCardChangeActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail.UserDoorPwdChangeActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail.UserFingerprintChangeActivity;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.UserRoutes;
import com.sylelix.standin.lock.LockStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A user's keys on the detail page: rename and delete (the lock forgets the key over Bluetooth first). */
@RunWith(RobolectricTestRunner.class)
public class LockUserKeysTest {
    /**
     * Phones that serve as account names here; they differ from LockUsersTest's phones, so the two
     * test classes create separate accounts.
     */
    private static final String OWNER = "13800000021";
    private static final String GUEST = "13800000022";
    private ServerStandIn server;
    private LockStandIn lock;
    /**
     * Set only by bind; keys() reads it, so every test calls bind before touching keys.
     */
    private String lockId;

    @Before
    public void setUp() throws Exception {
        // A server per test; tearDown stops it after each one.
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        server.addAccount(GUEST, "secret2");
        LockUsersTest.phoneWithBluetooth();
        // Kept so tests can reset it and read the frames it received in lock.received.
        lock = new LockStandIn("KLOCK-6C1", "C4:7F:51:0A:22:02").install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * true picks "KS507_s" and false picks "KS507", so the flag only chooses which branch
     * bind(String) takes for the channel code.
     */
    private void bind(boolean newProtocol) {
        bind(newProtocol ? "KS507_s" : "KS507");
    }

    /** Binds a lock of the model; the "_s" models speak the new protocol. */
    private void bind(String model) {
        // Only the "_s" suffix decides this: "KS7A5_s" also takes the new-protocol channel, while
        // "KS507" registers directly.
        String channel = model.endsWith("_s") ? lock.newProtocolChannelCode() : lock.registerDirectly();
        Map<String, String> p = new HashMap<>();
        p.put("deviceName", "Front door");
        p.put("model", model);
        p.put("address", lock.mac());
        p.put("channelCode", channel);
        p.put("platformCode", "1");
        p.put("version", "KL-V3.1.0-2101010"); // firmware of 2021: passwords per user
        // The id from the bind reply is what keys() later looks up; the guest is added with
        // ROLE_USER and the role name "Guest", the name guestPage searches for.
        lockId = (String) server.bindLock(OWNER, p).get("id");
        server.addLockUser(lockId, GUEST, ServerStandIn.ROLE_USER, "Guest");
    }

    /** Lock page -> users -> Guest. */
    private static UserAdminDetailActivity guestPage() {
        // Logs in as OWNER with the password from setUp each time it is called, starting from the
        // main screen.
        return LockUsersTest.openUser(LockUsersTest.usersPage(OWNER, "secret1"), "Guest");
    }

    /**
     * Returns whatever list the server holds under kind for GUEST, read fresh on each call, so it
     * reflects renames and deletes already done; the cast takes that entry to be a list of key
     * maps.
     */
    private List<Map<String, Object>> keys(String kind) {
        for (Map<String, Object> u : server.lockUsers(lockId)) {
            if (GUEST.equals(u.get("phone"))) return (List<Map<String, Object>>) u.get(kind);
        }
        // Reached only when the guest is not among the lock's users on the server.
        throw new AssertionError("no guest");
    }

    @Test
    public void renameAFingerprintThenDeleteItFromTheLockAndTheServer() {
        bind(false);
        UserRoutes.lockReportsKey(server, lockId, GUEST, UserRoutes.FINGERS, "07", "Thumb");
        UserAdminDetailActivity detail = guestPage();
        // The guest has exactly one seeded fingerprint, so position 0 opens its change screen with
        // its name "Thumb".
        detail.mDataBinding.userFingerprintGv.performItemClick(null, 0, 0);
        UserFingerprintChangeActivity change = Screens.next(detail, UserFingerprintChangeActivity.class);
        assertEquals("Thumb", change.mDataBinding.changeFingerprintName.getText().toString());
        change.mDataBinding.changeFingerprintName.setText("Index");
        change.findViewById(R.id.common_complete_btn).performClick();
        // The screen finishes once the rename is done, so the server check below runs only after
        // that.
        Screens.waitFor("the rename", change::isFinishing);
        assertEquals("Index", keys(UserRoutes.FINGERS).get(0).get("name"));

        detail.mDataBinding.userFingerprintGv.performItemClick(null, 0, 0);
        UserFingerprintChangeActivity again = Screens.next(detail, UserFingerprintChangeActivity.class);
        again.findViewById(R.id.fingerprint_delete).performClick();
        // Read before confirming: if the client is not yet connected, the confirm is followed by
        // the Bluetooth prompt that the next helper answers.
        boolean ask = !BleManager.getClient().isConnected();
        press(R.id.btn_confirm); // sure?
        LockUsersTest.turnOnBluetoothIfAsked(ask);
        Screens.waitFor("the delete", again::isFinishing);
        assertTrue(keys(UserRoutes.FINGERS).isEmpty());
        // The frame list is passed as the failure message so the frames actually sent show up when
        // no frame starts with the expected prefix.
        assertTrue(lock.received.toString(), lock.received.stream().anyMatch(f -> f.startsWith("AA1112000107")));
    }

    @Test
    public void aFingerprintStaysWhenTheLockCannotForgetIt() {
        bind(false);
        UserRoutes.lockReportsKey(server, lockId, GUEST, UserRoutes.FINGERS, "07", "Thumb");
        // The reset makes the delete fail at the lock, so the server entry must survive.
        lock.resetAtTheDoor(); // the lock has forgotten its binding: it refuses the delete
        UserAdminDetailActivity detail = guestPage();
        detail.mDataBinding.userFingerprintGv.performItemClick(null, 0, 0);
        UserFingerprintChangeActivity change = Screens.next(detail, UserFingerprintChangeActivity.class);
        change.findViewById(R.id.fingerprint_delete).performClick();
        boolean ask = !BleManager.getClient().isConnected();
        press(R.id.btn_confirm);
        LockUsersTest.turnOnBluetoothIfAsked(ask);
        // Any non-empty message in the latest dialog counts as the failure, without checking its
        // wording.
        Screens.waitFor("the failure", () -> dialog().isShowing() && dialog().findViewById(R.id.dialog_msg) != null
                && ((TextView) dialog().findViewById(R.id.dialog_msg)).getText().length() > 0);
        // The fingerprint is still listed once on the server because the lock refused to forget
        // it.
        assertEquals(1, keys(UserRoutes.FINGERS).size());
    }

    /** Deletes the key open on this screen locally over Bluetooth: confirm, then "locally" of remote, line, locally. */
    private void deleteLocally(android.app.Activity change) {
        // The same delete button id serves every screen this helper gets, the password change
        // screen as well as the card change screen.
        change.findViewById(R.id.card_delete).performClick();
        press(R.id.btn_confirm);
        // The list of delete options that appears after the confirm.
        ViewGroup items = dialog().findViewById(R.id.dialog_user_message);
        // Read before picking the option, since that option is what starts the Bluetooth work.
        boolean ask = !BleManager.getClient().isConnected();
        items.getChildAt(2).performClick(); // remote, line, locally
        LockUsersTest.turnOnBluetoothIfAsked(ask);
        // Returns only once the change screen finishes, so callers may check the server right
        // after.
        Screens.waitFor("the delete", change::isFinishing);
    }

    @Test
    public void renameAPasswordThenDeleteItLocallyOverBluetooth() {
        bind(true);
        UserRoutes.lockReportsKey(server, lockId, GUEST, UserRoutes.PWDS, "12", "Door code");
        UserAdminDetailActivity detail = guestPage();
        // Guest's page must show the password section before its list can be clicked.
        assertTrue(detail.mDataBinding.pwd.isShown());
        detail.mDataBinding.pwdList.performItemClick(null, 0, 0);
        UserDoorPwdChangeActivity change = Screens.next(detail, UserDoorPwdChangeActivity.class);
        change.mDataBinding.changeName.setText("Backdoor");
        change.findViewById(R.id.common_complete_btn).performClick();
        Screens.waitFor("the rename", change::isFinishing);
        // Only one password was seeded, so the renamed entry is the first.
        assertEquals("Backdoor", keys(UserRoutes.PWDS).get(0).get("name"));

        detail.mDataBinding.pwdList.performItemClick(null, 0, 0);
        UserDoorPwdChangeActivity again = Screens.next(detail, UserDoorPwdChangeActivity.class);
        deleteLocally(again);
        assertTrue(keys(UserRoutes.PWDS).isEmpty());
        // delete key: type 00 (password), id 12
        assertTrue(lock.received.stream().anyMatch(f -> f.startsWith("AA1112")));
    }

    @Test
    public void renameOneCardThenDeleteAnotherLocallyOverBluetooth() {
        bind(true);
        UserRoutes.lockReportsKey(server, lockId, GUEST, UserRoutes.CARDS, "5", "Blue");
        UserRoutes.lockReportsKey(server, lockId, GUEST, UserRoutes.CARDS, "6", "Red");
        UserAdminDetailActivity detail = guestPage();
        // Waits until both cards are listed, since position 1 is clicked later.
        Screens.waitFor("the cards", () -> detail.mDataBinding.cardList.getAdapter().getCount() >= 2);
        detail.mDataBinding.cardList.performItemClick(null, 0, 0);
        UserCardChangeActivity change = Screens.next(detail, UserCardChangeActivity.class);
        change.mDataBinding.changeCardName.setText("Fob");
        change.findViewById(R.id.common_complete_btn).performClick();
        Screens.waitFor("the rename", change::isFinishing);
        // The first stored card carries the new name, which ties position 0 on screen to the first
        // card reported.
        assertEquals("Fob", keys(UserRoutes.CARDS).get(0).get("name"));

        // The second row; the asserts below show the renamed first card is the one that stays.
        detail.mDataBinding.cardList.performItemClick(null, 1, 1);
        UserCardChangeActivity again = Screens.next(detail, UserCardChangeActivity.class);
        deleteLocally(again);
        // One of the two cards is left on the server after the local delete.
        assertEquals(1, keys(UserRoutes.CARDS).size());
        assertEquals("Fob", keys(UserRoutes.CARDS).get(0).get("name"));
        // delete key: type 02 (card), id 6
        assertTrue(lock.received.toString(), lock.received.stream().anyMatch(f -> f.startsWith("AA11120003020006")));
    }

    @Test
    public void enrolAFingerprintAtTheLockAndNameIt() {
        // No fingerprint is seeded, so the fingerprint grid holds only its add button.
        bind(false);
        UserAdminDetailActivity detail = guestPage();
        detail.mDataBinding.userFingerprintGv.performItemClick(null, 0, 0); // the add button
        FingerAddActivity add = Screens.next(detail, FingerAddActivity.class);
        // Read before the add is started, since the add is what needs the link to the lock.
        boolean ask = !BleManager.getClient().isConnected();
        add.mDataBinding.addBtn.performClick();
        LockUsersTest.turnOnBluetoothIfAsked(ask);
        // the lock takes three samples, then the app confirms and the server stores the page id
        Screens.waitFor("the name prompt", () -> dialog().isShowing() && dialog().findViewById(R.id.dialog_input) != null);
        // The server already holds the new fingerprint when the name prompt appears, before it has
        // a name.
        assertEquals(1, keys(UserRoutes.FINGERS).size());
        ((TextView) dialog().findViewById(R.id.dialog_input)).setText("Thumb");
        press(R.id.btn_confirm);
        Screens.waitFor("the name", add::isFinishing);
        // The single fingerprint, read after the name prompt was confirmed and the add screen
        // finished.
        Map<String, Object> finger = keys(UserRoutes.FINGERS).get(0);
        assertEquals("Thumb", finger.get("name"));
        assertTrue(lock.received.toString(), lock.received.stream().anyMatch(f -> f.startsWith("AA1124"))); // samples confirmed
    }

    @Test
    public void giveTheOwnersFaceToAUserThenRenameAndDeleteIt() {
        bind("KS7A5_s"); // the model with a face reader
        // The face belongs to OWNER with an empty name, so Guest starts with none and the
        // allocation list offers exactly this one.
        UserRoutes.lockReportsKey(server, lockId, OWNER, UserRoutes.FACES, "3", "");
        UserAdminDetailActivity first = guestPage();
        assertTrue(first.mDataBinding.face.isShown());
        first.mDataBinding.faceList.performItemClick(null, 0, 0); // the add button
        FaceAllocationActivity give = Screens.next(first, FaceAllocationActivity.class);
        android.widget.ListView rows = give.mDataBinding.listview;
        // Waits for exactly one offered face before building its row.
        Screens.waitFor("the lock's faces", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Builds row 0 from the adapter directly, so its check box can be clicked without laying
        // out the list.
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        ((android.widget.CompoundButton) row.findViewById(R.id.check_image)).performClick();
        give.mDataBinding.save.performClick();
        // The allocation is done when a dialog with a confirm button shows.
        Screens.waitFor("the allocation", () -> dialog() != null && dialog().isShowing()
                && dialog().findViewById(R.id.btn_confirm) != null);
        // The face is already counted for Guest on the server before the dialog is confirmed.
        assertEquals(1, keys(UserRoutes.FACES).size());
        press(R.id.btn_confirm);
        // Confirming the dialog finishes the allocation screen at once.
        assertTrue(give.isFinishing());

        // back on Guest's page, still open: a pull reloads it
        UserAdminDetailActivity detail = first;
        // Guest's page does not reload on its own, so a pull to refresh fetches the new face.
        com.sylelix.hoursekeeper.business.main.MainTabsTest.pullDown(detail.mDataBinding.refreshLayout);
        // More than one item means the face is listed next to the single item that was there
        // before.
        Screens.waitFor("the face on Guest's page", () -> detail.mDataBinding.faceList.getAdapter().getCount() > 1);
        detail.mDataBinding.faceList.performItemClick(null, 0, 0);
        FaceChangeActivity change = Screens.next(detail, FaceChangeActivity.class);
        change.mDataBinding.changeFaceName.setText("Smile");
        change.findViewById(R.id.common_complete_btn).performClick();
        Screens.waitFor("the rename", change::isFinishing);
        // Only one face is stored for Guest, so the renamed one is the first.
        assertEquals("Smile", keys(UserRoutes.FACES).get(0).get("name"));
        detail.mDataBinding.faceList.performItemClick(null, 0, 0);
        FaceChangeActivity again = Screens.next(detail, FaceChangeActivity.class);
        again.findViewById(R.id.face_delete).performClick();
        press(R.id.btn_confirm);
        // Waits on the server instead of on the screen finishing; no Bluetooth prompt is answered
        // in this path.
        Screens.waitFor("the delete", () -> keys(UserRoutes.FACES).isEmpty());
    }
}
