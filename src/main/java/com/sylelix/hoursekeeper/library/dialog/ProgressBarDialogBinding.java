/*
 * Wraps the dialog_progressbar layout, exposing its root LinearLayout and ten children: the
 * LinearLayouts bottomBtnDfuLayout and bottomBtnLayout, buttons btnCancel, btnConfirm and
 * btnDfuCancel, text views dialogMsg, dialogTitle, percent and speed, and the ProgressBar
 * progressBar. inflate builds the tree and passes it to bind, which looks each child up by ID in a
 * fixed order and throws NullPointerException naming the first absent one. Unlike the other
 * bindings here, the root field is named rootView, and getRoot returns it.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

public final class ProgressBarDialogBinding implements ViewBinding {
  /**
   * Named rootView like bind's parameter. Inside the static bind, that name refers to the
   * parameter, not this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBtnDfuLayout;

  @NonNull
  public final LinearLayout bottomBtnLayout;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnDfuCancel;

  @NonNull
  public final TextView dialogMsg;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView percent;

  /**
   * Found by the camel-case ID progressBar, while most other IDs here use underscores, such as
   * bottom_btn_layout. Renaming either side means changing the R.id reference in bind.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView speed;

  private ProgressBarDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBtnDfuLayout, @NonNull LinearLayout bottomBtnLayout,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull Button btnDfuCancel,
      @NonNull TextView dialogMsg, @NonNull TextView dialogTitle, @NonNull TextView percent,
      @NonNull ProgressBar progressBar, @NonNull TextView speed) {
    this.rootView = rootView;
    this.bottomBtnDfuLayout = bottomBtnDfuLayout;
    this.bottomBtnLayout = bottomBtnLayout;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnDfuCancel = btnDfuCancel;
    this.dialogMsg = dialogMsg;
    this.dialogTitle = dialogTitle;
    this.percent = percent;
    this.progressBar = progressBar;
    this.speed = speed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with a null parent and no attaching; the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params during inflation. Attaching happens through
    // addView below, which throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.dialog_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its field name set for the exception message.
    String missingId;
    // Ten lookups run in declared field order. With btnDfuCancel and speed both absent, only
    // btnDfuCancel is named, since the block exits at the first null.
    missingId: {
      missingId = "bottomBtnDfuLayout";
      LinearLayout bottomBtnDfuLayout = rootView.findViewById(R.id.bottom_btn_dfu_layout);
      if (bottomBtnDfuLayout == null) {
        break missingId;
      }

      missingId = "bottomBtnLayout";
      LinearLayout bottomBtnLayout = rootView.findViewById(R.id.bottom_btn_layout);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      missingId = "btnCancel";
      Button btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      missingId = "btnConfirm";
      Button btnConfirm = rootView.findViewById(R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      missingId = "btnDfuCancel";
      Button btnDfuCancel = rootView.findViewById(R.id.btn_dfu_cancel);
      if (btnDfuCancel == null) {
        break missingId;
      }

      missingId = "dialogMsg";
      TextView dialogMsg = rootView.findViewById(R.id.dialog_msg);
      if (dialogMsg == null) {
        break missingId;
      }

      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
      if (dialogTitle == null) {
        break missingId;
      }

      missingId = "percent";
      TextView percent = rootView.findViewById(R.id.percent);
      if (percent == null) {
        break missingId;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "speed";
      TextView speed = rootView.findViewById(R.id.speed);
      if (speed == null) {
        break missingId;
      }

      // The cast of rootView runs only after every child was found. A root that is not a
      // LinearLayout throws ClassCastException here instead of the NullPointerException below.
      return new ProgressBarDialogBinding((LinearLayout) rootView, bottomBtnDfuLayout,
          bottomBtnLayout, btnCancel, btnConfirm, btnDfuCancel, dialogMsg, dialogTitle, percent,
          progressBar, speed);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
