/*
 * Binds the ListView, RelativeTitleBar and add ImageView of the activity_lock_remote_pass layout
 * to public fields. inflate builds the view tree and passes its root to bind. bind resolves the
 * three ids in order and constructs the binding only when all are found; otherwise it throws a
 * NullPointerException that names the first missing one.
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

public final class ActivityLockRemotePassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final ImageView toolbarAdd;

  private ActivityLockRemotePassBinding(@NonNull LinearLayout rootView,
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
  public static ActivityLockRemotePassBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockRemotePassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lock_remote_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockRemotePassBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // A lookup that returns null jumps past the return to the throw, carrying the name set just
    // above it; if list_view and title_bar resolve but toolbar_add does not, the message ends in
    // toolbarAdd.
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

      // Casting rootView requires the root passed to bind to be a LinearLayout, or a
      // ClassCastException follows.
      return new ActivityLockRemotePassBinding((LinearLayout) rootView, listView, titleBar,
          toolbarAdd);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
