/*
 * Binds the type5_dialog_share layout: a LinearLayout root with one ImageView and three
 * LinearLayout rows. The inflate overloads build the tree and pass it to bind. bind resolves
 * btnClose, llCopy, llMsg and llWechat in that order and throws on the first one not found, so an
 * instance is created only with all four views present.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class Type5DialogShareBinding implements ViewBinding {
  /**
   * Cast from the view handed to bind, so bind fails with ClassCastException if that view is not a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final LinearLayout llMsg;

  @NonNull
  public final LinearLayout llWechat;

  private Type5DialogShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull LinearLayout llCopy, @NonNull LinearLayout llMsg, @NonNull LinearLayout llWechat) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llCopy = llCopy;
    this.llMsg = llMsg;
    this.llWechat = llWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent still shapes layout params while attaching is left to addView below; that call
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.type5_dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5DialogShareBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId holds the current field's name through each lookup. For example, a layout with
    // btn_close and ll_copy but no ll_msg breaks on the third lookup, throws "Missing required
    // view with ID: llMsg", and never looks up ll_wechat.
    missingId: {
      missingId = "btnClose";
      ImageView btnClose = (ImageView) rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      missingId = "llCopy";
      LinearLayout llCopy = (LinearLayout) rootView.findViewById(R.id.ll_copy);
      if (llCopy == null) {
        break missingId;
      }

      missingId = "llMsg";
      LinearLayout llMsg = (LinearLayout) rootView.findViewById(R.id.ll_msg);
      if (llMsg == null) {
        break missingId;
      }

      missingId = "llWechat";
      LinearLayout llWechat = (LinearLayout) rootView.findViewById(R.id.ll_wechat);
      if (llWechat == null) {
        break missingId;
      }

      return new Type5DialogShareBinding((LinearLayout) rootView, btnClose, llCopy, llMsg,
          llWechat);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
