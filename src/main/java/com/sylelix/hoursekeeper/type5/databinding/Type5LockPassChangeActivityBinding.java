/*
 * Holds typed references to the root LinearLayout of the type5_lock_pass_change_activity layout
 * and eight child views: two EditTexts, two CheckBoxes, two ImageViews and two TextViews. Callers
 * build it through an inflate overload or hand an existing tree to bind. bind finds each child by
 * id in field order and throws a NullPointerException naming the first one missing; otherwise it
 * passes all eight to the private constructor. The references are final, so one instance stays
 * tied to one view tree.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class Type5LockPassChangeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText password2Text;

  @NonNull
  public final EditText passwordText;

  @NonNull
  public final CheckBox passwordUndisplayCheckbox;

  @NonNull
  public final CheckBox passwordUndisplayCheckboxConfirm;

  @NonNull
  public final ImageView productImg;

  @NonNull
  public final TextView text;

  /**
   * Each widget type appears twice among the parameters, so order matters: passing passwordText
   * where password2Text is expected would still compile and silently swap the two fields.
   */
  private Type5LockPassChangeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView feedback, @NonNull ImageView ivBack, @NonNull EditText password2Text,
      @NonNull EditText passwordText, @NonNull CheckBox passwordUndisplayCheckbox,
      @NonNull CheckBox passwordUndisplayCheckboxConfirm, @NonNull ImageView productImg,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.feedback = feedback;
    this.ivBack = ivBack;
    this.password2Text = password2Text;
    this.passwordText = passwordText;
    this.passwordUndisplayCheckbox = passwordUndisplayCheckbox;
    this.passwordUndisplayCheckboxConfirm = passwordUndisplayCheckboxConfirm;
    this.productImg = productImg;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root detached and without container layout parameters;
   * callers must attach getRoot themselves.
   */
  @NonNull
  public static Type5LockPassChangeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5LockPassChangeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the layout root; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.type5_lock_pass_change_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5LockPassChangeActivityBinding bind(@NonNull View rootView) {
    // The field name is recorded before each lookup so the exception names the first missing view.
    String missingId;
    missingId: {
      missingId = "feedback";
      TextView feedback = rootView.findViewById(R.id.feedback);
      if (feedback == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "password2Text";
      EditText password2Text = rootView.findViewById(R.id.password2_text);
      if (password2Text == null) {
        break missingId;
      }

      missingId = "passwordText";
      EditText passwordText = rootView.findViewById(R.id.password_text);
      if (passwordText == null) {
        break missingId;
      }

      missingId = "passwordUndisplayCheckbox";
      CheckBox passwordUndisplayCheckbox = rootView.findViewById(R.id.password_undisplay_checkbox);
      if (passwordUndisplayCheckbox == null) {
        break missingId;
      }

      missingId = "passwordUndisplayCheckboxConfirm";
      // The two checkbox lookups use distinct ids, and the confirm one is searched only after the
      // first is found, so with both absent the message names passwordUndisplayCheckbox.
      CheckBox passwordUndisplayCheckboxConfirm =
          rootView.findViewById(R.id.password_undisplay_checkbox_confirm);
      if (passwordUndisplayCheckboxConfirm == null) {
        break missingId;
      }

      missingId = "productImg";
      ImageView productImg = rootView.findViewById(R.id.product_img);
      if (productImg == null) {
        break missingId;
      }

      missingId = "text";
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after all eight lookups, so a wrong root type
      // surfaces as ClassCastException only when every id is present.
      return new Type5LockPassChangeActivityBinding((LinearLayout) rootView, feedback, ivBack,
          password2Text, passwordText, passwordUndisplayCheckbox, passwordUndisplayCheckboxConfirm,
          productImg, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
