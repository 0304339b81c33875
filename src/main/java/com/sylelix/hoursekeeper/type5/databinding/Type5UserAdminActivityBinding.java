/*
 * Binds the type5_user_admin_activity layout, rooted in a RelativeLayout, to three child views: a
 * ListView, a RelativeTitleBar and an ImageView. inflate builds the tree and hands the root to
 * bind. bind looks up the three IDs in order and builds the instance only when all are present,
 * otherwise throwing with the name of the first one absent.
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

/**
 * Use the static factory methods to create new instances.
 */
public final class Type5UserAdminActivityBinding implements ViewBinding {
  /**
   * Root passed to bind and cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final ImageView toolbarAdd;

  private Type5UserAdminActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listview, @NonNull RelativeTitleBar titleBar,
      @NonNull ImageView toolbarAdd) {
    this.rootView = rootView;
    this.listview = listview;
    this.titleBar = titleBar;
    this.toolbarAdd = toolbarAdd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5UserAdminActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserAdminActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, so inflate returns the layout root that bind must
    // receive; attaching happens afterwards, by addView, when requested.
    View root = inflater.inflate(R.layout.type5_user_admin_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5UserAdminActivityBinding bind(@NonNull View rootView) {
    // Name of the field whose view was not found, used in the error message.
    String missingId;
    // A null lookup breaks to the throw with missingId naming it; for example, a missing title_bar
    // stops here with titleBar, and toolbar_add is not searched.
    missingId: {
      missingId = "listview";
      ListView listview = rootView.findViewById(R.id.listview);
      if (listview == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "toolbarAdd";
      ImageView toolbarAdd = rootView.findViewById(R.id.toolbar_add);
      if (toolbarAdd == null) {
        break missingId;
      }

      // Reached only when all three views exist; a root that is not a RelativeLayout throws
      // ClassCastException on the cast.
      return new Type5UserAdminActivityBinding((RelativeLayout) rootView, listview, titleBar,
          toolbarAdd);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
