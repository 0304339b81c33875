/*
 * Binds the activity_add_lock_by_wifi_step2 layout. inflate builds the tree and passes it to bind,
 * which fetches the cancel text, the device ListView, the search text and the title bar in that
 * order. Any id not found ends the lookups with a NullPointerException naming it, so no binding is
 * made with a null field.
 */
package com.sylelix.jjhome.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sylelix.jjhome.R;

public final class ActivityAddLockByWifiStep2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final ListView deviceList;

  @NonNull
  public final TextView searchDeviceView;

  @NonNull
  public final RelativeLayout titleBar;

  private ActivityAddLockByWifiStep2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelView, @NonNull ListView deviceList, @NonNull TextView searchDeviceView,
      @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.deviceList = deviceList;
    this.searchDeviceView = searchDeviceView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLockByWifiStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLockByWifiStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, because attach true would make inflate return the
    // parent rather than this layout's root.
    View root = inflater.inflate(R.layout.activity_add_lock_by_wifi_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLockByWifiStep2Binding bind(@NonNull View rootView) {
    String missingId;
    // Each failed check sets the camel-case id name and breaks to the throw; reaching the return
    // means all four views were found.
    missingId: {
      TextView cancelView = rootView.findViewById(R.id.cancel);
      if (cancelView == null) {
        missingId = "cancel";
        break missingId;
      }
      ListView deviceList = rootView.findViewById(R.id.lv_device_id);
      if (deviceList == null) {
        // The reported name follows the resource id, not the field, so a missing list shows as
        // lvDeviceId.
        missingId = "lvDeviceId";
        break missingId;
      }
      TextView searchDeviceView = rootView.findViewById(R.id.search_device);
      if (searchDeviceView == null) {
        missingId = "searchDevice";
        break missingId;
      }
      RelativeLayout titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        missingId = "titleBar";
        break missingId;
      }
      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityAddLockByWifiStep2Binding((ConstraintLayout) rootView, cancelView,
          deviceList, searchDeviceView, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
