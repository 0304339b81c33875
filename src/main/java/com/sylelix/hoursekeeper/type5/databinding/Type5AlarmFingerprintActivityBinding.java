/*
 * Gathers the views of the type5_alarm_fingerprint_activity layout into one object, so callers use
 * typed fields instead of repeated lookups. Both inflate overloads end in bind. bind finds each
 * child by ID, and the private constructor runs only after all four lookups succeed, so every
 * public field holds a non-null view.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5AlarmFingerprintActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView alarmPrintListview;

  @NonNull
  public final ImageView button;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final RelativeLayout userAdminActivity;

  private Type5AlarmFingerprintActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView alarmPrintListview, @NonNull ImageView button,
      @NonNull RelativeTitleBar titleBar, @NonNull RelativeLayout userAdminActivity) {
    this.rootView = rootView;
    this.alarmPrintListview = alarmPrintListview;
    this.button = button;
    this.titleBar = titleBar;
    this.userAdminActivity = userAdminActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5AlarmFingerprintActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5AlarmFingerprintActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply the root's layout params, but attaching is always left
    // to the addView call below; if attachToParent is true and parent is null, that call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.type5_alarm_fingerprint_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5AlarmFingerprintActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step sets missingId to the field's name before its lookup, so a break leaves the first
    // absent view's name. For example, a layout with alarm_print_listview but no button ends with
    // "Missing required view with ID: button", and titleBar is never searched.
    missingId: {
      missingId = "alarmPrintListview";
      ListView alarmPrintListview = (ListView) rootView.findViewById(R.id.alarm_print_listview);
      if (alarmPrintListview == null) {
        break missingId;
      }

      missingId = "button";
      ImageView button = (ImageView) rootView.findViewById(R.id.button);
      if (button == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = (RelativeTitleBar) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "userAdminActivity";
      RelativeLayout userAdminActivity =
          (RelativeLayout) rootView.findViewById(R.id.user_admin_activity);
      if (userAdminActivity == null) {
        break missingId;
      }

      return new Type5AlarmFingerprintActivityBinding((RelativeLayout) rootView, alarmPrintListview,
          button, titleBar, userAdminActivity);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
