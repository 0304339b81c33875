/*
 * Robolectric tests cover a lock's user list: adding a user whom the lock then learns, refusing a
 * repeated phone or an empty name, changing a user's role and name, deleting a user with their
 * keys, and the limits on what an admin may do. setUp prepares a phone with Bluetooth, location
 * and permissions, then binds an old-protocol lock for OWNER. The static helpers are shared with
 * LockUserKeysTest: they log in, walk from the lock list to the users page and a user's details,
 * and read or press parts of the latest dialog. Results are checked on the server through
 * lockUsers, in the lock's users list, and in the frames the lock received.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.ble.core.BleManager;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.LockListFragment;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.main.MainTabsTest;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.LockActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.add.UserAdminAddActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.UserAdminDetailActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail.UserNameAndPhoneChangeActivity;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.UserRoutes;
import com.sylelix.standin.lock.LockStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A lock's users: list, add (the lock learns the user's key over Bluetooth), details, role, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class LockUsersTest {
    /**
     * Phones that serve as account names; setUp creates both accounts with their passwords.
     */
    private static final String OWNER = "13800000011";
    private static final String GUEST = "13800000012";
    private ServerStandIn server;
    private LockStandIn lock;
    /**
     * Bound fresh in every setUp, so each test starts with only the owner on the lock.
     */
    private String lockId;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        server.addAccount(GUEST, "secret2");
        phoneWithBluetooth();
        // an old-protocol lock the owner bound (the lock registered the app and knows the owner)
        lock = new LockStandIn("KLOCK-507", "C4:7F:51:0A:22:01").install();
        // The lock knows the owner before the server binds it, so the owner is the only lock user
        // at the start.
        lockId = bindOldProtocolLock(server, lock, OWNER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A phone with Bluetooth on and the permissions it asks for given. */
    static void phoneWithBluetooth() {
        // Grants scanning, connecting and fine location, so the app does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location is switched on as well, alongside the permissions granted above.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Turns the Bluetooth adapter on, so tests answer at most the prompt that
        // turnOnBluetoothIfAsked handles.
        shadowOf(((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter()).setEnabled(true);
    }

    /** An old-protocol lock the owner bound: the lock registered the app and knows the owner. Returns its id. */
    static String bindOldProtocolLock(ServerStandIn server, LockStandIn lock, String owner) {
        // The channel code comes from the lock registering directly, the old-protocol path.
        String channel = lock.registerDirectly();
        // The lock learns the owner's phone before the server bind.
        lock.addPhoneUser(owner);
        Map<String, String> p = new HashMap<>();
        p.put("deviceName", "Front door");
        p.put("model", "KS507");
        p.put("address", lock.mac());
        p.put("channelCode", channel);
        p.put("platformCode", "1");
        // A plain version string, unlike the prefixed one LockUserKeysTest sends.
        p.put("version", "3.1.0");
        return (String) server.bindLock(owner, p).get("id");
    }

    /** Lock page -> users. */
    static UserManagerActivity usersPage(String phone, String password) {
        // Logs in and switches to the device tab, where the lock list lives.
        MainActivity main = AccountJobsTest.logIn(phone, password);
        main.mDataBinding.radiobuttonMyDevice.performClick();
        LockListFragment list = MainTabsTest.tab(main, LockListFragment.class);
        // Waits for at least one lock and opens the first, so callers rely on their lock being at
        // position 0.
        Screens.waitFor("the lock list", () -> list.mDataBinding.listView.getCount() > 0);
        list.mDataBinding.listView.performItemClick(null, 0, 0);
        LockActivity page = Screens.next(main, LockActivity.class);
        // The users button must be visible, which it is once the lock page has loaded.
        Screens.waitFor("the lock page", () -> page.mDataBinding.userManager.isShown());
        page.mDataBinding.userManager.performClick();
        return Screens.next(page, UserManagerActivity.class);
    }

    /**
     * Reads the names shown in the users grid, in child order.
     */
    private static List<String> shownUsers(UserManagerActivity users) {
        RecyclerView grid = users.mDataBinding.userList;
        // Measuring and laying out at 1000 by 1000 makes the RecyclerView create child views; only
        // rows placed inside that area are read.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
        }
        return names;
    }

    static UserAdminDetailActivity openUser(UserManagerActivity users, String name) {
        Screens.waitFor(name + " in the list", () -> shownUsers(users).contains(name));
        // The index in shownUsers matches the child index because both walk the same children in
        // order.
        users.mDataBinding.userList.getChildAt(shownUsers(users).indexOf(name)).performClick();
        UserAdminDetailActivity detail = Screens.next(users, UserAdminDetailActivity.class);
        // Returns only once the detail page shows the chosen name, so callers can act on loaded
        // data.
        Screens.waitFor("the user's details", () -> name.equals(detail.mDataBinding.userName.getText().toString()));
        return detail;
    }

    static Dialog dialog() {
        // The most recent dialog Robolectric has seen, which may be null or already closed.
        return ShadowDialog.getLatestDialog();
    }

    static void press(int id) {
        // Clicks the view with that id in the latest dialog, then waits through Screens.waitFor.
        dialog().findViewById(id).performClick();
        Screens.waitFor("the press", () -> true);
    }

    static String message() {
        Dialog d = dialog();
        // Gives "" when no dialog exists, it is not showing, or it has no message view, so tests
        // can compare messages without null checks.
        TextView v = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_msg);
        return v == null ? "" : v.getText().toString();
    }

    /** With no link to the lock yet, the app first asks to have Bluetooth on and be near the lock. */
    static void turnOnBluetoothIfAsked(boolean ask) {
        // Callers compute ask from the connection state before their action; when already
        // connected no prompt is expected.
        if (!ask) return;
        Screens.waitFor("the Bluetooth prompt", () -> dialog() != null && dialog().isShowing()
                && dialog().findViewById(R.id.btn_confirm) != null);
        press(R.id.btn_confirm);
    }

    /**
     * Null when the phone is not among the lock's users on the server.
     */
    private Map<String, Object> lockUser(String phone) {
        for (Map<String, Object> u : server.lockUsers(lockId)) {
            if (phone.equals(u.get("phone"))) return u;
        }
        return null;
    }

    /** The owner opens the add form from the users page and fills it in. */
    private UserAdminAddActivity addForm(String phone, String name) {
        UserManagerActivity users = usersPage(OWNER, "secret1");
        // Waits until only the owner is listed before adding, so the add starts from a loaded
        // list.
        Screens.waitFor("the owner in the list", () -> shownUsers(users).size() == 1);
        users.mDataBinding.ivAdd.performClick();
        UserAdminAddActivity add = Screens.next(users, UserAdminAddActivity.class);
        add.mDataBinding.countryCode.setText("86"); // the dial code shown by default
        add.mDataBinding.phoneEdittext.setText(phone);
        add.mDataBinding.nicknameEdittext.setText(name);
        return add;
    }

    private UserAdminAddActivity addScreen(String phone, String name) {
        UserAdminAddActivity add = addForm(phone, name);
        // Read before the add is sent, since sending is what needs the link to the lock.
        boolean ask = !BleManager.getClient().isConnected();
        add.mDataBinding.tvDone.performClick();
        turnOnBluetoothIfAsked(ask);
        return add;
    }

    @Test
    public void ownerAddsAUserTheLockLearnsAndTheListShows() {
        UserAdminAddActivity add = addScreen(GUEST, "Guest");
        // A successful add opens the new user's detail page.
        UserAdminDetailActivity detail = Screens.next(add, UserAdminDetailActivity.class);
        Screens.waitFor("the new user's details", () -> "Guest".equals(detail.mDataBinding.userName.getText().toString()));
        assertTrue(lock.users.contains(GUEST));
        // The new user is stored as ROLE_ADMIN, and the detail page shows the matching admin text.
        assertEquals(ServerStandIn.ROLE_ADMIN, lockUser(GUEST).get("role"));
        assertEquals(detail.getString(R.string.public_user_admin_person), detail.mDataBinding.userRoleText.getText().toString());
        // The toolbar's complete button is shown on this page after an add.
        assertTrue(detail.mDataBinding.toolbarComplete.isShown());
    }

    @Test
    public void aWifiOnlyPhoneOnWifiAddsAUser() {
        // a phone with no mobile radio, connected to Wi-Fi
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network that becomes the active one, with no mobile network at all.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(net).setActiveNetworkInfo(wifi);
        UserAdminAddActivity add = addForm(GUEST, "Guest");
        add.mDataBinding.tvDone.performClick();
        // The add must not stop at the disconnected message even though no mobile network exists.
        assertNotEquals(add.getString(R.string.net_state_disconnect), message());
        // Passes true, so this test expects the Bluetooth prompt every time.
        turnOnBluetoothIfAsked(true);
        Screens.next(add, UserAdminDetailActivity.class);
        assertTrue(lock.users.contains(GUEST));
        assertEquals(ServerStandIn.ROLE_ADMIN, lockUser(GUEST).get("role"));
    }

    @Test
    public void addingAUserIsUndoneWhenTheLockRefusesTheKey() {
        lock.resetAtTheDoor(); // the lock has forgotten its binding: it refuses the key
        UserAdminAddActivity add = addScreen(GUEST, "Guest");
        // the app undoes the add on the server, then shows the hint
        Screens.waitFor("the hint", () -> add.getString(R.string.public_make_sure_nearby_active).equals(message()));
        // No user is left on the server, the lock did not learn the phone, and no detail page was
        // started.
        assertNull(lockUser(GUEST));
        assertFalse(lock.users.contains(GUEST));
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void addingAPhoneAlreadyOnTheLockIsRefusedBeforeAnythingIsSent() {
        // The owner's phone is already a user of the lock.
        UserAdminAddActivity add = addForm(OWNER, "Again");
        add.mDataBinding.tvDone.performClick();
        // Refused with the repeated-phone message.
        assertEquals(add.getString(R.string.public_user_admin_phone_repeat), message());
        // no name: asked for one
        add.mDataBinding.phoneEdittext.setText(GUEST);
        add.mDataBinding.nicknameEdittext.setText("");
        add.mDataBinding.tvDone.performClick();
        assertEquals(add.getString(R.string.public_user_admin_user_name_null), message());
        // Neither attempt reached the server: the owner is still the only user.
        assertEquals(1, server.lockUsers(lockId).size());
    }

    @Test
    public void ownerChangesAUsersRoleAndNameThenDeletesThemWithTheirKeys() {
        // Guest is set up on both the server and the lock, with one fingerprint and one card, so
        // the delete has keys to clear.
        server.addLockUser(lockId, GUEST, ServerStandIn.ROLE_ADMIN, "Guest");
        lock.addPhoneUser(GUEST);
        UserRoutes.lockReportsKey(server, lockId, GUEST, UserRoutes.FINGERS, "07", "Thumb");
        UserRoutes.lockReportsKey(server, lockId, GUEST, UserRoutes.CARDS, "A1B2C3D4", "Blue card");
        UserManagerActivity users = usersPage(OWNER, "secret1");
        UserAdminDetailActivity detail = openUser(users, "Guest");

        // role: admin -> visitor
        detail.mDataBinding.userRoleSet.performClick();
        ViewGroup items = dialog().findViewById(R.id.dialog_user_message);
        items.getChildAt(2).performClick(); // person, line, visitor
        // The role is compared as an Integer because that is how the server's user map holds it.
        Screens.waitFor("the new role", () -> Integer.valueOf(ServerStandIn.ROLE_USER).equals(lockUser(GUEST).get("role")));
        Screens.waitFor("the role shown", () -> detail.getString(R.string.public_user_admin_visitor)
                .equals(detail.mDataBinding.userRoleText.getText().toString()));

        // name
        detail.mDataBinding.userName.performClick();
        UserNameAndPhoneChangeActivity rename = Screens.next(detail, UserNameAndPhoneChangeActivity.class);
        rename.mDataBinding.changeLockUser.setText("Neighbour");
        rename.findViewById(R.id.common_complete_btn).performClick();
        Screens.waitFor("the rename", () -> rename.isFinishing());
        // The new name is stored under "roleName" on the server.
        assertEquals("Neighbour", lockUser(GUEST).get("roleName"));

        // delete: the lock forgets the fingerprint, the card and the phone, then the server the user
        detail.findViewById(R.id.role_user_message_delete_role).performClick();
        // Read before the confirm, since the confirm starts the deletes at the lock.
        boolean ask = !BleManager.getClient().isConnected();
        press(R.id.btn_confirm);
        turnOnBluetoothIfAsked(ask);
        Screens.waitFor("the delete", () -> detail.isFinishing());
        // Guest is gone from both the server and the lock.
        assertNull(lockUser(GUEST));
        assertFalse(lock.users.contains(GUEST));
        List<String> frames = lock.received;
        // One prefix checks the fingerprint was deleted, the other the card; the frame list is the
        // failure message.
        assertTrue(frames.toString(), frames.stream().anyMatch(f -> f.startsWith("AA1112000107")));
        assertTrue(frames.toString(), frames.stream().anyMatch(f -> f.startsWith("AA111C0004A1B2C3D4")));
    }

    @Test
    public void anAdminCannotTouchTheOwnerOrAnotherAdmin() {
        // Guest and a second account are both admins, and Guest is the one who logs in.
        server.addLockUser(lockId, GUEST, ServerStandIn.ROLE_ADMIN, "Guest");
        server.addAccount("13800000013", "secret3");
        server.addLockUser(lockId, "13800000013", ServerStandIn.ROLE_ADMIN, "Other admin");
        UserManagerActivity users = usersPage(GUEST, "secret2");
        UserAdminDetailActivity detail = openUser(users, "Other admin");
        detail.mDataBinding.userName.performClick();
        // An admin renaming another admin is refused with the no-permission message, and no rename
        // screen opens.
        assertEquals(detail.getString(R.string.authirity_no_permission), message());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // the owner cannot be deleted at all
        detail.finish();
        // The owner is listed under the phone number, since no role name was given at bind.
        UserAdminDetailActivity owner = openUser(users, OWNER);
        // The delete section is hidden on the owner's page.
        assertFalse(owner.mDataBinding.llDelete.isShown());
    }
}
