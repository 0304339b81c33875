package com.sylelix.jjhome.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.jjhome.network.AppConstants;
import com.example.jjhome.network.AppEvent;
import com.example.jjhome.network.CameraItem;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.dedup.DeviceListItem;
import com.example.jjhome.network.dedup.ShareDeviceList;
import com.google.gson.Gson;
import com.sylelix.jjhome.ApiClient;
import com.sylelix.jjhome.R;
import com.sylelix.jjhome.binding.ActivityPlayBinding;

import net.ellazo.ResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live view of a camera lock: connects to the device over P2P, shows its stream in videoLayout
 * and offers sound, recording (an MP4 under {@link AppConstants#APP_DIR_NAME}), talking, a
 * snapshot and the extra controls. Expects the device id in {@link #EXTRA_DEVICE_ID}.
 */
public class PlayActivity extends AppCompatActivity {
    public static final String EXTRA_DEVICE_ID = "device_id";
    private static final String TAG = "PlayActivity";
    /**
     * Frame rate handed to the MP4 writer when recording starts.
     */
    private static final int RECORD_FRAME_RATE = 20;

    private ActivityPlayBinding viewBinding;
    private String deviceId;
    /**
     * connected gates every control; it is set by showLive and by camera state events.
     */
    private boolean connected;
    private boolean soundOn;
    private boolean recording;
    private boolean talking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityPlayBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        viewBinding.titleBar.setTitle(deviceId == null ? "" : deviceId);
        initListener();
        // Registering before connect ensures the state events the connection sends are not missed.
        EventBus.getDefault().register(this);
        connect();
    }

    private void initListener() {
        viewBinding.titleBar.setBackClickListener(v -> finish());
        viewBinding.openVoiceButton.setOnClickListener(v -> toggleSound());
        viewBinding.saveVideoButton.setOnClickListener(v -> toggleRecording());
        viewBinding.showModeButton.setOnClickListener(v -> viewBinding.moreLayout.setVisibility(
                viewBinding.moreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        viewBinding.openMacButton.setOnClickListener(v -> toggleTalk());
        viewBinding.screenShotButton.setOnClickListener(v -> snapshot());
    }

    /**
     * Connects and logs in to the device, then shows its sub stream; the controls work once the
     * camera reports it is logged in. Without the native P2P library nothing can be reached and
     * the screen says so.
     */
    private void connect() {
        if (TextUtils.isEmpty(deviceId)) {
            // connected is still false here, so this only shows the not-connected toast.
            notConnectedIfNeeded();
            return;
        }
        // As the add steps do: the account's device list names the P2P server the camera is
        // reached through; a camera not in it is looked for on the local network.
        ApiClient.getInstance().queryDeviceList(deviceId, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // An empty string means no P2P server is known and is passed on as it is.
                String p2pServer = "";
                try {
                    ShareDeviceList list = new Gson().fromJson(response, ShareDeviceList.class);
                    // If deviceList is missing, the loop throws NullPointerException, which the
                    // catch below handles; if the id appears more than once, the last match wins.
                    for (DeviceListItem item : list.deviceList) {
                        if (deviceId.equals(item.getDeviceId())) {
                            // Server format is "ip-port".
                            p2pServer = item.p2pServerIp + "-" + item.p2pServerPort;
                        }
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "bad device list: " + response);
                }
                showLive(p2pServer);
            }

            @Override
            public void onError(int code, String error) {
                // A failed query still connects, without a server.
                showLive("");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showLive(String p2pServer) {
        // The query answer can arrive after the screen has closed; no session is opened then.
        if (isFinishing()) {
            return;
        }
        try {
            // connectDevice opens the session and logs in (CameraItem.connect).
            DeviceUtils.connectDevice(deviceId, "", "admin", "0", false, "", p2pServer);
            // a camera the engine is already logged in to (the add steps' session) sends no new state
            CameraItem camera = DeviceUtils.getSession(deviceId);
            // Only state 1 counts as connected right away; otherwise the controls wait for the
            // state event.
            connected = camera != null && camera.getConnectState() == 1;
            DeviceUtils.showPreview(deviceId, viewBinding.videoLayout, true, this);
        } catch (LinkageError | RuntimeException e) {
            Log.e(TAG, "camera not connected", e);
            connected = false;
            // LinkageError covers a missing native P2P library.
            notConnectedIfNeeded();
        }
    }

    /**
     * Connection state of the camera (CameraItem.sendState): clientState 1 is logged in; status 2
     * and 4 are a refused login (camera offline), -1 a wrong device password.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraEvent(AppEvent event) {
        Bundle extras = event.getExtras();
        if (AppConstants.ACTION_UPDATE_STATE.equals(event.getAction())
                && TextUtils.equals(deviceId, extras.getString("clientStrId"))) {
            int status = extras.getInt("cameraStatus");
            // A wrong device password (-1) counts as not connected even when clientState is 1.
            connected = extras.getInt("clientState") == 1 && status != -1;
            if (status == 2 || status == 4 || status == -1) {
                notConnectedIfNeeded();
            }
        } else if (AppConstants.ACTION_SHORT_SUCCESS.equals(event.getAction())
                || AppConstants.ACTION_RECORDING_SUCCESS.equals(event.getAction())) {
            Toast.makeText(this, R.string.common_save_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true, after showing the toast, when the caller should stop.
     */
    private boolean notConnectedIfNeeded() {
        if (!connected) {
            Toast.makeText(this, R.string.camera_not_connected, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private void toggleSound() {
        if (notConnectedIfNeeded()) {
            return;
        }
        if (soundOn) {
            DeviceUtils.stopAudio();
        } else {
            DeviceUtils.startAudio();
        }
        // The flag flips without checking whether the engine call worked.
        soundOn = !soundOn;
    }

    private void toggleRecording() {
        if (notConnectedIfNeeded()) {
            return;
        }
        // The engine's names are not what they do: forwardWithPort opens the MP4 writer
        // (uuid, folder, file name, frame rate) and pauseStream closes it.
        if (recording) {
            DeviceUtils.pauseStream(deviceId);
        } else {
            // "/" is removed from the folder name. The file name is the device id, "_" and the
            // current time in epoch milliseconds, so names do not repeat.
            DeviceUtils.forwardWithPort(deviceId, AppConstants.APP_DIR_NAME.replace("/", ""),
                    deviceId + "_" + System.currentTimeMillis(), RECORD_FRAME_RATE);
        }
        recording = !recording;
    }

    /** Talking: startRecording / stopRecording start and end the camera's AudioSender. */
    private void toggleTalk() {
        if (notConnectedIfNeeded()) {
            return;
        }
        if (talking) {
            DeviceUtils.stopRecording(deviceId);
        } else {
            DeviceUtils.startRecording(deviceId);
        }
        talking = !talking;
    }

    /** Saves the frame on screen as a JPEG under {@link AppConstants#APP_DIR_NAME}. */
    private void snapshot() {
        if (notConnectedIfNeeded()) {
            return;
        }
        DeviceUtils.setRecordFile(AppConstants.APP_DIR_NAME.replace("/", ""),
                deviceId + "_" + System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(deviceId)) {
            try {
                // Sound, recording and talking are stopped before releaseSession drops the camera.
                if (soundOn) {
                    DeviceUtils.stopAudio();
                }
                if (recording) {
                    DeviceUtils.pauseStream(deviceId);
                }
                if (talking) {
                    DeviceUtils.stopRecording(deviceId);
                }
                // releaseSession logs out and drops the camera, so the next view connects anew
                // (DeviceUtils.disconnect only asks the session to reconnect).
                DeviceUtils.releaseSession(deviceId);
            } catch (LinkageError | RuntimeException e) {
                Log.e(TAG, "disconnect failed", e);
            }
        }
    }
}
