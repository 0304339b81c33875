/*
 * Binds the type5_popw_filter layout, whose root is a RelativeLayout, to five typed child views: a
 * RelativeLayout, a ListView and three TextViews. inflate produces the root and defers to bind,
 * which looks each child up by ID and builds the instance only if all five are present. Otherwise
 * it throws a NullPointerException naming the first one missing.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

/**
 * Use the static factory methods to create new instances.
 */
public final class Type5PopwFilterBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to RelativeLayout; getRoot returns it with that narrower type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A RelativeLayout found by ID under the root, separate from the root field itself.
   */
  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final ListView lvList;

  @NonNull
  public final TextView tvByname;

  @NonNull
  public final TextView tvBytime;

  @NonNull
  public final TextView tvBytype;

  private Type5PopwFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout llRoot, @NonNull ListView lvList, @NonNull TextView tvByname,
      @NonNull TextView tvBytime, @NonNull TextView tvBytype) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.lvList = lvList;
    this.tvByname = tvByname;
    this.tvBytime = tvBytime;
    this.tvBytype = tvBytype;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5PopwFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5PopwFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attach stays false so the returned view is the
    // layout root, which bind searches and casts.
    View root = inflater.inflate(R.layout.type5_popw_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5PopwFilterBinding bind(@NonNull View rootView) {
    // Name of the field whose view was not found, used in the error message.
    String missingId;
    // The first null lookup breaks with missingId set to that field; for example, a missing
    // tv_bytime ends with tvBytime, and tv_bytype is never searched.
    missingId: {
      missingId = "llRoot";
      RelativeLayout llRoot = rootView.findViewById(R.id.ll_root);
      if (llRoot == null) {
        break missingId;
      }

      missingId = "lvList";
      ListView lvList = rootView.findViewById(R.id.lv_list);
      if (lvList == null) {
        break missingId;
      }

      missingId = "tvByname";
      TextView tvByname = rootView.findViewById(R.id.tv_byname);
      if (tvByname == null) {
        break missingId;
      }

      missingId = "tvBytime";
      TextView tvBytime = rootView.findViewById(R.id.tv_bytime);
      if (tvBytime == null) {
        break missingId;
      }

      missingId = "tvBytype";
      TextView tvBytype = rootView.findViewById(R.id.tv_bytype);
      if (tvBytype == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded; a root that is not a RelativeLayout raises
      // ClassCastException here.
      return new Type5PopwFilterBinding((RelativeLayout) rootView, llRoot, lvList, tvByname,
          tvBytime, tvBytype);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
