/*
 * Holds typed references to the root LinearLayout of the type5_lock_name_change_activity layout
 * and its four child views: a LinearLayout, an EditText, a RelativeTitleBar and a TextView. Both
 * inflate overloads hand the inflated root to bind. bind checks the four ids in turn and throws a
 * NullPointerException naming the first missing one; otherwise it calls the private constructor.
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

public final class Type5LockNameChangeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adChangeActivity;

  @NonNull
  public final EditText changeText;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView toolbarComplete;

  private Type5LockNameChangeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adChangeActivity, @NonNull EditText changeText,
      @NonNull RelativeTitleBar titleBar, @NonNull TextView toolbarComplete) {
    this.rootView = rootView;
    this.adChangeActivity = adChangeActivity;
    this.changeText = changeText;
    this.titleBar = titleBar;
    this.toolbarComplete = toolbarComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5LockNameChangeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5LockNameChangeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root bind
    // expects; parent, if given, still supplies layout parameters, and must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.type5_lock_name_change_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5LockNameChangeActivityBinding bind(@NonNull View rootView) {
    // The field name is recorded before each lookup so the exception names the first missing view.
    String missingId;
    missingId: {
      missingId = "adChangeActivity";
      LinearLayout adChangeActivity = rootView.findViewById(R.id.ad_change_activity);
      if (adChangeActivity == null) {
        break missingId;
      }

      missingId = "changeText";
      EditText changeText = rootView.findViewById(R.id.change_text);
      if (changeText == null) {
        break missingId;
      }

      missingId = "titleBar";
      // The view under title_bar must be a RelativeTitleBar or a subclass; any other type throws
      // ClassCastException here instead of triggering the missing-view path.
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "toolbarComplete";
      TextView toolbarComplete = rootView.findViewById(R.id.toolbar_complete);
      if (toolbarComplete == null) {
        break missingId;
      }

      // rootView is cast only after all four lookups succeed; if toolbar_complete alone is absent,
      // the three earlier views are found, missingId ends as "toolbarComplete", and the throw
      // below runs instead.
      return new Type5LockNameChangeActivityBinding((LinearLayout) rootView, adChangeActivity,
          changeText, titleBar, toolbarComplete);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
