/*
 * Binds the firmware update dialog layout. inflate creates the tree from dialog_update_firmware,
 * and bind collects nine required children into public final fields beside the root: two buttons,
 * a check box, three text views, a divider, a scroll view and an image. Lookups run in a fixed
 * order and stop at the first missing view. That view's field name goes into the thrown
 * exception's message, so only one absence is reported per call.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

public final class UpdateFirmwareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView dialogMsg;

  @NonNull
  public final TextView dialogRemarks;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Bound as a plain View, so whatever widget type sits at line_center passes the lookup.
   */
  @NonNull
  public final View lineCenter;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView updateImg;

  private UpdateFirmwareDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull CheckBox checkbox, @NonNull TextView dialogMsg,
      @NonNull TextView dialogRemarks, @NonNull TextView dialogTitle, @NonNull View lineCenter,
      @NonNull ScrollView scrollView, @NonNull ImageView updateImg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.checkbox = checkbox;
    this.dialogMsg = dialogMsg;
    this.dialogRemarks = dialogRemarks;
    this.dialogTitle = dialogTitle;
    this.lineCenter = lineCenter;
    this.scrollView = scrollView;
    this.updateImg = updateImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateFirmwareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateFirmwareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root that bind
    // expects. Attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_update_firmware, parent, false);
    // A true attachToParent with a null parent fails at addView, since the parent is used
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateFirmwareDialogBinding bind(@NonNull View rootView) {
    // Look up each required child view; report the first one that is missing.
    String missingId;
    // Labelled block: each failed lookup records its field name and breaks out to the throw after
    // the block. The return inside is reached only when all nine lookups succeed. For example, if
    // btn_confirm and checkbox are both absent, the message ends in btnConfirm, because the checks
    // stop at the first gap.
    missingId: {
      Button btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        missingId = "btnCancel";
        break missingId;
      }

      Button btnConfirm = rootView.findViewById(R.id.btn_confirm);
      if (btnConfirm == null) {
        missingId = "btnConfirm";
        break missingId;
      }

      CheckBox checkbox = rootView.findViewById(R.id.checkbox);
      if (checkbox == null) {
        missingId = "checkbox";
        break missingId;
      }

      TextView dialogMsg = rootView.findViewById(R.id.dialog_msg);
      if (dialogMsg == null) {
        missingId = "dialogMsg";
        break missingId;
      }

      TextView dialogRemarks = rootView.findViewById(R.id.dialog_remarks);
      if (dialogRemarks == null) {
        missingId = "dialogRemarks";
        break missingId;
      }

      TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
      if (dialogTitle == null) {
        missingId = "dialogTitle";
        break missingId;
      }

      View lineCenter = rootView.findViewById(R.id.line_center);
      if (lineCenter == null) {
        missingId = "lineCenter";
        break missingId;
      }

      ScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        missingId = "scrollView";
        break missingId;
      }

      ImageView updateImg = rootView.findViewById(R.id.update_img);
      if (updateImg == null) {
        missingId = "updateImg";
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast; another root type throws
      // ClassCastException even when every child was found.
      return new UpdateFirmwareDialogBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          checkbox, dialogMsg, dialogRemarks, dialogTitle, lineCenter, scrollView, updateImg);
    }
    // The message is the fixed prefix joined with the field name recorded in the block above, such
    // as "Missing required view with ID: scrollView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
