/*
 * Collects the six views of the type5_user_alarm_add_activity layout, among them three EditTexts
 * and a RelativeTitleBar, under one object with a final field for each. An inflate overload builds
 * the tree and hands it to bind. bind looks up each view by resource ID in field order, and either
 * builds the binding or throws, naming the first field whose view is missing.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5UserAlarmAddActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactsBtn;

  @NonNull
  public final EditText countryCode;

  @NonNull
  public final EditText nicknameEdittext;

  @NonNull
  public final EditText phoneEdittext;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView toolbarNext;

  /**
   * Private; bind supplies the views only after checking that none of them is null.
   */
  private Type5UserAlarmAddActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactsBtn, @NonNull EditText countryCode,
      @NonNull EditText nicknameEdittext, @NonNull EditText phoneEdittext,
      @NonNull RelativeTitleBar titleBar, @NonNull TextView toolbarNext) {
    this.rootView = rootView;
    this.contactsBtn = contactsBtn;
    this.countryCode = countryCode;
    this.nicknameEdittext = nicknameEdittext;
    this.phoneEdittext = phoneEdittext;
    this.titleBar = titleBar;
    this.toolbarNext = toolbarNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5UserAlarmAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserAlarmAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when a parent is given, it only uses the parent
    // to resolve the root's layout parameters.
    View root = inflater.inflate(R.layout.type5_user_alarm_add_activity, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException, before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5UserAlarmAddActivityBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is absent.
    String missingId;
    // If country_code is absent, missingId holds countryCode at the break, contactsBtn has already
    // been found, and the four later lookups never run.
    missingId: {
      missingId = "contactsBtn";
      ImageView contactsBtn = (ImageView) rootView.findViewById(R.id.contacts_btn);
      if (contactsBtn == null) {
        break missingId;
      }

      missingId = "countryCode";
      EditText countryCode = (EditText) rootView.findViewById(R.id.country_code);
      if (countryCode == null) {
        break missingId;
      }

      missingId = "nicknameEdittext";
      EditText nicknameEdittext = (EditText) rootView.findViewById(R.id.nickname_edittext);
      if (nicknameEdittext == null) {
        break missingId;
      }

      missingId = "phoneEdittext";
      EditText phoneEdittext = (EditText) rootView.findViewById(R.id.phone_edittext);
      if (phoneEdittext == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = (RelativeTitleBar) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "toolbarNext";
      TextView toolbarNext = (TextView) rootView.findViewById(R.id.toolbar_next);
      if (toolbarNext == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout's top-level view is a LinearLayout; otherwise a
      // ClassCastException is thrown instead of the NullPointerException below.
      return new Type5UserAlarmAddActivityBinding((LinearLayout) rootView, contactsBtn,
          countryCode, nicknameEdittext, phoneEdittext, titleBar, toolbarNext);
    }
    // Only a break reaches this line, so missingId always names the first lookup that returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
