/*
 * Walks the whole start path once, printing each screen's visible texts. First the server gets one
 * demo account and one bound lock with reports. Then the app starts from its launch intent,
 * permissions are granted and the user logs in by password. The run ends on the main screen once
 * that lock's name appears. The server is stopped in a finally block whatever happens.
 */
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

import java.util.HashMap;
import java.util.Map;

/**
 * The start command (README): the app started from its launcher as Android would, a user who allows the
 * permission prompts and logs in with a demo account; prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Prints the screen's class name and the texts Screens.visibleTexts collects, so each printed
     * line shows what a user would see on that screen.
     */
    private static void show(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + ": " + Screens.visibleTexts(screen));
    }

    @Test
    public void startAndLogIn() throws Exception {
        ServerStandIn server = Screens.server();
        server.addAccount("13800000000", "demo1234");
        // the demo account's lock, bound the way /bind/user/lock does it, reporting its door and battery
        Map<String, String> lock = new HashMap<>();
        lock.put("model", "KS606");
        lock.put("deviceName", "Front door");
        lock.put("address", "C8:47:8C:00:00:01");
        lock.put("platformCode", "610");
        lock.put("power", "800");
        // The lock map doubles as the bind request's fields; the id the server returns is needed
        // to attach the lock's reports just below.
        String lockId = (String) server.bindLock("13800000000", lock).get("id");
        server.lockReports(lockId, 0, 800, 20);
        try {
            // the launcher's entry: the manifest's MAIN/LAUNCHER activity
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            android.content.Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The activity class is read from the launch intent rather than named, so the test
            // follows whatever the manifest declares. setup() drives it through create, start and
            // resume like a real launch.
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            show(splash);
            Screens.answerPermissions(splash, true);
            LoginActivity login = Screens.next(splash, LoginActivity.class);
            show(login);
            // The login screen offers several ways in; this click picks the password login and
            // Screens.next waits for that screen to open.
            login.mDataBinding.loginPassword.performClick();
            LoginByPasswordActivity byPassword = Screens.next(login, LoginByPasswordActivity.class);
            byPassword.mDataBinding.phoneInput.setText("13800000000");
            byPassword.mDataBinding.passwordInput.setText("demo1234");
            show(byPassword);
            byPassword.mDataBinding.loginBtn.performClick();
            MainActivity main = Screens.next(byPassword, MainActivity.class);
            // The lock list arrives after the main screen opens, so printing at once could miss
            // it; polling for "Front door", the deviceName bound above, proves the bound lock
            // reached the screen.
            Screens.waitFor("the main screen's locks", () -> Screens.visibleTexts(main).contains("Front door"));
            show(main);
            assertNotNull(main);
        } finally {
            // Stopping in finally frees the server even when a screen never appears, so a later
            // test can start its own.
            server.stop();
        }
    }
}
