/*
 * Wraps a layout whose root is a LinearLayout and gives typed access to five of its views: an
 * ImageView, two TextViews, a LinearLayout and a RelativeTitleBar. inflate builds the tree and
 * passes its root to bind. bind resolves each ID in order and either constructs the object or
 * throws, naming the first view it could not find.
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

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

/**
 * Instances are built only by bind, so all five public fields are non-null and fixed.
 */
public final class Type5LockVersionUpdateActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aboutIcon;

  @NonNull
  public final TextView lockVersion;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final LinearLayout reset;

  @NonNull
  public final RelativeTitleBar titleBar;

  /**
   * The constructor only stores the references that bind has checked.
   */
  private Type5LockVersionUpdateActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView aboutIcon, @NonNull TextView lockVersion, @NonNull TextView loginBtn,
      @NonNull LinearLayout reset, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.aboutIcon = aboutIcon;
    this.lockVersion = lockVersion;
    this.loginBtn = loginBtn;
    this.reset = reset;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's own layout attributes are ignored and nothing is attached.
   */
  @NonNull
  public static Type5LockVersionUpdateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5LockVersionUpdateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that the returned view is the new root that bind expects, and
    // not the parent.
    View root = inflater.inflate(R.layout.type5_lock_version_update_activity, parent, false);
    // A true attachToParent needs a non-null parent, because it is used here without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The argument must be a LinearLayout that contains all five IDs in itself or its subtree.
   */
  @NonNull
  public static Type5LockVersionUpdateActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by name.
    String missingId;
    missingId: {
      // If about_icon is absent, the method throws with aboutIcon before any other ID is checked.
      missingId = "aboutIcon";
      ImageView aboutIcon = rootView.findViewById(R.id.about_icon);
      if (aboutIcon == null) {
        break missingId;
      }

      missingId = "lockVersion";
      TextView lockVersion = rootView.findViewById(R.id.lock_version);
      if (lockVersion == null) {
        break missingId;
      }

      missingId = "loginBtn";
      TextView loginBtn = rootView.findViewById(R.id.login_btn);
      if (loginBtn == null) {
        break missingId;
      }

      missingId = "reset";
      LinearLayout reset = rootView.findViewById(R.id.reset);
      if (reset == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeed; a root that is not a LinearLayout
      // then fails the cast with a ClassCastException.
      return new Type5LockVersionUpdateActivityBinding((LinearLayout) rootView, aboutIcon,
          lockVersion, loginBtn, reset, titleBar);
    }
    // The message carries the field name held in missingId, such as titleBar for the title_bar ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
