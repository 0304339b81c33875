/*
 * Wraps the dialog_message layout in an object exposing its root LinearLayout and six child views:
 * the confirm button, a checkbox, message and title text views, the button row and the scroll
 * view. inflate builds the view tree and delegates to bind, which resolves every child once.
 * getRoot then returns that same tree.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and is
 * set once there.
 */
public final class MessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView dialogMsg;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout layoutBtn;

  @NonNull
  public final ScrollView scrollView;

  private MessageDialogBinding(@NonNull LinearLayout root, @NonNull Button btnConfirm,
      @NonNull CheckBox checkbox, @NonNull TextView dialogMsg, @NonNull TextView dialogTitle,
      @NonNull LinearLayout layoutBtn, @NonNull ScrollView scrollView) {
    this.root = root;
    this.btnConfirm = btnConfirm;
    this.checkbox = checkbox;
    this.dialogMsg = dialogMsg;
    this.dialogTitle = dialogTitle;
    this.layoutBtn = layoutBtn;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can get layout params sized for it. attachToRoot stays
    // false, and attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its field name set for the exception message.
    String missingId;
    // Lookups run in field order and stop at the first null. With both checkbox and scrollView
    // absent, the exception names only checkbox.
    missingId: {
      missingId = "btnConfirm";
      Button btnConfirm = rootView.findViewById(R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      missingId = "checkbox";
      CheckBox checkbox = rootView.findViewById(R.id.checkbox);
      if (checkbox == null) {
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

      missingId = "layoutBtn";
      LinearLayout layoutBtn = rootView.findViewById(R.id.layout_btn);
      if (layoutBtn == null) {
        break missingId;
      }

      missingId = "scrollView";
      ScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException when the layout's top element is not a
      // LinearLayout. The cast runs only after all six lookups succeed.
      return new MessageDialogBinding((LinearLayout) rootView, btnConfirm, checkbox, dialogMsg,
          dialogTitle, layoutBtn, scrollView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
