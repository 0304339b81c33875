/*
 * Tests push handling from login onward: registering the phone for push, the JPush alias and tags,
 * the notice shown when the account logs in on another phone, the owner-transfer notice, and
 * opening the message centre from a notification. setUp creates two accounts and a lock owned by
 * OWNER, with PHONE added as its admin, so the phone's tags carry a device, model and role entry
 * for that lock. The helpers read the registration id and its tags, the message of the newest
 * dialog, and the screens started by the application. Each test stops its server in tearDown.
 */
package com.sylelix.hoursekeeper.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sylelix.base.core.util.Md5Utils;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.account.login.LoginActivity;
import com.sylelix.hoursekeeper.business.mine.message.MessageCenterActivity;
import com.sylelix.hoursekeeper.business.mine.personal.PersonalDataActivity;
import com.sylelix.hoursekeeper.business.mine.personal.PersonalDataJobsTest;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.standin.MineRoutes;
import com.sylelix.standin.ServerStandIn;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Push messages: registration, the offline notice, owner transfer and notification taps, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private static final String PHONE = "13800000041";
    private static final String OWNER = "13800000042";
    private static final String MAC = "C4:7F:51:0A:41:01";
    private ServerStandIn server;
    /**
     * Set in setUp; it appears in the "device_" tag and names the lock handed over in the transfer
     * test.
     */
    private String lockId;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(PHONE, "secret1");
        server.addAccount(OWNER, "secret2");
        Map<String, String> p = new HashMap<>();
        p.put("deviceName", "Front door");
        p.put("model", "KS606");
        p.put("address", MAC);
        p.put("platformCode", "110");
        p.put("version", "3.1.0");
        lockId = (String) server.bindLock(OWNER, p).get("id");
        // PHONE is added as an admin, and the tests expect this to show as the "_2" suffix of its
        // role tag.
        server.addLockUser(lockId, PHONE, ServerStandIn.ROLE_ADMIN, "Anna");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String registrationId() {
        return JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
    }

    private static Set<String> tags() {
        return JPushServer.tags(registrationId());
    }

    /** The message of the newest showing dialog that has one. */
    private static String dialogMessage() {
        TextView msg = (TextView) Screens.inDialog(com.sylelix.hoursekeeper.library.R.id.dialog_msg);
        // Gives "" when no dialog shows, so the waitFor conditions that compare text just stay
        // false and poll again.
        return msg == null ? "" : msg.getText().toString();
    }

    private static Intent startedByApp(Class<?> screen) {
        // A one-element array, because the lambda can't assign to a local variable.
        Intent[] found = new Intent[1];
        Screens.waitFor(screen.getSimpleName(), () -> {
            Intent i;
            // On each poll, every queued intent is taken off the application's queue and the last
            // match is kept; intents for other screens are used up and lost to later calls.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void loginRegistersThePhoneForPushAndLogoutClearsAliasAndTags() {
        PersonalDataActivity personal = PersonalDataJobsTest.openFromMine(PHONE, "secret1", b -> b.personal, PersonalDataActivity.class);
        String id = registrationId();
        // Login must have produced a non-empty registration id.
        assertTrue(id.length() > 0);
        // both the alias and the tags were stored: the registration goes to the server with their results
        Screens.waitFor("the registration upload", () -> server.pushRegistration(PHONE) != null);
        // The uploaded value is the id plus "_1_1"; for an id "abc" the server holds "abc_1_1".
        assertEquals(id + "_1_1", server.pushRegistration(PHONE));
        assertEquals(AntsApplication.getUserInfo().getId(), JPushServer.alias(id));
        // The mdToken tag is the MD5 of the access token. The model tag comes from the lock's
        // "model" field. The role tag is the MAC without colons plus the role: C4:7F:51:0A:41:01
        // becomes C47F510A4101, and admin gives "_2".
        assertTrue(tags().toString(), tags().containsAll(java.util.List.of(
                "mdToken_" + Md5Utils.md5(AntsApplication.getUserInfo().getAccessToken()),
                "device_" + lockId, "model_KS606", "role_C47F510A4101_2")));

        personal.mDataBinding.loginBtn.performClick();
        PersonalDataJobsTest.confirm();
        Screens.waitFor("the login screen", () -> shadowOf(personal).getNextStartedActivity() != null);
        // Logout removes the alias and every tag from the registration id, which itself stays the
        // same.
        assertNull(JPushServer.alias(id));
        assertTrue(tags().isEmpty());
    }

    @Test
    public void loggingInOnAnotherPhoneShowsTheOfflineNoticeAndGoesBackToLogin() throws Exception {
        AccountJobsTest.logIn(PHONE, "secret1");
        // A second login with the same account is what triggers the offline notice on this phone.
        AccountJobsTest.logInOnAnotherPhone(server, PHONE, "secret1");
        Screens.waitFor("the offline notice", () -> "Your account has logged in on another phone".equals(dialogMessage()));
        Screens.inDialog(com.sylelix.hoursekeeper.library.R.id.btn_confirm).performClick();
        // The login screen is started from the application context, not from an activity, so it is
        // looked for among the application's started intents.
        startedByApp(LoginActivity.class);
    }

    @Test
    public void newOwnerGetsTheTransferNoticeAndTheLockListReloads() {
        AccountJobsTest.logIn(PHONE, "secret1");
        assertTrue(tags().contains("role_C47F510A4101_2"));
        server.transferOwner(lockId, PHONE);
        // The notice names the previous owner and the lock's deviceName from setUp.
        Screens.waitFor("the transfer notice", () -> (OWNER + " made you the owner of Front door").equals(dialogMessage()));
        // the refresh push reloads the locks: the phone's tags now carry its new role
        Screens.waitFor("the reloaded locks", () -> tags().contains("role_C47F510A4101_1"));
    }

    @Test
    public void tappingAMessageNotificationOpensTheMessageCentre() throws Exception {
        AccountJobsTest.logIn(PHONE, "secret1");
        MineRoutes.of(server).notice(PHONE, "Front door", "Low battery", "2026-03-01 08:15:00");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The text joins the lock name and the message with " : ".
        assertEquals("Front door : Low battery", shadowOf(n).getContentText().toString());
        n.contentIntent.send();
        // Under Robolectric, sending the content intent only records the started intent, so the
        // message centre is built here from that recorded intent.
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class,
                startedByApp(MessageCenterActivity.class)).setup().get();
        Screens.waitFor("the notice in the list", () -> centre.mDataBinding.listView.getAdapter() != null
                && centre.mDataBinding.listView.getAdapter().getCount() == 1);
        // Opening the message centre leaves no notification showing.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
