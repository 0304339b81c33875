/*
 * Binds seven child views of the type5_add_lock_device_wifi_activity layout to public fields. The
 * views are a container, a confirm text view, an SSID label, a title bar, two EditTexts and an
 * EditableSpinner. The inflate overloads create the tree and delegate to bind. bind looks the
 * views up one by one and builds the binding only when all of them are present. Callers then read
 * the views straight from the final fields, and getRoot gives the LinearLayout root.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.EditableSpinner;
import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

/**
 * Only bind calls the private constructor, and it does so after all seven lookups succeed, so
 * every field of a returned binding is non-null.
 */
public final class Type5AddLockDeviceWifiActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityWeb;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView ssidLabel;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final EditText wifiBindEtDeviceName;

  @NonNull
  public final EditText wifiBindEtPassword;

  /**
   * The only field whose type comes from the shared assets view package besides the title bar;
   * bind checks only that it exists.
   */
  @NonNull
  public final EditableSpinner wifiBindEtSsid;

  private Type5AddLockDeviceWifiActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityWeb, @NonNull TextView confirmBtn,
      @NonNull TextView ssidLabel, @NonNull RelativeTitleBar titleBar,
      @NonNull EditText wifiBindEtDeviceName, @NonNull EditText wifiBindEtPassword,
      @NonNull EditableSpinner wifiBindEtSsid) {
    this.rootView = rootView;
    this.activityWeb = activityWeb;
    this.confirmBtn = confirmBtn;
    this.ssidLabel = ssidLabel;
    this.titleBar = titleBar;
    this.wifiBindEtDeviceName = wifiBindEtDeviceName;
    this.wifiBindEtPassword = wifiBindEtPassword;
    this.wifiBindEtSsid = wifiBindEtSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5AddLockDeviceWifiActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5AddLockDeviceWifiActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root its layout params without attaching it, so the
    // view is added to a container at most once, by the addView below.
    View root = inflater.inflate(R.layout.type5_add_lock_device_wifi_activity, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5AddLockDeviceWifiActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the name of the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "activityWeb";
      LinearLayout activityWeb = rootView.findViewById(R.id.activity_web);
      if (activityWeb == null) {
        break missingId;
      }

      missingId = "confirmBtn";
      TextView confirmBtn = rootView.findViewById(R.id.confirm_btn);
      if (confirmBtn == null) {
        break missingId;
      }

      missingId = "ssidLabel";
      TextView ssidLabel = rootView.findViewById(R.id.ssid_label);
      if (ssidLabel == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "wifiBindEtDeviceName";
      EditText wifiBindEtDeviceName = rootView.findViewById(R.id.wifi_bind_et_device_name);
      if (wifiBindEtDeviceName == null) {
        break missingId;
      }

      missingId = "wifiBindEtPassword";
      EditText wifiBindEtPassword = rootView.findViewById(R.id.wifi_bind_et_password);
      if (wifiBindEtPassword == null) {
        break missingId;
      }

      missingId = "wifiBindEtSsid";
      // findViewById is generic, so the cast to EditableSpinner happens at this assignment; a view
      // of another class with this ID throws ClassCastException here rather than giving null.
      EditableSpinner wifiBindEtSsid = rootView.findViewById(R.id.wifi_bind_et_ssid);
      if (wifiBindEtSsid == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; swapping the two EditText arguments would still
      // compile but would put the password field in the device-name slot.
      return new Type5AddLockDeviceWifiActivityBinding((LinearLayout) rootView, activityWeb,
          confirmBtn, ssidLabel, titleBar, wifiBindEtDeviceName, wifiBindEtPassword, wifiBindEtSsid
          );
    }
    // Example: if only wifi_bind_et_password is missing, the five views found before it are
    // dropped, no binding is made, and the message ends with wifiBindEtPassword.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
