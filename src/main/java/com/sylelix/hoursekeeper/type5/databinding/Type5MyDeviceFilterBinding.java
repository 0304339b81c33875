/*
 * Binds the type5_my_device_filter layout to typed view fields. inflate builds the view tree and
 * passes its root to bind, which looks up seven child views by ID and hands them, with the root,
 * to the private constructor. If any lookup fails, bind throws instead of returning, so a returned
 * instance never holds a null view.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

/**
 * Use the static factory methods to create new instances.
 */
public final class Type5MyDeviceFilterBinding implements ViewBinding {
  /**
   * Layout root, cast from the view given to bind and exposed only through getRoot; it must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final TextView modelName;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvSignal;

  private Type5MyDeviceFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceName, @NonNull ImageView imgLock, @NonNull ImageView ivBattery,
      @NonNull ImageView ivSignal, @NonNull TextView modelName, @NonNull TextView tvBattery,
      @NonNull TextView tvSignal) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.imgLock = imgLock;
    this.ivBattery = ivBattery;
    this.ivSignal = ivSignal;
    this.modelName = modelName;
    this.tvBattery = tvBattery;
    this.tvSignal = tvSignal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static Type5MyDeviceFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5MyDeviceFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // stays false here because inflate would otherwise return the parent, and bind would then cast
    // the wrong view.
    View root = inflater.inflate(R.layout.type5_my_device_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5MyDeviceFilterBinding bind(@NonNull View rootView) {
    // Name of the field whose view was not found, used in the error message.
    String missingId;
    // Each step records the field name before its lookup, and the first null jumps past the return
    // to the throw. For example, if device_name is found but img_lock is not, missingId is left as
    // imgLock and no later view is searched.
    missingId: {
      missingId = "deviceName";
      TextView deviceName = rootView.findViewById(R.id.device_name);
      if (deviceName == null) {
        break missingId;
      }

      missingId = "imgLock";
      ImageView imgLock = rootView.findViewById(R.id.img_lock);
      if (imgLock == null) {
        break missingId;
      }

      missingId = "ivBattery";
      ImageView ivBattery = rootView.findViewById(R.id.iv_battery);
      if (ivBattery == null) {
        break missingId;
      }

      missingId = "ivSignal";
      ImageView ivSignal = rootView.findViewById(R.id.iv_signal);
      if (ivSignal == null) {
        break missingId;
      }

      missingId = "modelName";
      TextView modelName = rootView.findViewById(R.id.model_name);
      if (modelName == null) {
        break missingId;
      }

      missingId = "tvBattery";
      TextView tvBattery = rootView.findViewById(R.id.tv_battery);
      if (tvBattery == null) {
        break missingId;
      }

      missingId = "tvSignal";
      TextView tvSignal = rootView.findViewById(R.id.tv_signal);
      if (tvSignal == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new Type5MyDeviceFilterBinding((LinearLayout) rootView, deviceName, imgLock,
          ivBattery, ivSignal, modelName, tvBattery, tvSignal);
    }
    // The message names the Java field rather than the resource ID, as in "Missing required view
    // with ID: imgLock".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
