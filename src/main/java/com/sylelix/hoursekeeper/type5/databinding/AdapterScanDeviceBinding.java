/*
 * Holds the three TextViews of the adapter_scan_device layout (deviceName, macAddress and rssi),
 * found once so callers can set them without further lookups. Both inflate methods end in bind.
 * bind builds the object only when all three IDs resolve within the given root.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class AdapterScanDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView deviceName;

    @NonNull
    public final TextView macAddress;

    @NonNull
    public final TextView rssi;

    private AdapterScanDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceName, @NonNull TextView macAddress, @NonNull TextView rssi) {
        this.rootView = rootView;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.rssi = rssi;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root element's layout_ attributes have no container to
     * produce parameters for and are dropped.
     */
    @NonNull
    public static AdapterScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterScanDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_scan_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks deviceName, then macAddress, then rssi, and the first one absent stops the search. A
     * tree with neither mac_address nor rssi therefore fails with "Missing required view with ID:
     * macAddress".
     */
    @NonNull
    public static AdapterScanDeviceBinding bind(@NonNull View rootView) {
        String missingId;
        TextView deviceName = (TextView) rootView.findViewById(R.id.device_name);
        if (deviceName != null) {
            TextView macAddress = (TextView) rootView.findViewById(R.id.mac_address);
            if (macAddress != null) {
                TextView rssi = (TextView) rootView.findViewById(R.id.rssi);
                if (rssi != null) {
                    // The root itself must be a LinearLayout, or this cast throws
                    // ClassCastException.
                    return new AdapterScanDeviceBinding((LinearLayout) rootView, deviceName, macAddress, rssi);
                }
                missingId = "rssi";
            } else {
                missingId = "macAddress";
            }
        } else {
            missingId = "deviceName";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
