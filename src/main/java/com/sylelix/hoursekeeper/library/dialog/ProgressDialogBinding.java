/*
 * Wraps the dialog_progress layout, exposing its root LinearLayout, a nested LinearLayout
 * contentPanel, an ImageView dialogImg and a TextView progressText as final fields. Either inflate
 * overload creates the tree and delegates to bind, which resolves the three children by ID and
 * throws if any is absent.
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

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Found through the camel-case ID contentPanel. bind throws ClassCastException at the assignment
   * if that ID belongs to a view that is not a LinearLayout.
   */
  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final ImageView dialogImg;

  @NonNull
  public final TextView progressText;

  private ProgressDialogBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentPanel,
      @NonNull ImageView dialogImg, @NonNull TextView progressText) {
    this.root = root;
    this.contentPanel = contentPanel;
    this.dialogImg = dialogImg;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params during inflation only. addView below attaches the root when
    // asked and throws NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its field name set for the exception message.
    String missingId;
    // Checked in the order contentPanel, dialogImg, progressText, and the first null decides the
    // message.
    missingId: {
      missingId = "contentPanel";
      LinearLayout contentPanel = rootView.findViewById(R.id.contentPanel);
      if (contentPanel == null) {
        break missingId;
      }

      missingId = "dialogImg";
      ImageView dialogImg = rootView.findViewById(R.id.dialog_img);
      if (dialogImg == null) {
        break missingId;
      }

      missingId = "progressText";
      TextView progressText = rootView.findViewById(R.id.progress_text);
      if (progressText == null) {
        break missingId;
      }

      return new ProgressDialogBinding((LinearLayout) rootView, contentPanel, dialogImg,
          progressText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
