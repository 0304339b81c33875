/*
 * Binds the jpush_device_update_item layout, a row with two text views, one for a device name and
 * one for a version, under a LinearLayout root. inflate builds the row and hands it to bind. bind
 * finds both text views or throws a NullPointerException naming the first missing one, so a
 * returned instance has both fields set.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class JpushDeviceUpdateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor and final, so it keeps pointing to the same view for the binding's
   * life.
   */
  @NonNull
  public final TextView deviceNameItem;

  @NonNull
  public final TextView deviceVersionItem;

  /**
   * Only bind calls this, once both text views have passed the null checks.
   */
  private JpushDeviceUpdateItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceNameItem, @NonNull TextView deviceVersionItem) {
    this.rootView = rootView;
    this.deviceNameItem = deviceNameItem;
    this.deviceVersionItem = deviceVersionItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpushDeviceUpdateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and false, so the row starts
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpushDeviceUpdateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so bind receives the row root rather than the parent.
    View root = inflater.inflate(R.layout.jpush_device_update_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpushDeviceUpdateItemBinding bind(@NonNull View rootView) {
    // Each lookup notes its view name, which is reported if that view is missing.
    String missingId;
    // The name view is checked first. If neither id is present, the message names deviceNameItem.
    missingId: {
      missingId = "deviceNameItem";
      TextView deviceNameItem = rootView.findViewById(R.id.device_name_item);
      if (deviceNameItem == null) {
        break missingId;
      }

      missingId = "deviceVersionItem";
      TextView deviceVersionItem = rootView.findViewById(R.id.device_version_item);
      if (deviceVersionItem == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout.
      return new JpushDeviceUpdateItemBinding((LinearLayout) rootView, deviceNameItem,
          deviceVersionItem);
    }
    // For example, a row missing device_version_item gives "Missing required view with ID:
    // deviceVersionItem".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
