/*
 * Wraps the type5_item_user_manage layout in an object holding direct references to its root
 * LinearLayout and three child views, so callers avoid repeated lookups. Either inflate overload
 * builds the view tree and passes its root to bind. bind finds each child by id in a fixed order
 * and throws, naming the first one that is absent; otherwise it builds the holder.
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

public final class Type5ItemUserManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView civHeader;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final TextView tvName;

  private Type5ItemUserManageBinding(@NonNull LinearLayout rootView, @NonNull ImageView civHeader,
      @NonNull LinearLayout llAdd, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.civHeader = civHeader;
    this.llAdd = llAdd;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5ItemUserManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5ItemUserManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters from it, while false makes inflate
    // return the layout's own root rather than parent; parent must be non-null when attachToParent
    // is true because addView is then called on it.
    View root = inflater.inflate(R.layout.type5_item_user_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5ItemUserManageBinding bind(@NonNull View rootView) {
    // The field name is recorded before each lookup so the exception names the first missing view.
    String missingId;
    missingId: {
      missingId = "civHeader";
      ImageView civHeader = rootView.findViewById(R.id.civ_header);
      if (civHeader == null) {
        break missingId;
      }

      missingId = "llAdd";
      LinearLayout llAdd = rootView.findViewById(R.id.ll_add);
      if (llAdd == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      // The cast runs only after all three views are found, so a wrong root type throws
      // ClassCastException only when every id is present.
      return new Type5ItemUserManageBinding((LinearLayout) rootView, civHeader, llAdd, tvName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
