/*
 * Gives field access to the ListView, RelativeTitleBar and toolbarAdd ImageView of the
 * activity_wx_grant_authorization layout. Whether reached through inflate or directly,
 * construction goes through bind, which resolves all three ids under the given root before calling
 * the private constructor. Any absent id ends in a NullPointerException instead of a binding.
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

public final class ActivityWxGrantAuthorizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final ImageView toolbarAdd;

  private ActivityWxGrantAuthorizationBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listView, @NonNull RelativeTitleBar titleBar,
      @NonNull ImageView toolbarAdd) {
    this.rootView = rootView;
    this.listView = listView;
    this.titleBar = titleBar;
    this.toolbarAdd = toolbarAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWxGrantAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWxGrantAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind needs; adding
    // it to parent is a separate step that requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_wx_grant_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWxGrantAuthorizationBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // missingId always names the lookup in progress, so a break reports the first missing view: a
    // layout with list_view but no title_bar fails with titleBar, and toolbar_add is never
    // queried.
    missingId: {
      id = R.id.list_view;
      missingId = "listView";
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toolbar_add;
      missingId = "toolbarAdd";
      ImageView toolbarAdd = rootView.findViewById(id);
      if (toolbarAdd == null) {
        break missingId;
      }

      return new ActivityWxGrantAuthorizationBinding((LinearLayout) rootView, listView, titleBar,
          toolbarAdd);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
