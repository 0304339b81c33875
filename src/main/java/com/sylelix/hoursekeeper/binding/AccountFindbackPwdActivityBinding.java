/*
 * Holds typed references to the nine required child views of the account_findback_pwd_activity
 * layout. Both inflate overloads end in bind, which checks the views one by one in declaration
 * order and stops at the first one absent, throwing NullPointerException with its recorded name.
 * On success the private constructor stores every view in a final field, so a binding never holds
 * a null view.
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
 * A view binding class for the layout {@code R.layout#account_findback_pwd_activity}.
 */
public final class AccountFindbackPwdActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView countryCode;

  /**
   * Found under the iv_back ID and typed as a LinearLayout; if it is absent, bind reports it as
   * ivBack, not backButton.
   */
  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final CheckBox passwordUndisplayCheckbox;

  @NonNull
  public final EditText phoneCode;

  @NonNull
  public final ImageView phoneGetCode;

  @NonNull
  public final TextView phoneGetCodeText;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView registerBtn;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; each field is
   * assigned exactly once here.
   */
  private AccountFindbackPwdActivityBinding(@NonNull LinearLayout root,
      @NonNull TextView countryCode, @NonNull LinearLayout backButton,
      @NonNull EditText passwordInput, @NonNull CheckBox passwordUndisplayCheckbox,
      @NonNull EditText phoneCode, @NonNull ImageView phoneGetCode,
      @NonNull TextView phoneGetCodeText, @NonNull EditText phoneInput,
      @NonNull TextView registerBtn) {
    this.root = root;
    this.countryCode = countryCode;
    this.backButton = backButton;
    this.passwordInput = passwordInput;
    this.passwordUndisplayCheckbox = passwordUndisplayCheckbox;
    this.phoneCode = phoneCode;
    this.phoneGetCode = phoneGetCode;
    this.phoneGetCodeText = phoneGetCodeText;
    this.phoneInput = phoneInput;
    this.registerBtn = registerBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountFindbackPwdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the returned root has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFindbackPwdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply layout params while the
    // explicit addView decides attachment; the view passed to bind is this inflated root in both
    // cases.
    View root = inflater.inflate(R.layout.account_findback_pwd_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFindbackPwdActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // Order matters for the error text: the first null lookup wins. For example, if country_code
    // is found but iv_back is not, the exception message is "Missing required view with ID:
    // ivBack" and the later seven lookups are never run.
    missingId: {
      missingId = "countryCode";
      TextView countryCode = rootView.findViewById(R.id.country_code);
      if (countryCode == null) {
        break missingId;
      }

      missingId = "ivBack";
      LinearLayout backButton = rootView.findViewById(R.id.iv_back);
      if (backButton == null) {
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

      missingId = "phoneCode";
      EditText phoneCode = rootView.findViewById(R.id.phone_code);
      if (phoneCode == null) {
        break missingId;
      }

      missingId = "phoneGetCode";
      ImageView phoneGetCode = rootView.findViewById(R.id.phone_get_code);
      if (phoneGetCode == null) {
        break missingId;
      }

      missingId = "phoneGetCodeText";
      TextView phoneGetCodeText = rootView.findViewById(R.id.phone_get_code_text);
      if (phoneGetCodeText == null) {
        break missingId;
      }

      missingId = "phoneInput";
      EditText phoneInput = rootView.findViewById(R.id.phone_input);
      if (phoneInput == null) {
        break missingId;
      }

      missingId = "registerBtn";
      TextView registerBtn = rootView.findViewById(R.id.register_btn);
      if (registerBtn == null) {
        break missingId;
      }

      // Reached only when all nine lookups return non-null; the cast to LinearLayout throws
      // ClassCastException if the layout root is some other type.
      return new AccountFindbackPwdActivityBinding((LinearLayout) rootView, countryCode,
          backButton, passwordInput, passwordUndisplayCheckbox, phoneCode, phoneGetCode,
          phoneGetCodeText, phoneInput, registerBtn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
