/*
 * Binds the type5_user_admin_add_activity layout to eight typed child views: an ImageView, a
 * TextView, two EditTexts, two RadioButtons, a RelativeTitleBar and a LinearLayout. inflate builds
 * the view tree and hands its root to bind. bind resolves each view by ID in field order and
 * passes them, with the root, to the private constructor only when all eight are found. Otherwise
 * it throws a NullPointerException naming the first missing field.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

/**
 * Use the static factory methods to create new instances.
 */
public final class Type5UserAdminAddActivityBinding implements ViewBinding {
  /**
   * Layout root, cast to LinearLayout in bind and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactsBtn;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final EditText nicknameEdittext;

  @NonNull
  public final EditText phoneEdittext;

  /**
   * rb1 and rb2 are found by the IDs rb_1 and rb_2, so the field names in error messages differ
   * from the resource names.
   */
  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RelativeTitleBar titleBar;

  /**
   * Typed as LinearLayout, so the view under tv_done must be a LinearLayout; a view of another
   * type with that ID fails with ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout tvDone;

  private Type5UserAdminAddActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactsBtn, @NonNull TextView countryCode,
      @NonNull EditText nicknameEdittext, @NonNull EditText phoneEdittext, @NonNull RadioButton rb1,
      @NonNull RadioButton rb2, @NonNull RelativeTitleBar titleBar, @NonNull LinearLayout tvDone) {
    this.rootView = rootView;
    this.contactsBtn = contactsBtn;
    this.countryCode = countryCode;
    this.nicknameEdittext = nicknameEdittext;
    this.phoneEdittext = phoneEdittext;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.titleBar = titleBar;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5UserAdminAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserAdminAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root rather than the parent, which bind
    // requires; the parent still provides layout params and receives the view through addView only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.type5_user_admin_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5UserAdminAddActivityBinding bind(@NonNull View rootView) {
    // Name of the field whose view was not found, used in the error message.
    String missingId;
    // Each step sets missingId before its lookup, and the first null breaks out. For example, a
    // tree with contacts_btn, country_code and nickname_edittext but no phone_edittext ends with
    // phoneEdittext, and rb_1 onward are never searched.
    missingId: {
      missingId = "contactsBtn";
      ImageView contactsBtn = rootView.findViewById(R.id.contacts_btn);
      if (contactsBtn == null) {
        break missingId;
      }

      missingId = "countryCode";
      TextView countryCode = rootView.findViewById(R.id.country_code);
      if (countryCode == null) {
        break missingId;
      }

      missingId = "nicknameEdittext";
      EditText nicknameEdittext = rootView.findViewById(R.id.nickname_edittext);
      if (nicknameEdittext == null) {
        break missingId;
      }

      missingId = "phoneEdittext";
      EditText phoneEdittext = rootView.findViewById(R.id.phone_edittext);
      if (phoneEdittext == null) {
        break missingId;
      }

      missingId = "rb1";
      RadioButton rb1 = rootView.findViewById(R.id.rb_1);
      if (rb1 == null) {
        break missingId;
      }

      missingId = "rb2";
      RadioButton rb2 = rootView.findViewById(R.id.rb_2);
      if (rb2 == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "tvDone";
      LinearLayout tvDone = rootView.findViewById(R.id.tv_done);
      if (tvDone == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the arguments follow the constructor's
      // parameter order, and a non-LinearLayout root throws ClassCastException.
      return new Type5UserAdminAddActivityBinding((LinearLayout) rootView, contactsBtn, countryCode,
          nicknameEdittext, phoneEdittext, rb1, rb2, titleBar, tvDone);
    }
    // Only reachable through a break, so missingId always names the field whose lookup returned
    // null, e.g. "Missing required view with ID: rb2".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
