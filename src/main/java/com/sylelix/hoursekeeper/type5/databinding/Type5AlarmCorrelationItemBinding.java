/*
 * Binds the type5_alarm_correlation_item layout's inner LinearLayout, name and phone TextViews and
 * ImageView to public fields. Both inflate overloads build the tree and delegate to bind. bind
 * looks up each view in turn and returns a binding only when all four are present. Any absent view
 * stops the process with a NullPointerException naming it.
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
 * The constructor is private, so every instance comes from bind after all four lookups have
 * succeeded, and none of its fields is null.
 */
public final class Type5AlarmCorrelationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout inside the tree, distinct from the root LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ImageView userHeadPic;

  private Type5AlarmCorrelationItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listItem, @NonNull TextView name, @NonNull TextView phone,
      @NonNull ImageView userHeadPic) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.name = name;
    this.phone = phone;
    this.userHeadPic = userHeadPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5AlarmCorrelationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5AlarmCorrelationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is passed, it gives the root its layout params, but the root joins the parent
    // only through the addView call, which needs that parent to be non-null.
    View root = inflater.inflate(R.layout.type5_alarm_correlation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5AlarmCorrelationItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the name of the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "listItem";
      // Each lookup searches the root and its descendants; if two views share an ID, the first one
      // the search reaches is bound.
      LinearLayout listItem = rootView.findViewById(R.id.list_item);
      if (listItem == null) {
        break missingId;
      }

      missingId = "name";
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      missingId = "phone";
      TextView phone = rootView.findViewById(R.id.phone);
      if (phone == null) {
        break missingId;
      }

      missingId = "userHeadPic";
      ImageView userHeadPic = rootView.findViewById(R.id.user_head_pic);
      if (userHeadPic == null) {
        break missingId;
      }

      // The root is cast only here, after all four children have been found, and the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new Type5AlarmCorrelationItemBinding((LinearLayout) rootView, listItem, name, phone,
          userHeadPic);
    }
    // Example: a tree with list_item and name but no phone breaks at the third check and throws
    // "Missing required view with ID: phone".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
