/*
 * Holds a layout's root LinearLayout together with its ListView, save TextView and title bar as
 * non-null fields. inflate builds the tree from its layout resource and hands it to bind. bind
 * looks up the three children in turn and throws on the first one absent, so a returned instance
 * has every field set.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5DoorPwdAllocationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView save;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5DoorPwdAllocationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listview, @NonNull TextView save,
      @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.listview = listview;
    this.save = save;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5DoorPwdAllocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container-derived layout parameters and stays detached, so
    // the caller adds it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5DoorPwdAllocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the manual addView below keeps the inflated
    // root as the value handed to bind in both cases.
    View root = inflater.inflate(R.layout.type5_door_pwd_allocation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5DoorPwdAllocationActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup breaks to the throw with missingId still holding the name just tried,
    // e.g. a tree lacking only save reports "save" and title_bar is never checked.
    missing: {
      missingId = "listview";
      ListView listview = rootView.findViewById(R.id.listview);
      if (listview == null) {
        break missing;
      }

      missingId = "save";
      TextView save = rootView.findViewById(R.id.save);
      if (save == null) {
        break missing;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missing;
      }

      return new Type5DoorPwdAllocationActivityBinding((LinearLayout) rootView, listview, save,
          titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
