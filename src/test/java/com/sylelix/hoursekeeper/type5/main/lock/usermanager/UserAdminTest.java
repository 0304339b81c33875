package com.sylelix.hoursekeeper.type5.main.lock.usermanager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.LockSettingsTest;
import com.sylelix.hoursekeeper.type5.main.lock.SettingActivity;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The lock's users by role, from the settings screen: change a role, hand the lock over. */
@RunWith(RobolectricTestRunner.class)
public class UserAdminTest {
    private static final String OWNER = LockSettingsTest.OWNER;
    private static final String GUEST = LockSettingsTest.GUEST;
    private ServerStandIn server;
    private Map<String, Object> lock;
    private Map<String, Object> guest;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(OWNER, "secret1");
        server.addAccount(GUEST, "secret2");
        lock = LockSettingsTest.bind(server, OWNER, "Front door", "610", true);
        // The returned map is kept so later waits can read its "role" field as the server updates
        // it.
        guest = server.addLockUser((String) lock.get("id"), GUEST, ServerStandIn.ROLE_USER, "Guest");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the row of the user list, as a finger would. */
    private static void tapRow(UserAdminActivity screen, int position) {
        // A null convert view makes the adapter build a fresh row for that position, and the click
        // goes to the row's list_item view.
        View row = screen.mDataBinding.listview.getAdapter().getView(position, null, screen.mDataBinding.listview);
        row.findViewById(R.id.list_item).performClick();
    }

    /** Picks an entry of the role choice sheet. */
    private static void pick(String text) {
        // Only direct children of the sheet's container are searched, and the first TextView whose
        // text matches exactly is clicked. If none matches, the AssertionError fails the test.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_user_message);
        for (int i = 0; i < items.getChildCount(); i++) {
            View v = items.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void ownerChangesAUsersRoleThenHandsTheLockOver() {
        SettingActivity settings = LockSettingsTest.openSettings(OWNER, "secret1", 0);
        settings.mDataBinding.userAdminLayout.performClick();
        UserAdminActivity screen = Screens.next(settings, UserAdminActivity.class);
        // Two rows come from setUp: the owner's and the guest's.
        Screens.waitFor("the users", () -> screen.mDataBinding.listview.getCount() == 2);
        assertEquals(1, ((LockUser) screen.mDataBinding.listview.getItemAtPosition(0)).getRole());

        // the owner's own row only explains
        tapRow(screen, 0);
        assertEquals(screen.getString(R.string.public_super_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
        // The tip dialog is confirmed here so the next tap opens the guest's sheet, not this
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        tapRow(screen, 1);
        pick(screen.getString(R.string.public_user_admin_person));
        // The server-side role is checked first, then the list row, which only changes once the
        // screen reloads.
        Screens.waitFor("the new role", () -> Integer.valueOf(ServerStandIn.ROLE_ADMIN).equals(guest.get("role")));
        Screens.waitFor("the reloaded list", () -> ((LockUser) screen.mDataBinding.listview.getItemAtPosition(1)).getRole() == 2);

        tapRow(screen, 1);
        pick(screen.getString(R.string.public_user_admin_owner));
        // The hand-over needs a second confirmation. Afterwards the screen finishes, the guest
        // becomes super admin and the lock's ownerId becomes the guest's userId.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Screens.waitFor("the hand-over", screen::isFinishing);
        assertEquals(ServerStandIn.ROLE_SUPER_ADMIN, guest.get("role"));
        assertEquals(guest.get("userId"), lock.get("ownerId"));
    }
}
