/*
 * Binds the item_wifi_lv layout, whose LinearLayout root holds one text view for an SSID. inflate
 * builds the view and passes it to bind. bind looks up that single text view and throws a
 * NullPointerException naming it if it is absent.
 */
package com.sylelix.jjhome.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.jjhome.R;

public final class ItemWifiLvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSsid;

  private ItemWifiLvBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSsid) {
    this.rootView = rootView;
    this.tvSsid = tvSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiLvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiLvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to parent afterwards. This requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_wifi_lv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiLvBinding bind(@NonNull View rootView) {
    // The name of each view is recorded before its lookup so that a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "tvSsid";
      TextView tvSsid = rootView.findViewById(R.id.tv_ssid);
      if (tvSsid == null) {
        break missingId;
      }

      // Cast to LinearLayout, which holds only if the layout's root element is one.
      return new ItemWifiLvBinding((LinearLayout) rootView, tvSsid);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
