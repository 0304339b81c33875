package com.sylelix.ble.dfu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that uploads firmware to old-protocol locks (started by
 * com.sylelix.ble.command.StartDfuUpdate). Needs a manifest entry:
 * &lt;service android:name="com.sylelix.ble.dfu.DfuService" android:exported="false"/&gt;.
 */
public class DfuService extends DfuBaseService {

    private static final String TAG = "DfuService";

    /**
     * Tapping the progress notification opens the app at its launcher screen.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Class<? extends Activity> getNotificationTarget() {
        // The launcher class is looked up at run time, so this service has no compile-time link to
        // any activity of the app.
        try {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            ComponentName component = launch != null ? launch.getComponent() : null;
            if (component != null) {
                // A launcher entry names an activity, which is what makes this unchecked cast
                // hold.
                return (Class<? extends Activity>) Class.forName(component.getClassName());
            }
        } catch (ClassNotFoundException | RuntimeException e) {
            Log.w(TAG, "no launcher activity", e);
        }
        // Null when the package has no launcher entry or its class cannot be loaded; lookup errors
        // are only logged.
        return null;
    }
}
