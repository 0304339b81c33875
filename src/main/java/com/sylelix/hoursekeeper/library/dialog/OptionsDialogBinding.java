/*
 * Wraps the dialog_options layout, holding its root LinearLayout and two text views, tvOption1 and
 * tvOption2, as final fields. inflate produces the view tree, and bind resolves both children once
 * so callers can read them from the fields.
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

/**
 * Options类型对话框的布局绑定
 */
public final class OptionsDialogBinding implements ViewBinding {
  /**
   * bind sets this by casting the view it receives, so the layout's top element must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvOption1;

  @NonNull
  public final TextView tvOption2;

  private OptionsDialogBinding(@NonNull LinearLayout root, @NonNull TextView tvOption1,
      @NonNull TextView tvOption2) {
    this.root = root;
    this.tvOption1 = tvOption1;
    this.tvOption2 = tvOption2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation, but the root is added to it only by the
    // addView below. That call throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.dialog_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its field name set for the exception message.
    String missingId;
    // If tv_option1 is absent, the lookup of tv_option2 never runs and the message names
    // tvOption1.
    missingId: {
      missingId = "tvOption1";
      TextView tvOption1 = rootView.findViewById(R.id.tv_option1);
      if (tvOption1 == null) {
        break missingId;
      }

      missingId = "tvOption2";
      TextView tvOption2 = rootView.findViewById(R.id.tv_option2);
      if (tvOption2 == null) {
        break missingId;
      }

      return new OptionsDialogBinding((LinearLayout) rootView, tvOption1, tvOption2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
