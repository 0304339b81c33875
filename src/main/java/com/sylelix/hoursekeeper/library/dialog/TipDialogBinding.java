/*
 * Wraps the tip dialog layout as a view binding. inflate builds the view tree from dialog_tip,
 * adds it to a parent only when asked, and hands the root to bind. bind finds the icon image and
 * the message text, then keeps them with the root in final fields. If a child is missing, bind
 * throws instead of returning a partly filled binding.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

/**
 * 提示对话框
 */
public final class TipDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final TextView tipMsg;

  private TipDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImg,
      @NonNull TextView tipMsg) {
    this.rootView = rootView;
    this.iconImg = iconImg;
    this.tipMsg = tipMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so bind receives the
    // layout's own root rather than the parent. When attachToParent is true, parent must not be
    // null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipDialogBinding bind(@NonNull View rootView) {
    // Look up each required child view; report the first one that is missing.
    String missingId;
    missingId: {
      ImageView iconImg = rootView.findViewById(R.id.icon_img);
      if (iconImg == null) {
        missingId = "iconImg";
        break missingId;
      }

      TextView tipMsg = rootView.findViewById(R.id.tip_msg);
      if (tipMsg == null) {
        missingId = "tipMsg";
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after both lookups have passed.
      return new TipDialogBinding((LinearLayout) rootView, iconImg, tipMsg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
