/*
 * Wraps the dialog_input_wifi_info layout, exposing its root LinearLayout, two EditTexts
 * apSsidText and apPasswordEdit, the label apSsidLabel, cancel and confirm buttons and the plain
 * View lineCenter. inflate builds the tree, bind finds the six children by ID in a fixed order,
 * and the private constructor stores them in final fields, so a binding exists only when all six
 * were found.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

public final class WifiInfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText apPasswordEdit;

  @NonNull
  public final TextView apSsidLabel;

  /**
   * Typed as EditText, unlike apSsidLabel, which is a plain TextView. bind throws
   * ClassCastException if the view with ID ap_ssid_text is not an EditText.
   */
  @NonNull
  public final EditText apSsidText;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * Held as plain View, so any view type found under line_center satisfies bind.
   */
  @NonNull
  public final View lineCenter;

  private WifiInfoDialogBinding(@NonNull LinearLayout root, @NonNull EditText apPasswordEdit,
      @NonNull TextView apSsidLabel, @NonNull EditText apSsidText, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull View lineCenter) {
    this.root = root;
    this.apPasswordEdit = apPasswordEdit;
    this.apSsidLabel = apSsidLabel;
    this.apSsidText = apSsidText;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.lineCenter = lineCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WifiInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached with no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never lets the inflater attach. Attaching is
    // the addView below, reached only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_input_wifi_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiInfoDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its field name set for the exception message.
    String missingId;
    // If apSsidText and lineCenter are both absent, apSsidText is reported and lineCenter's lookup
    // never runs.
    missingId: {
      missingId = "apPasswordEdit";
      EditText apPasswordEdit = rootView.findViewById(R.id.ap_password_edit);
      if (apPasswordEdit == null) {
        break missingId;
      }

      missingId = "apSsidLabel";
      TextView apSsidLabel = rootView.findViewById(R.id.ap_ssid_label);
      if (apSsidLabel == null) {
        break missingId;
      }

      missingId = "apSsidText";
      EditText apSsidText = rootView.findViewById(R.id.ap_ssid_text);
      if (apSsidText == null) {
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

      missingId = "lineCenter";
      View lineCenter = rootView.findViewById(R.id.line_center);
      if (lineCenter == null) {
        break missingId;
      }

      // rootView is cast only here, after all six lookups. A root that is not a LinearLayout
      // throws ClassCastException.
      return new WifiInfoDialogBinding((LinearLayout) rootView, apPasswordEdit, apSsidLabel,
          apSsidText, btnCancel, btnConfirm, lineCenter);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
