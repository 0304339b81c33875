/*
 * Binds the type5_alarm_correlation_activity layout's ListView, an ImageView stored in the field
 * named button, and its title bar to public fields. inflate creates the tree from the layout and
 * passes the root to bind. bind finds the three children by ID and returns a binding, or throws
 * naming the first one it could not find. getRoot returns the LinearLayout root.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

/**
 * The constructor is private and is reached only after bind has found all three children, so none
 * of the public fields is null.
 */
public final class Type5AlarmCorrelationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView alarmCorrelationListview;

  @NonNull
  public final ImageView button;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5AlarmCorrelationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ListView alarmCorrelationListview, @NonNull ImageView button,
      @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.alarmCorrelationListview = alarmCorrelationListview;
    this.button = button;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5AlarmCorrelationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5AlarmCorrelationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops inflate from attaching the root; the parent only shapes its layout params. When
    // attachToParent is true, addView does the attaching, and parent must not be null.
    View root = inflater.inflate(R.layout.type5_alarm_correlation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5AlarmCorrelationActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the name of the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "alarmCorrelationListview";
      // findViewById returns null when no descendant has the ID, and bind turns that null into the
      // exception at the end.
      ListView alarmCorrelationListview = rootView.findViewById(R.id.alarm_correlation_listview);
      if (alarmCorrelationListview == null) {
        break missingId;
      }

      missingId = "button";
      ImageView button = rootView.findViewById(R.id.button);
      if (button == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; the cast runs only after
      // every lookup has passed.
      return new Type5AlarmCorrelationActivityBinding((LinearLayout) rootView,
          alarmCorrelationListview, button, titleBar);
    }
    // Example: a tree without R.id.button passes the list lookup, breaks at the second check, and
    // reports "Missing required view with ID: button".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
