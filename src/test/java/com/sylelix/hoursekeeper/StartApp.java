package com.sylelix.hoursekeeper;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.sylelix.hoursekeeper.business.account.login.LoginActivity;
import com.sylelix.hoursekeeper.business.account.login.LoginByPasswordActivity;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.splash.SplashActivity;
import com.sylelix.standin.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app started from its launcher as Android would, a user who allows the
 * permission prompts and logs in with a demo account; prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static void show(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + ": " + Screens.visibleTexts(screen));
    }

    @Test
    public void startAndLogIn() throws Exception {
        ServerStandIn server = Screens.server();
        server.addAccount("13800000000", "demo1234");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash);
            Screens.answerPermissions(splash, true);
            LoginActivity login = Screens.next(splash, LoginActivity.class);
            show(login);
            login.mDataBinding.loginPassword.performClick();
            LoginByPasswordActivity byPassword = Screens.next(login, LoginByPasswordActivity.class);
            byPassword.mDataBinding.phoneInput.setText("13800000000");
            byPassword.mDataBinding.passwordInput.setText("demo1234");
            show(byPassword);
            byPassword.mDataBinding.loginBtn.performClick();
            MainActivity main = Screens.next(byPassword, MainActivity.class);
            Screens.waitFor("the main screen", () -> true);
            show(main);
            assertNotNull(main);
        } finally {
            server.stop();
        }
    }
}
