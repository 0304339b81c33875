/*
 * Binds the type5_add_lock_device_activity layout's container, confirm text view, device-name
 * EditText and title bar to public fields. inflate creates the tree and hands its root to bind.
 * bind checks each ID in the order the fields are declared. It either returns a binding holding
 * all four views or throws, naming the first one that is absent. The root of the tree must itself
 * be a LinearLayout.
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

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

/**
 * The constructor is private, so a binding exists only once bind has found all four children, and
 * none of its fields is ever null.
 */
public final class Type5AddLockDeviceActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityWeb;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText deviceName;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5AddLockDeviceActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityWeb, @NonNull TextView confirmBtn,
      @NonNull EditText deviceName, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.activityWeb = activityWeb;
    this.confirmBtn = confirmBtn;
    this.deviceName = deviceName;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5AddLockDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5AddLockDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the addView call, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.type5_add_lock_device_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5AddLockDeviceActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the name of the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "activityWeb";
      // The name reported on failure is the field name, activityWeb, not the resource name
      // activity_web.
      LinearLayout activityWeb = rootView.findViewById(R.id.activity_web);
      if (activityWeb == null) {
        break missingId;
      }

      missingId = "confirmBtn";
      TextView confirmBtn = rootView.findViewById(R.id.confirm_btn);
      if (confirmBtn == null) {
        break missingId;
      }

      missingId = "deviceName";
      EditText deviceName = rootView.findViewById(R.id.device_name);
      if (deviceName == null) {
        break missingId;
      }

      missingId = "titleBar";
      // If several views in the tree share title_bar, findViewById returns the first one its
      // search reaches.
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      return new Type5AddLockDeviceActivityBinding((LinearLayout) rootView, activityWeb,
          confirmBtn, deviceName, titleBar);
    }
    // Example: a tree without confirm_btn stops after the second lookup and throws "Missing
    // required view with ID: confirmBtn"; deviceName and titleBar are never searched for.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
