package com.sylelix.hoursekeeper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sylelix.standin.ServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app's screens under Robolectric the way a user would, against the server stand-in. */
public final class Screens {
    private Screens() {
    }

    /**
     * Starts the server stand-in and points the app at it. Each test has a new Application, while ARouter and the
     * Bluetooth client are process-wide: they are set up again for this one, as a new process would.
     */
    public static ServerStandIn server() throws Exception {
        // the earlier tests' screens are never destroyed: a new process has no activities, no EventBus
        // subscribers, no cached lock or Bluetooth sessions, no push state reported and no logout prompt on screen
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field stack = com.sylelix.base.core.app.ActivityStack.class.getDeclaredField("instance");
        stack.setAccessible(true);
        stack.set(null, null);
        com.sylelix.hoursekeeper.library.util.DeviceCache.clearSettingDevice();
        com.sylelix.ble.session.BleClientCache.clear();
        com.sylelix.hoursekeeper.library.common.LogoutState.logoutShowing = false;
        // nor the earlier test's requests still under way (the HTTP client is process-wide): their answers, or their
        // retries against this test's server, would reach the earlier screens on this test's main looper
        com.zhy.http.okhttp.OkHttpUtils http = com.zhy.http.okhttp.OkHttpUtils.getInstance();
        okhttp3.Dispatcher calls = http.getOkHttpClient().dispatcher();
        calls.cancelAll();
        long end = System.currentTimeMillis() + 30000;
        while (calls.runningCallsCount() > 0 || calls.queuedCallsCount() > 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the earlier test's requests do not end");
            Thread.sleep(10);
        }
        java.lang.reflect.Field delivery = com.zhy.http.okhttp.OkHttpUtils.class.getDeclaredField("mDelivery");
        delivery.setAccessible(true);
        ((android.os.Handler) delivery.get(http)).removeCallbacksAndMessages(null);
        for (String f : new String[]{"submitted", "connStatus", "disconnStatus"}) {
            java.lang.reflect.Field push = com.sylelix.hoursekeeper.jpush.AntsJpushReceiver.class.getDeclaredField(f);
            push.setAccessible(true);
            push.set(null, f.equals("submitted") ? (Object) false : "");
        }
        com.sylelix.ble.core.BleManager.getClient().release();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().destroy();
        com.alibaba.android.arouter.launcher.ARouter.init(RuntimeEnvironment.getApplication());
        ServerStandIn server = new ServerStandIn().start();
        System.setProperty("hoursekeeper.baseUrl", server.url());
        // the camera lock's cloud, and no cloud session from an earlier test
        if (cloud != null) cloud.stop();
        cloud = new com.sylelix.standin.CameraCloudStandIn().start();
        System.setProperty("ellazo.cloudHost", cloud.url());
        com.sylelix.jjhome.ApiClient.token = null;
        com.sylelix.jjhome.ApiClient.initialized = false;
        // nor its camera sessions (a live view left open by an earlier test)
        com.example.jjhome.network.DeviceUtils.stopAllSessions();
        com.sylelix.standin.camera.CameraStandIn.clear();
        return server;
    }

    /** A form post to the server stand-in from elsewhere (another phone, or this account's other phone), as the app posts; the answer's body. */
    public static String post(ServerStandIn server, String path, String accessToken, String form) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        if (accessToken != null) c.setRequestProperty("accessToken", accessToken);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static com.sylelix.standin.CameraCloudStandIn cloud;

    /** The camera cloud stand-in that server() started for this test. */
    public static com.sylelix.standin.CameraCloudStandIn cloud() {
        return cloud;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers each runtime-permission prompt the activity shows, as a user would. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest last = null;
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
            if (req == null || req == last) return;
            last = req;
            int[] results = new int[req.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
            }
            activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        }
    }

    /** Waits for the activity to start the expected screen, then creates and shows that screen. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextScreen(from, expected).get();
    }

    /** As next, with the screen's controller, for a test that takes the screen through its life (leaving it, say). */
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> nextScreen(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /** The view with this id in the newest showing dialog that has one (a loading spinner may be on top). */
    public static View inDialog(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) return v;
        }
        return null;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public static void type(TextView field, String text) {
        field.setText(text);
    }
}
