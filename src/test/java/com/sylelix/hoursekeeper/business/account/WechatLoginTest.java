/*
 * Tests the WeChat button on the login screen, with the WeChat user set up on UMShareAPI before
 * the screen opens. While WeChat is not installed, the button only shows a toast. Once it is
 * installed, an open id bound to no account brings up a choice: confirm goes to password login and
 * cancel goes to registration. Registering from that path binds the open id to the new account, so
 * a later WeChat login opens the main screen. installWeChat is public and static so other tests
 * can reuse it.
 */
package com.sylelix.hoursekeeper.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.login.LoginActivity;
import com.sylelix.hoursekeeper.business.account.login.LoginByPasswordActivity;
import com.sylelix.hoursekeeper.business.account.register.RegisterActivity;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.standin.ServerStandIn;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Login with WeChat from the login screen, against the server stand-in and the WeChat sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    private static final String PHONE = "13900000031";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The WeChat app is installed on the phone. */
    public static void installWeChat() {
        // Registering the package in the package manager is enough for an installed-app check to
        // find it; nothing is launched.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The "not bound" choice the WeChat login shows (a newer one than the given dialog). */
    private static Dialog notBoundChoice(Dialog earlier) {
        // The latest dialog can still be the previous choice, so the wait needs a newer dialog
        // that is showing and has a cancel button. Passing null accepts the first such dialog.
        Screens.waitFor("the not-bound choice", () -> ShadowDialog.getLatestDialog() != earlier
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.sylelix.hoursekeeper.library.R.id.btn_cancel) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unboundWechatOffersPasswordLoginOrRegisterAndABoundOneOpensMain() throws Exception {
        // The WeChat user the sign-in returns: open id "wx-open-31", still bound to no account, so
        // the first logins reach the not-bound choice.
        UMShareAPI.get(RuntimeEnvironment.getApplication()).signInWeChatUser("wx-open-31", "Wei");
        LoginActivity login = AccountJobsTest.start(LoginActivity.class);
        login.mDataBinding.loginWechat.performClick();
        // Without the package the click only shows the not-installed toast and opens no dialog.
        assertEquals(login.getString(R.string.public_login_wechat_no_install), Screens.lastToast());

        installWeChat();
        login.mDataBinding.loginWechat.performClick();
        Dialog choice = notBoundChoice(null);
        choice.findViewById(com.sylelix.hoursekeeper.library.R.id.btn_confirm).performClick();
        assertNotNull(Screens.next(login, LoginByPasswordActivity.class));

        login.mDataBinding.loginWechat.performClick();
        // The same button opens a fresh choice; its cancel path leads to registration, which binds
        // the open id.
        notBoundChoice(choice).findViewById(com.sylelix.hoursekeeper.library.R.id.btn_cancel).performClick();
        RegisterActivity register = Screens.next(login, RegisterActivity.class);
        register.mDataBinding.countryCode.setText("86");
        register.mDataBinding.phoneInput.setText(PHONE);
        register.mDataBinding.phoneGetCode.performClick();
        Screens.waitFor("the SMS code", () -> server.lastSmsCode(PHONE) != null);
        register.mDataBinding.phoneCode.setText(server.lastSmsCode(PHONE));
        register.mDataBinding.passwordInput.setText("secret31");
        register.mDataBinding.serviceCheck.setChecked(true);
        register.mDataBinding.registerBtn.performClick();
        assertNotNull(Screens.next(register, MainActivity.class));
        // The registration stored the WeChat open id on the new account, which is what lets WeChat
        // log in to it later.
        assertEquals("wx-open-31", server.accounts.get(PHONE).get("openId"));

        // the login has expired on this phone: WeChat now logs in to the new account
        AccountJobsTest.logInOnAnotherPhone(server, PHONE, "secret31");
        LoginActivity again = AccountJobsTest.start(LoginActivity.class);
        again.mDataBinding.loginWechat.performClick();
        // The open id now belongs to this account, so the WeChat click skips the choice and opens
        // the main screen.
        assertNotNull(Screens.next(again, MainActivity.class));
        assertEquals(PHONE, AntsApplication.getUserInfo().getPhone());
    }
}
