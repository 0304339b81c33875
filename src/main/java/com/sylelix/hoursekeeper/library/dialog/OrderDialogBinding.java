/*
 * Wraps the dialog_order layout, exposing its root LinearLayout and eight children as final
 * fields: cancel and confirm buttons, text views deviceName, orderDetail and setMeal, an EditText
 * remark, the plain View lineCenter and the LinearLayout msg. inflate creates the tree, and bind
 * looks up each child by ID in a fixed order, throwing NullPointerException that names the first
 * one not found. getRoot returns the same tree bind was given.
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

/**
 * Only bind creates instances, since the constructor is private, so a binding never exists with a
 * missing child.
 */
public final class OrderDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView deviceName;

  /**
   * Typed as plain View, so bind accepts any view class found under line_center.
   */
  @NonNull
  public final View lineCenter;

  @NonNull
  public final LinearLayout msg;

  @NonNull
  public final TextView orderDetail;

  @NonNull
  public final EditText remark;

  @NonNull
  public final TextView setMeal;

  private OrderDialogBinding(@NonNull LinearLayout root, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull TextView deviceName, @NonNull View lineCenter,
      @NonNull LinearLayout msg, @NonNull TextView orderDetail, @NonNull EditText remark,
      @NonNull TextView setMeal) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.deviceName = deviceName;
    this.lineCenter = lineCenter;
    this.msg = msg;
    this.orderDetail = orderDetail;
    this.remark = remark;
    this.setMeal = setMeal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OrderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attaching. The returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. attachToRoot is false, so attaching stays under
    // this method's control through addView.
    View root = inflater.inflate(R.layout.dialog_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its field name set for the exception message.
    String missingId;
    // With eight lookups, the reported name depends on order. If deviceName and remark are both
    // absent, deviceName is reported and remark is never searched.
    missingId: {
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

      missingId = "deviceName";
      TextView deviceName = rootView.findViewById(R.id.device_name);
      if (deviceName == null) {
        break missingId;
      }

      missingId = "lineCenter";
      View lineCenter = rootView.findViewById(R.id.line_center);
      if (lineCenter == null) {
        break missingId;
      }

      missingId = "msg";
      LinearLayout msg = rootView.findViewById(R.id.msg);
      if (msg == null) {
        break missingId;
      }

      missingId = "orderDetail";
      TextView orderDetail = rootView.findViewById(R.id.order_detail);
      if (orderDetail == null) {
        break missingId;
      }

      missingId = "remark";
      EditText remark = rootView.findViewById(R.id.remark);
      if (remark == null) {
        break missingId;
      }

      missingId = "setMeal";
      TextView setMeal = rootView.findViewById(R.id.set_meal);
      if (setMeal == null) {
        break missingId;
      }

      // rootView is cast last, after all children are found. A root that is not a LinearLayout
      // throws ClassCastException, not the NullPointerException below.
      return new OrderDialogBinding((LinearLayout) rootView, btnCancel, btnConfirm, deviceName,
          lineCenter, msg, orderDetail, remark, setMeal);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
