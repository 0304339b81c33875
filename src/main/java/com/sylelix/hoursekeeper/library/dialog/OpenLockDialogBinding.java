/*
 * Wraps the dialog_open_lock layout, exposing its root LinearLayout, an image view and a message
 * text view as final fields. Either inflate overload builds the tree and passes it to bind, which
 * finds both children by ID and fails fast when one is absent.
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

public final class OpenLockDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView dialogImg;

  @NonNull
  public final TextView dialogMsg;

  private OpenLockDialogBinding(@NonNull LinearLayout root, @NonNull ImageView dialogImg,
      @NonNull TextView dialogMsg) {
    this.root = root;
    this.dialogImg = dialogImg;
    this.dialogMsg = dialogMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OpenLockDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false inflate a detached tree whose root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenLockDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_open_lock, parent, false);
    // A null parent combined with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenLockDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its field name set for the exception message.
    String missingId;
    // dialogImg is checked first, so if neither child exists the exception names dialogImg.
    missingId: {
      missingId = "dialogImg";
      ImageView dialogImg = rootView.findViewById(R.id.dialog_img);
      if (dialogImg == null) {
        break missingId;
      }

      missingId = "dialogMsg";
      TextView dialogMsg = rootView.findViewById(R.id.dialog_msg);
      if (dialogMsg == null) {
        break missingId;
      }

      // The root cast is unchecked here: a root that is not a LinearLayout throws
      // ClassCastException.
      return new OpenLockDialogBinding((LinearLayout) rootView, dialogImg, dialogMsg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
