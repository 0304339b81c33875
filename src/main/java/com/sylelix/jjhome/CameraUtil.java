package com.sylelix.jjhome;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sylelix.jjhome.activity.PlayActivity;
import com.sylelix.jjhome.callback.InitCallback;

/**
 * Opens the live view of a model 705 lock's camera. The camera's P2P id is the lock IMEI.
 */
public class CameraUtil {
    private static final String TAG = "CameraUtil";

    /**
     * Starts the camera SDK and cloud session first when needed, then opens {@link PlayActivity}
     * for the device.
     */
    public static void openCamera(final Activity activity, final String deviceId) {
        if (activity == null || TextUtils.isEmpty(deviceId)) {
            Log.w(TAG, "openCamera without device id");
            return;
        }
        // Once initialized is true, the SDK and the login are not redone, and no push registration
        // is made from here.
        if (ApiClient.initialized) {
            startPlay(activity, deviceId);
            return;
        }
        ApiClient.registerWithCallback(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                // Push registration happens only on this first-init path.
                ApiClient.register(activity);
                startPlay(activity, deviceId);
            }

            @Override
            public void onFail(String errorMsg) {
                Log.d(TAG, "camera init failed: " + errorMsg);
                // The init callback may arrive after the activity has finished; the toast is then
                // skipped.
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static void startPlay(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra(PlayActivity.EXTRA_DEVICE_ID, deviceId);
        activity.startActivity(intent);
    }
}
