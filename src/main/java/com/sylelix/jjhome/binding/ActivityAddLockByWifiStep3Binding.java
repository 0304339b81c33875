/*
 * Binds the activity_add_lock_by_wifi_step3 layout, whose root is a LinearLayout, to typed fields:
 * the commit button, the cancel text, the device id and Wi-Fi password inputs, an SSID Spinner and
 * the title bar. inflate creates the tree and delegates to bind, which checks the ids in that
 * order and stops at the first one absent with a NullPointerException that names it.
 */
package com.sylelix.jjhome.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.jjhome.R;

public final class ActivityAddLockByWifiStep3Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button commitWifiButton;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final EditText deviceIdEdit;

  @NonNull
  public final EditText wifiPasswordEdit;

  /**
   * A Spinner rather than a text field, so the SSID is picked from its items instead of typed.
   */
  @NonNull
  public final Spinner wifiSsidSpinner;

  @NonNull
  public final RelativeLayout titleBar;

  private ActivityAddLockByWifiStep3Binding(@NonNull LinearLayout rootView,
      @NonNull Button commitWifiButton, @NonNull TextView cancelView, @NonNull EditText deviceIdEdit,
      @NonNull EditText wifiPasswordEdit, @NonNull Spinner wifiSsidSpinner, @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.commitWifiButton = commitWifiButton;
    this.cancelView = cancelView;
    this.deviceIdEdit = deviceIdEdit;
    this.wifiPasswordEdit = wifiPasswordEdit;
    this.wifiSsidSpinner = wifiSsidSpinner;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLockByWifiStep3Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLockByWifiStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation: with attach true inflate returns the parent, and bind would
    // then search from the wrong view, so attaching is done below instead.
    View root = inflater.inflate(R.layout.activity_add_lock_by_wifi_step3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLockByWifiStep3Binding bind(@NonNull View rootView) {
    String missingId;
    // Labeled block, so each missing view can break straight to the single throw; the return
    // inside is reached only when all six lookups succeed.
    missingId: {
      Button commitWifiButton = rootView.findViewById(R.id.btn_commit_wifi);
      if (commitWifiButton == null) {
        missingId = "btnCommitWifi";
        break missingId;
      }
      TextView cancelView = rootView.findViewById(R.id.cancel);
      if (cancelView == null) {
        missingId = "cancel";
        break missingId;
      }
      EditText deviceIdEdit = rootView.findViewById(R.id.edit_device_id);
      if (deviceIdEdit == null) {
        missingId = "editDeviceId";
        break missingId;
      }
      EditText wifiPasswordEdit = rootView.findViewById(R.id.edit_wifi_psw);
      if (wifiPasswordEdit == null) {
        missingId = "editWifiPsw";
        break missingId;
      }
      // The id is edit_wifi_ssid even though the view is a Spinner, so a miss is reported as
      // editWifiSsid.
      Spinner wifiSsidSpinner = rootView.findViewById(R.id.edit_wifi_ssid);
      if (wifiSsidSpinner == null) {
        missingId = "editWifiSsid";
        break missingId;
      }
      RelativeLayout titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        missingId = "titleBar";
        break missingId;
      }
      return new ActivityAddLockByWifiStep3Binding((LinearLayout) rootView, commitWifiButton,
          cancelView, deviceIdEdit, wifiPasswordEdit, wifiSsidSpinner, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
