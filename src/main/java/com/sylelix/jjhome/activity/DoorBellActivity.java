package com.sylelix.jjhome.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelix.jjhome.CameraUtil;
import com.sylelix.jjhome.R;
import com.sylelix.jjhome.binding.ActivityDoorBellBinding;

/**
 * Incoming doorbell call from a camera lock. Started by the push receivers with the caller's
 * device id in "device_id": answering opens the live view, hanging up closes the screen.
 */
public class DoorBellActivity extends AppCompatActivity {
    private ActivityDoorBellBinding viewBinding;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityDoorBellBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        deviceId = getIntent().getStringExtra("device_id");
        // A missing id is shown as an empty caller name.
        String from = TextUtils.isEmpty(deviceId) ? "" : deviceId;
        viewBinding.doorMsgView.setText(getString(R.string.door_bell_calling, from));
        viewBinding.hangUpIcon.setOnClickListener(v -> finish());
        viewBinding.connectIcon.setOnClickListener(v -> {
            // This screen finishes at once. If init is still needed, openCamera continues
            // asynchronously with this activity and skips its failure toast because the activity
            // is finishing.
            CameraUtil.openCamera(this, deviceId);
            finish();
        });
    }
}
