package com.sylelix.jjhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jjhome.network.OpenGLDrawer;
import com.example.jjhome.network.ddpush.YeePushService;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.type5.main.LockActivity;
import com.sylelix.hoursekeeper.type5.main.LockPageTest;
import com.sylelix.jjhome.activity.DoorBellActivity;
import com.sylelix.jjhome.activity.PlayActivity;
import com.sylelix.hoursekeeper.type5.main.lock.detail.CameraLockUnbindTest;
import com.sylelix.standin.CameraCloudStandIn;
import com.sylelix.standin.CameraPushStandIn;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.camera.CameraStandIn;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The camera lock (model 705): live view from the lock page, and the doorbell call from the camera's push channel or
 * from a push notification's tap.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCallsTest {
    private static final String OWNER = "13800000705";
    private static final String CAMERA = "865432109870705";
    private ServerStandIn server;
    private CameraCloudStandIn cloud;
    private CameraStandIn camera;
    private CameraPushStandIn push;
    private String lockId;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        cloud = Screens.cloud();
        server.addAccount(OWNER, "secret1");
        // The server's lock id is kept for ringing the doorbell and for the device_ push tag
        // check.
        lockId = (String) CameraLockUnbindTest.bindCameraLock(server, OWNER, CAMERA).get("id");
        // the camera was added to the account's cloud earlier and is at home on the network
        cloud.bind(OWNER, CAMERA);
        cloud.comesOnline(CAMERA);
        camera = new CameraStandIn(CAMERA, cloud).install();
        camera.nearby = false;
        push = new CameraPushStandIn().start();
        cloud.push(push);
    }

    @After
    public void tearDown() {
        push.stop();
        server.stop();
    }

    /** From the home tab's lock to its page, then the camera button: the live view. */
    public static PlayActivity openLiveView(MainActivity main) {
        LockActivity lock = LockPageTest.openLockPage(main);
        lock.mDataBinding.openCamera.performClick();
        return Screens.next(lock, PlayActivity.class);
    }

    public static OpenGLDrawer picture(PlayActivity play) {
        ViewGroup video = play.findViewById(R.id.layOutVideo);
        // Returns null until the video layout has a child. Callers check for null before asking
        // isPlaying.
        return video.getChildCount() == 0 ? null : (OpenGLDrawer) video.getChildAt(0);
    }

    public static File saved(String camera, String extension) {
        // listFiles returns null when the folder is absent, so nothing saved yet reads as null.
        File[] files = new File(Environment.getExternalStorageDirectory(), "JJhome").listFiles();
        if (files == null) return null;
        for (File f : files) {
            // The length check ignores empty files, so a recording is only counted once data is
            // written. The first match is returned.
            if (f.getName().startsWith(camera) && f.getName().endsWith(extension) && f.length() > 0) return f;
        }
        return null;
    }

    /** Waits a little and tells whether the count still grows. */
    private static boolean grows(AtomicInteger count) throws InterruptedException {
        // The count is sampled after a 300 ms settle and again 300 ms later. Any change within
        // that window counts as still growing.
        Thread.sleep(300);
        int before = count.get();
        Thread.sleep(300);
        return count.get() != before;
    }

    @Test
    public void liveViewFromTheLockPageShowsTheCameraWithSoundRecordingTalkAndSnapshot() throws Exception {
        PlayActivity play = openLiveView(AccountJobsTest.logIn(OWNER, "secret1"));
        Screens.waitFor("the camera's picture", () -> picture(play) != null && picture(play).isPlaying());

        AtomicInteger speaker = new AtomicInteger();
        // The listener adds up the bytes written to audio tracks, so a positive total means the
        // camera's sound is playing.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> speaker.addAndGet(data.length));
        play.findViewById(R.id.btn_open_voice).performClick();
        Screens.waitFor("the camera's sound", () -> speaker.get() > 0);
        play.findViewById(R.id.btn_open_voice).performClick();
        // The second click turns sound off, so the byte count must stop growing.
        assertFalse(grows(speaker));

        play.findViewById(R.id.btn_open_mac).performClick();
        Screens.waitFor("the phone's voice at the camera", () -> camera.heard.get() > 0);
        play.findViewById(R.id.btn_open_mac).performClick();
        // The microphone is off now: the camera's heard count must stay unchanged over 300 ms.
        long heard = camera.heard.get();
        Thread.sleep(300);
        assertEquals(heard, camera.heard.get());

        play.findViewById(R.id.save_video).performClick();
        // Recording runs for half a second before the second click stops it and saves an .mp4.
        Thread.sleep(500);
        play.findViewById(R.id.save_video).performClick();
        Screens.waitFor("the recording", () -> saved(CAMERA, ".mp4") != null);
        assertEquals(play.getString(R.string.common_save_success), Screens.lastToast());

        play.findViewById(R.id.screen_shot).performClick();
        Screens.waitFor("the snapshot", () -> saved(CAMERA, ".jpg") != null);
    }

    @Test
    public void anOfflineCameraShowsThatItIsNotConnected() {
        cloud.goesOffline(CAMERA);
        PlayActivity play = openLiveView(AccountJobsTest.logIn(OWNER, "secret1"));
        String message = play.getString(R.string.camera_not_connected);
        Screens.waitFor("the message", () -> message.equals(Screens.lastToast()));
    }

    /** The app's next started screen or service of this class (the host starts it as Android would). */
    private static Intent started(Class<?> type, boolean service) {
        Intent[] found = new Intent[1];
        Screens.waitFor(type.getSimpleName(), () -> {
            Intent i;
            // The service flag selects which queue of started intents is read. Intents that don't
            // match are taken off the queue and dropped, so a later call only sees newer ones.
            while ((i = service ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // An intent without a component is skipped, so the class-name check never reads
                // null.
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void theDoorbellOnThePushChannelCallsThePhoneToAnswerOrHangUp() {
        AccountJobsTest.logIn(OWNER, "secret1");
        // the camera lock in the list starts the camera's push link
        Robolectric.buildService(YeePushService.class, started(YeePushService.class, true)).create().startCommand(0, 1);
        Screens.waitFor("the phone's link and registration", () -> !push.phones.isEmpty() && !push.users.isEmpty());

        assertEquals(1, push.ring(CAMERA));
        DoorBellActivity bell = Robolectric.buildActivity(DoorBellActivity.class, started(DoorBellActivity.class, false)).setup().get();
        assertTrue(((TextView) bell.findViewById(R.id.door_msg)).getText().toString().contains(CAMERA));
        bell.findViewById(R.id.connect).performClick();
        // Answering closes the bell screen and opens the live view for the ringing camera's id.
        assertTrue(bell.isFinishing());
        Intent live = shadowOf(bell).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(CAMERA, live.getStringExtra(PlayActivity.EXTRA_DEVICE_ID));

        // A second ring opens a new bell screen; hanging up closes it without starting any screen.
        push.ring(CAMERA);
        Activity second = Robolectric.buildActivity(DoorBellActivity.class, started(DoorBellActivity.class, false)).setup().get();
        second.findViewById(R.id.hang_up).performClick();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void tappingTheDoorbellNotificationCallsThePhoneForThatLock() throws Exception {
        AccountJobsTest.logIn(OWNER, "secret1");
        String phone = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // The ring is sent only once the phone's push tags include this lock, so the notification
        // can reach it.
        Screens.waitFor("the lock's push tag", () -> JPushServer.tags(phone).contains("device_" + lockId));
        server.ringDoorbell(lockId);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        // Sending the notification's content intent acts as the user's tap; the bell screen it
        // starts is then built.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        DoorBellActivity bell = Robolectric.buildActivity(DoorBellActivity.class, started(DoorBellActivity.class, false)).setup().get();
        assertTrue(((TextView) bell.findViewById(R.id.door_msg)).getText().toString().contains(CAMERA));
    }
}
