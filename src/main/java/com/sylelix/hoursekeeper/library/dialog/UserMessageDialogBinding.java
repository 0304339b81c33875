/*
 * Binds the user message setting dialog, holding its root, an inner LinearLayout and a cancel
 * TextView. inflate builds the tree from dialog_setting_usermessage and attaches it to a parent by
 * hand when asked. bind then looks up the two children in order and throws with the name of the
 * first one missing.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

public final class UserMessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogUserMessage;

  @NonNull
  public final TextView selectCancel;

  private UserMessageDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogUserMessage, @NonNull TextView selectCancel) {
    this.rootView = rootView;
    this.dialogUserMessage = dialogUserMessage;
    this.selectCancel = selectCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserMessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so bind receives the layout root. With attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_setting_usermessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserMessageDialogBinding bind(@NonNull View rootView) {
    // Look up each required child view; report the first one that is missing.
    String missingId;
    // A failed lookup breaks out of this block to the throw below. Only a complete set of children
    // reaches the constructor call.
    missingId: {
      LinearLayout dialogUserMessage = rootView.findViewById(R.id.dialog_user_message);
      if (dialogUserMessage == null) {
        missingId = "dialogUserMessage";
        break missingId;
      }

      TextView selectCancel = rootView.findViewById(R.id.select_cancel);
      if (selectCancel == null) {
        missingId = "selectCancel";
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new UserMessageDialogBinding((LinearLayout) rootView, dialogUserMessage, selectCancel);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
