package com.sylelix.jjhome.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.jjhome.network.DeviceUtils;
import com.sylelix.jjhome.R;
import com.sylelix.jjhome.binding.ActivityPlayBinding;

/**
 * Live view of a camera lock: connects to the device over P2P, shows its stream in videoLayout
 * and offers sound, recording and the extra controls. Expects the device id in
 * {@link #EXTRA_DEVICE_ID}.
 */
public class PlayActivity extends AppCompatActivity {
    public static final String EXTRA_DEVICE_ID = "device_id";
    private static final String TAG = "PlayActivity";

    private ActivityPlayBinding viewBinding;
    private String deviceId;
    private boolean connected;
    private boolean soundOn;
    private boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityPlayBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        viewBinding.titleBar.setTitle(deviceId == null ? "" : deviceId);
        initListener();
        connect();
    }

    private void initListener() {
        viewBinding.titleBar.setBackClickListener(v -> finish());
        viewBinding.openVoiceButton.setOnClickListener(v -> toggleSound());
        viewBinding.saveVideoButton.setOnClickListener(v -> toggleRecording());
        viewBinding.showModeButton.setOnClickListener(v -> viewBinding.moreLayout.setVisibility(
                viewBinding.moreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        viewBinding.openMacButton.setOnClickListener(v -> notConnectedIfNeeded());
        viewBinding.screenShotButton.setOnClickListener(v -> notConnectedIfNeeded());
    }

    /**
     * Connects and logs in to the device, then shows its sub stream. Without the native P2P
     * library nothing can be reached and the screen says so.
     */
    private void connect() {
        if (TextUtils.isEmpty(deviceId)) {
            notConnectedIfNeeded();
            return;
        }
        try {
            DeviceUtils.connectDevice(deviceId, "", "admin", "0", false, "", "");
            // stopPreview logs the camera in (see DeviceUtils).
            DeviceUtils.stopPreview(deviceId);
            DeviceUtils.showPreview(deviceId, viewBinding.videoLayout, true, this);
            connected = true;
        } catch (LinkageError | RuntimeException e) {
            Log.e(TAG, "camera not connected", e);
            connected = false;
            notConnectedIfNeeded();
        }
    }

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
        soundOn = !soundOn;
    }

    private void toggleRecording() {
        if (notConnectedIfNeeded()) {
            return;
        }
        if (recording) {
            DeviceUtils.stopRecording(deviceId);
        } else {
            DeviceUtils.startRecording(deviceId);
        }
        recording = !recording;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connected) {
            try {
                if (soundOn) {
                    DeviceUtils.stopAudio();
                }
                if (recording) {
                    DeviceUtils.stopRecording(deviceId);
                }
                DeviceUtils.disconnect(deviceId);
            } catch (LinkageError | RuntimeException e) {
                Log.e(TAG, "disconnect failed", e);
            }
        }
    }
}
