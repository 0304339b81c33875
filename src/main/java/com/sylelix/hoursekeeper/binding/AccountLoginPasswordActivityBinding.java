/*
 * Holds typed references to the seven required child views of the account_login_password_activity
 * layout. Both inflate overloads delegate to bind, which finds each view by ID in a fixed order.
 * It stops at the first absent view and throws NullPointerException naming it; otherwise the
 * private constructor stores all seven in final fields, so no field is ever null.
 */
package com.sylelix.hoursekeeper.binding;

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

import com.sylelix.hoursekeeper.R;

/**
 * A view binding class for the layout {@code R.layout#account_login_password_activity}.
 */
public final class AccountLoginPasswordActivityBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; set once in the constructor from the view bind received.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView forgetPwdBtn;

  /**
   * Found under the iv_back ID and typed as an ImageView in this layout.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final CheckBox passwordUndisplayCheckbox;

  @NonNull
  public final EditText phoneInput;

  /**
   * Private, so the only way to get an instance is through bind after every lookup has returned a
   * non-null view.
   */
  private AccountLoginPasswordActivityBinding(@NonNull LinearLayout root,
      @NonNull TextView countryCode, @NonNull TextView forgetPwdBtn, @NonNull ImageView ivBack,
      @NonNull TextView loginBtn, @NonNull EditText passwordInput,
      @NonNull CheckBox passwordUndisplayCheckbox, @NonNull EditText phoneInput) {
    this.root = root;
    this.countryCode = countryCode;
    this.forgetPwdBtn = forgetPwdBtn;
    this.ivBack = ivBack;
    this.loginBtn = loginBtn;
    this.passwordInput = passwordInput;
    this.passwordUndisplayCheckbox = passwordUndisplayCheckbox;
    this.phoneInput = phoneInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountLoginPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLoginPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only provides layout params, and the explicit
    // addView performs the one attach when attachToParent is true.
    View root = inflater.inflate(R.layout.account_login_password_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLoginPasswordActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step records a name in missingId before its lookup, and a null result breaks out of
    // this labeled block with that name intact. For example, if country_code, forget_pwd_btn and
    // iv_back are found but login_btn is not, the message is "Missing required view with ID:
    // loginBtn".
    missingId: {
      missingId = "countryCode";
      TextView countryCode = rootView.findViewById(R.id.country_code);
      if (countryCode == null) {
        break missingId;
      }

      missingId = "forgetPwdBtn";
      TextView forgetPwdBtn = rootView.findViewById(R.id.forget_pwd_btn);
      if (forgetPwdBtn == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "loginBtn";
      TextView loginBtn = rootView.findViewById(R.id.login_btn);
      if (loginBtn == null) {
        break missingId;
      }

      missingId = "passwordInput";
      EditText passwordInput = rootView.findViewById(R.id.password_input);
      if (passwordInput == null) {
        break missingId;
      }

      missingId = "passwordUndisplayCheckbox";
      CheckBox passwordUndisplayCheckbox = rootView.findViewById(R.id.password_undisplay_checkbox);
      if (passwordUndisplayCheckbox == null) {
        break missingId;
      }

      missingId = "phoneInput";
      EditText phoneInput = rootView.findViewById(R.id.phone_input);
      if (phoneInput == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast to LinearLayout throws
      // ClassCastException if the layout root has another type.
      return new AccountLoginPasswordActivityBinding((LinearLayout) rootView, countryCode,
          forgetPwdBtn, ivBack, loginBtn, passwordInput, passwordUndisplayCheckbox, phoneInput);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
