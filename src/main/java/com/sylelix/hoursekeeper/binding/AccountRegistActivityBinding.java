/*
 * Wraps the account_regist_activity layout so that an activity can reach twelve child views
 * through typed fields instead of repeated lookups. An instance comes from one of two places:
 * inflate, which builds the view tree from the layout and passes it to bind, or bind itself,
 * called on a tree that already exists. bind looks up each child by ID in a fixed order and throws
 * at the first one that is absent, so a constructed binding never holds a null reference. Every
 * field is final and set once, so it keeps pointing at the view found at bind time.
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

public final class AccountRegistActivityBinding implements ViewBinding {
  /**
   * Top-level view of the layout. It is private and reached only through getRoot, and it is typed
   * LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView btnService;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout loginLayout;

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

  @NonNull
  public final CheckBox serviceCheck;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AccountRegistActivityBinding(@NonNull LinearLayout root, @NonNull TextView btnService,
      @NonNull TextView countryCode, @NonNull ImageView ivBack,
      @NonNull LinearLayout loginLayout, @NonNull EditText passwordInput,
      @NonNull CheckBox passwordUndisplayCheckbox, @NonNull EditText phoneCode,
      @NonNull ImageView phoneGetCode, @NonNull TextView phoneGetCodeText,
      @NonNull EditText phoneInput, @NonNull TextView registerBtn,
      @NonNull CheckBox serviceCheck) {
    this.root = root;
    this.btnService = btnService;
    this.countryCode = countryCode;
    this.ivBack = ivBack;
    this.loginLayout = loginLayout;
    this.passwordInput = passwordInput;
    this.passwordUndisplayCheckbox = passwordUndisplayCheckbox;
    this.phoneCode = phoneCode;
    this.phoneGetCode = phoneGetCode;
    this.phoneGetCodeText = phoneGetCodeText;
    this.phoneInput = phoneInput;
    this.registerBtn = registerBtn;
    this.serviceCheck = serviceCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountRegistActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root therefore gets no layout params from a container and is
    // not attached, and the caller must add it, for example with setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountRegistActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that the inflater can build the root's
    // layout params from it while leaving the attaching to the next step. A null parent gives a
    // root without such params.
    View root = inflater.inflate(R.layout.account_regist_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout, because the final step casts it. Any other type
   * ends in a ClassCastException even when every child is found.
   */
  @NonNull
  public static AccountRegistActivityBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its name for the error message.
    String id;
    missingId: {
      // findViewById searches rootView and its descendants. Because the lookups run in a fixed
      // order, only the first missing view is reported; with countryCode and phoneCode both
      // absent, the message names countryCode.
      TextView btnService = rootView.findViewById(R.id.btn_service);
      if (btnService == null) {
        id = "btnService";
        break missingId;
      }
      TextView countryCode = rootView.findViewById(R.id.country_code);
      if (countryCode == null) {
        id = "countryCode";
        break missingId;
      }
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        id = "ivBack";
        break missingId;
      }
      LinearLayout loginLayout = rootView.findViewById(R.id.login_layout);
      if (loginLayout == null) {
        id = "loginLayout";
        break missingId;
      }
      EditText passwordInput = rootView.findViewById(R.id.password_input);
      if (passwordInput == null) {
        id = "passwordInput";
        break missingId;
      }
      CheckBox passwordUndisplayCheckbox = rootView.findViewById(R.id.password_undisplay_checkbox);
      if (passwordUndisplayCheckbox == null) {
        id = "passwordUndisplayCheckbox";
        break missingId;
      }
      EditText phoneCode = rootView.findViewById(R.id.phone_code);
      if (phoneCode == null) {
        id = "phoneCode";
        break missingId;
      }
      ImageView phoneGetCode = rootView.findViewById(R.id.phone_get_code);
      if (phoneGetCode == null) {
        id = "phoneGetCode";
        break missingId;
      }
      TextView phoneGetCodeText = rootView.findViewById(R.id.phone_get_code_text);
      if (phoneGetCodeText == null) {
        id = "phoneGetCodeText";
        break missingId;
      }
      EditText phoneInput = rootView.findViewById(R.id.phone_input);
      if (phoneInput == null) {
        id = "phoneInput";
        break missingId;
      }
      TextView registerBtn = rootView.findViewById(R.id.register_btn);
      if (registerBtn == null) {
        id = "registerBtn";
        break missingId;
      }
      CheckBox serviceCheck = rootView.findViewById(R.id.service_check);
      if (serviceCheck == null) {
        id = "serviceCheck";
        break missingId;
      }
      // Reached only when all twelve lookups returned a view.
      return new AccountRegistActivityBinding((LinearLayout) rootView, btnService, countryCode,
          ivBack, loginLayout, passwordInput, passwordUndisplayCheckbox, phoneCode, phoneGetCode,
          phoneGetCodeText, phoneInput, registerBtn, serviceCheck);
    }
    // Reached only through a break, so id is always assigned here. A missing btn_service gives
    // "Missing required view with ID: btnService", which names the field and not the XML ID.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
