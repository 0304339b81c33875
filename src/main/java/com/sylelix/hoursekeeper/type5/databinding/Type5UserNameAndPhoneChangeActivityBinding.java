/*
 * Binds the screen used to edit a user's name or phone, which has one EditText and a title bar.
 * inflate builds the layout and passes its root to bind. bind finds the two views by ID and stores
 * them in public final fields, throwing a NullPointerException that names any missing one. Callers
 * read the text field directly and show getRoot().
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5UserNameAndPhoneChangeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText changeLockUser;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5UserNameAndPhoneChangeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText changeLockUser, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.changeLockUser = changeLockUser;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5UserNameAndPhoneChangeActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserNameAndPhoneChangeActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point. The view joins the parent through
    // addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.type5_user_name_and_phone_change_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5UserNameAndPhoneChangeActivityBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    // changeLockUser is checked before titleBar. A break jumps past the constructor to the throw,
    // carrying the field name that failed.
    missingId: {
      missingId = "changeLockUser";
      EditText changeLockUser = rootView.findViewById(R.id.change_lock_user);
      if (changeLockUser == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // Runs only when both views exist. The cast requires the layout's root to be a LinearLayout;
      // any other type throws ClassCastException.
      return new Type5UserNameAndPhoneChangeActivityBinding((LinearLayout) rootView, changeLockUser,
          titleBar);
    }
    // If the EditText is missing, the message names "changeLockUser" and titleBar is never
    // searched for.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
