/*
 * Tests the screen that lists Bluetooth grants for WeChat mini-program users. The first test adds
 * a grant limited by a count of uses on RemoteBleSetActivity, sees it in the list, shares it and
 * deletes it. The second test checks that a time-window grant without start and end times is
 * refused. Each test binds a lock, reaches the home page as OWNER, and then starts
 * WxGrantAuthorizationActivity straight from an intent. The server's remoteBle map, keyed by lock
 * id, shows what was saved or deleted.
 */
package com.sylelix.hoursekeeper.type5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.MainHomeFragment;
import com.sylelix.hoursekeeper.type5.main.lock.password.PasswordJobsTest;
import com.sylelix.standin.PasswordAlarmRoutes;
import com.sylelix.standin.ServerStandIn;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Bluetooth access for a WeChat mini-program user, against the server and share stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WxGrantAuthorizationTest {
    private static final String OWNER = "13800000031";
    /**
     * Made anew for each test in setUp and stopped in tearDown.
     */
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

    @Test
    public void grantWithATimesLimitIsListedSharedAndDeleted() {
        // The new lock's id, used as the key into remoteBle at the end.
        String lockId = (String) PasswordJobsTest.bind(server, OWNER, null, "3.1.0", true).get("id");
        MainHomeFragment home = PasswordJobsTest.homePage(OWNER, "secret1");
        // no screen of the app opens it: it is started by its component, as Android starts a registered screen
        Intent intent = new Intent(home.getActivity(), WxGrantAuthorizationActivity.class);
        // A non-null result shows the manifest declares the screen, so starting it by component
        // matches what Android would do.
        assertNotNull(home.getActivity().getPackageManager().resolveActivity(intent, 0));
        ActivityController<WxGrantAuthorizationActivity> screen = Robolectric.buildActivity(WxGrantAuthorizationActivity.class, intent).setup();
        WxGrantAuthorizationActivity grants = screen.get();
        ListView list = grants.mDataBinding.listView;

        grants.mDataBinding.toolbarAdd.performClick();
        RemoteBleSetActivity add = Screens.next(grants, RemoteBleSetActivity.class);
        // The grants screen is paused while the add screen is on top and resumed once it finishes,
        // which mirrors going back to it; only after the resume is the new grant expected in the
        // list.
        screen.pause();
        // A new grant defaults to the times limit, so only the count has to be typed.
        assertEquals(add.getString(R.string.public_limit_type_times), add.mDataBinding.llLimitType.getText().toString());
        Screens.type(add.mDataBinding.etTimes, "3");
        add.mDataBinding.commonCompleteBtn.performClick();
        // With no phone number the save is refused by a toast and the screen stays open.
        Screens.waitFor("the refusal", () -> "Please enter the user's mobile number".equals(Screens.lastToast()));
        assertFalse(add.isFinishing());
        Screens.type(add.mDataBinding.phone, "13900000032");
        add.mDataBinding.commonCompleteBtn.performClick();
        // The add screen finishes once the grant has been saved.
        Screens.waitFor("the saved grant", add::isFinishing);

        screen.resume();
        Screens.waitFor("the new grant", () -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("13900000032", ((TextView) row.findViewById(R.id.phone)).getText().toString());
        // The validity column is the count followed by the times suffix, for example "3" plus
        // public_temp_times.
        assertEquals("3" + grants.getString(R.string.public_temp_times), ((TextView) row.findViewById(R.id.tv_aging)).getText().toString());

        // the mini-program card goes out through WeChat only when WeChat is on the phone
        row.findViewById(R.id.share).performClick();
        Screens.waitFor("the share sheet", () -> grants.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        // The share sheet is a DialogFragment found by its tag, and clicks go to its content view.
        View sheet = ((DialogFragment) grants.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getView();
        sheet.findViewById(R.id.ll_wechat).performClick();
        // No package named com.tencent.mm is installed yet, so the WeChat option only shows the
        // not-installed toast.
        assertEquals(grants.getString(R.string.public_login_wechat_no_install), Screens.lastToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installs a package with WeChat's name into Robolectric's package manager, so the next
        // tap takes the WeChat path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        int toasts = ShadowToast.shownToastCount();
        sheet.findViewById(R.id.ll_wechat).performClick();
        // An unchanged toast count means the not-installed toast was not shown again.
        assertEquals(toasts, ShadowToast.shownToastCount());
        sheet.findViewById(R.id.btn_close).performClick();

        row.findViewById(R.id.delete).performClick();
        // Deleting asks first, and the grant is removed only after the confirm button.
        assertEquals(grants.getString(R.string.delete_this_authorization), PasswordJobsTest.message());
        PasswordJobsTest.press(R.id.btn_confirm);
        Screens.waitFor("the deletion", () -> list.getCount() == 0);
        assertEquals(grants.getString(R.string.common_delete_success), Screens.lastToast());
        // The server's list for this lock is empty again after the deletion.
        assertTrue(PasswordAlarmRoutes.of(server).remoteBle.get(lockId).isEmpty());
    }

    @Test
    public void aTimeWindowWithoutTimesIsRefusedAndTheScreenStaysOpen() {
        String lockId = (String) PasswordJobsTest.bind(server, OWNER, null, "3.1.0", true).get("id");
        MainHomeFragment home = PasswordJobsTest.homePage(OWNER, "secret1");
        Intent intent = new Intent(home.getActivity(), WxGrantAuthorizationActivity.class);
        WxGrantAuthorizationActivity grants = Robolectric.buildActivity(WxGrantAuthorizationActivity.class, intent).setup().get();

        grants.mDataBinding.toolbarAdd.performClick();
        RemoteBleSetActivity add = Screens.next(grants, RemoteBleSetActivity.class);
        add.mDataBinding.llLimitType.performClick();
        LinearLayout options = (LinearLayout) Screens.inDialog(com.sylelix.hoursekeeper.library.R.id.dialog_user_message);
        String timeLimit = add.getString(R.string.public_limit_type_time);
        // Clicks every option whose text equals the time label; the loop does not stop after a
        // match.
        for (int i = 0; i < options.getChildCount(); i++) {
            View option = options.getChildAt(i);
            if (option instanceof TextView && timeLimit.equals(((TextView) option).getText().toString())) {
                option.performClick();
            }
        }
        assertEquals(timeLimit, add.mDataBinding.llLimitType.getText().toString());
        // Choosing the time limit shows the start-time row, which the times limit hides.
        assertTrue(add.mDataBinding.llStartTime.isShown());
        Screens.type(add.mDataBinding.phone, "13900000033");
        // the days show today; the start and end times are left empty
        add.mDataBinding.commonCompleteBtn.performClick();
        Screens.waitFor("the refusal", () -> add.getString(R.string.public_aging_setting_time).equals(Screens.lastToast()));
        assertFalse(add.isFinishing());
        // getOrDefault is used because the lock may have no entry at all when nothing was ever
        // saved for it.
        assertTrue(PasswordAlarmRoutes.of(server).remoteBle.getOrDefault(lockId, Collections.emptyList()).isEmpty());
    }
}
