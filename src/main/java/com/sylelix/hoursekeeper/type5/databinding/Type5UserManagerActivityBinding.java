/*
 * Binds the user-manager screen: an add icon, a title bar and a RecyclerView of users. inflate
 * creates the view tree from the layout resource and hands its root to bind. bind resolves the
 * three views by ID into public final fields and throws a NullPointerException naming the first
 * one it cannot find. Callers display getRoot() and reach the children through the fields.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5UserManagerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final RecyclerView userList;

  private Type5UserManagerActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdd,
      @NonNull RelativeTitleBar titleBar, @NonNull RecyclerView userList) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.titleBar = titleBar;
    this.userList = userList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5UserManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here even though attach stays false. Attaching is left to
    // the check below, which calls addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.type5_user_manager_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5UserManagerActivityBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    // Views are resolved in the order ivAdd, titleBar, userList. A failed lookup breaks out of
    // this block, so the throw reports the name assigned just before it.
    missingId: {
      missingId = "ivAdd";
      ImageView ivAdd = rootView.findViewById(R.id.iv_add);
      if (ivAdd == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "userList";
      RecyclerView userList = rootView.findViewById(R.id.user_list);
      if (userList == null) {
        break missingId;
      }

      // Only reached with all three views present. The root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new Type5UserManagerActivityBinding((LinearLayout) rootView, ivAdd, titleBar,
          userList);
    }
    // Reports just the earliest gap: with titleBar and userList both absent, the message names
    // "titleBar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
