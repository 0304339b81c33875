/*
 * Drives the account screens against a server given one account per test. Every run starts at the
 * splash screen, grants permissions and lets the app pick the next screen from the stored login.
 * The shared helpers start, passwordScreen and logIn are also used by other test classes, so they
 * stay static and return the screen they reached. The tests cover the stored token, field checks,
 * country codes, password reset and registration. Each check waits on what the app shows or on
 * what the server recorded, because the network calls finish asynchronously.
 */
package com.sylelix.hoursekeeper.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.findback.FindBackPwdActivity;
import com.sylelix.hoursekeeper.business.account.login.LoginActivity;
import com.sylelix.hoursekeeper.business.account.login.LoginByPasswordActivity;
import com.sylelix.hoursekeeper.business.account.register.RegisterActivity;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.main.MainDevicePagerFragment;
import com.sylelix.hoursekeeper.business.main.MainTabsTest;
import com.sylelix.hoursekeeper.business.splash.SplashActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start, log in and recover a password, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PHONE = "13800000001";
    /**
     * Created afresh before each test and stopped after it, so accounts and SMS codes never leak
     * between tests.
     */
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(PHONE, "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Which screen follows the splash depends on the stored login, so the caller names the one it
     * expects and Screens.next fails if another opens.
     */
    static <T extends android.app.Activity> T start(Class<T> next) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.answerPermissions(splash, true);
        return Screens.next(splash, next);
    }

    /** The account logs in on another phone: that phone's app posts the phone number and password to user/login. */
    public static void logInOnAnotherPhone(ServerStandIn server, String phone, String password) throws java.io.IOException {
        // The body is built by plain concatenation, so phone and password go as given. The server
        // answering with a new accessToken is what later makes a token held by this app expire.
        assertTrue(Screens.post(server, "/user/login", null, "phone=" + phone + "&password=" + password).contains("accessToken"));
    }

    static LoginByPasswordActivity passwordScreen() {
        LoginActivity login = start(LoginActivity.class);
        login.mDataBinding.loginPassword.performClick();
        return Screens.next(login, LoginByPasswordActivity.class);
    }

    /**
     * Ends only once the home tab's pager has at least one page, so callers can use the main
     * screen's tabs at once.
     */
    public static MainActivity logIn(String phone, String password) {
        LoginByPasswordActivity screen = passwordScreen();
        screen.mDataBinding.phoneInput.setText(phone);
        screen.mDataBinding.passwordInput.setText(password);
        screen.mDataBinding.loginBtn.performClick();
        MainActivity main = Screens.next(screen, MainActivity.class);
        // a user waits for the home tab to show the account's locks before going on
        androidx.viewpager.widget.ViewPager pager =
                MainTabsTest.tab(main, MainDevicePagerFragment.class).mDataBinding.viewPager;
        // Both the adapter and its count are checked because the adapter is null until the home
        // tab's data is set.
        Screens.waitFor("the home tab's locks", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return main;
    }

    @Test
    public void startWithStoredTokenOpensMainAndWithExpiredTokenOpensLogin() throws Exception {
        // The login stores the account, so the phone the app reports must be the one typed.
        logIn(PHONE, "secret1");
        assertEquals(PHONE, AntsApplication.getUserInfo().getPhone());
        // the app is opened again: the stored token logs in
        assertNotNull(start(MainActivity.class));
        // the account logs in on another phone: the stored token has expired
        logInOnAnotherPhone(server, PHONE, "secret1");
        // The second login elsewhere invalidated the stored token, so this time the splash sends
        // the user to the login screen.
        assertNotNull(start(LoginActivity.class));
    }

    @Test
    public void loginChecksFieldsAndShowsTheServersMessage() {
        LoginByPasswordActivity screen = passwordScreen();
        screen.mDataBinding.phoneInput.setText(PHONE);
        // With only the phone typed the button stays disabled; typing any password enables it,
        // even a wrong one, because the check is left to the server.
        assertFalse(screen.mDataBinding.loginBtn.isEnabled());
        screen.mDataBinding.passwordInput.setText("wrong");
        assertTrue(screen.mDataBinding.loginBtn.isEnabled());
        screen.mDataBinding.loginBtn.performClick();
        // The toast text is the server's answer, so the wait proves the app shows the server's
        // message and not a built-in one.
        Screens.waitFor("the server's answer", () -> "Wrong password".equals(Screens.lastToast()));
    }

    @Test
    public void accountOfAnotherCountryLogsInWithTheCodePickedFromTheList() {
        // Accounts of other countries are stored as country code, hyphen and number; the assertion
        // at the end checks the app logs in with exactly that form.
        server.addAccount("65-81234567", "secret65");
        LoginByPasswordActivity screen = passwordScreen();
        screen.mDataBinding.countryCode.performClick();
        Screens.waitFor("the country list", () -> Screens.inDialog(com.sylelix.countrypicker.R.id.rv_pick) != null);
        ((android.widget.TextView) Screens.inDialog(com.sylelix.countrypicker.R.id.et_search)).setText("+65");
        androidx.recyclerview.widget.RecyclerView list =
                (androidx.recyclerview.widget.RecyclerView) Screens.inDialog(com.sylelix.countrypicker.R.id.rv_pick);
        // Searching "+65" must leave exactly one row in the list; clicking it puts "65", without
        // the plus, into the code field.
        Screens.waitFor("the one row left", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertEquals("65", screen.mDataBinding.countryCode.getText().toString());
        screen.mDataBinding.phoneInput.setText("81234567");
        screen.mDataBinding.passwordInput.setText("secret65");
        screen.mDataBinding.loginBtn.performClick();
        assertNotNull(Screens.next(screen, MainActivity.class));
        assertEquals("65-81234567", AntsApplication.getUserInfo().getPhone());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginByPasswordActivity login = passwordScreen();
        login.mDataBinding.forgetPwdBtn.performClick();
        FindBackPwdActivity reset = Screens.next(login, FindBackPwdActivity.class);
        reset.mDataBinding.countryCode.setText("86");
        reset.mDataBinding.phoneInput.setText(PHONE);
        reset.mDataBinding.phoneGetCode.performClick();
        // The code request is sent asynchronously, so the test polls the server until it has
        // recorded an SMS code for this phone and then types it as a user would.
        Screens.waitFor("the SMS code", () -> server.lastSmsCode(PHONE) != null);
        reset.mDataBinding.phoneCode.setText(server.lastSmsCode(PHONE));
        reset.mDataBinding.passwordInput.setText("newsecret");
        reset.mDataBinding.registerBtn.performClick();
        // The reset screen closes itself on success; logging in with the new password then proves
        // the server stored it.
        Screens.waitFor("the reset", reset::isFinishing);
        assertNotNull(logIn(PHONE, "newsecret"));
    }

    @Test
    public void registerWithSmsCodeNeedsTheAgreementThenOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        login.mDataBinding.registration.performClick();
        RegisterActivity register = Screens.next(login, RegisterActivity.class);
        register.mDataBinding.countryCode.setText("86");
        register.mDataBinding.phoneInput.setText("13900000002");
        register.mDataBinding.phoneGetCode.performClick();
        Screens.waitFor("the SMS code", () -> server.lastSmsCode("13900000002") != null);
        register.mDataBinding.phoneCode.setText(server.lastSmsCode("13900000002"));
        register.mDataBinding.passwordInput.setText("secret22");
        register.mDataBinding.registerBtn.performClick();
        // The agreement box is still unchecked, so this first click must not create the account.
        assertFalse(server.accounts.containsKey("13900000002"));
        register.mDataBinding.serviceCheck.setChecked(true);
        register.mDataBinding.registerBtn.performClick();
        assertNotNull(Screens.next(register, MainActivity.class));
        assertEquals("13900000002", AntsApplication.getUserInfo().getPhone());
    }
}
