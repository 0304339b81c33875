/*
 * Binds the type5_contacts_user_activity layout, whose LinearLayout root holds a nested
 * LinearLayout, an EditText, a TextView, a RelativeLayout, a SortContactListView and a
 * RelativeTitleBar. Callers reach it through inflate or bind. bind checks the six IDs in
 * declaration order and stops at the first missing one, so a constructed binding always has every
 * field set. The view at sort_contact_listview must be a SortContactListView or a subclass, or the
 * cast in bind throws ClassCastException.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;
import com.sortlistview.SortContactListView;

public final class Type5ContactsUserActivityBinding implements ViewBinding {
  /**
   * Cast from bind's argument, so the root view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addNewUserActivity;

  /**
   * Typed as EditText, so the view at editext_key must be an EditText or a subclass for bind's
   * cast to succeed.
   */
  @NonNull
  public final EditText editextKey;

  @NonNull
  public final TextView myText;

  @NonNull
  public final RelativeLayout mylayout;

  @NonNull
  public final SortContactListView sortContactListview;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5ContactsUserActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addNewUserActivity, @NonNull EditText editextKey,
      @NonNull TextView myText, @NonNull RelativeLayout mylayout,
      @NonNull SortContactListView sortContactListview, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.addNewUserActivity = addNewUserActivity;
    this.editextKey = editextKey;
    this.myText = myText;
    this.mylayout = mylayout;
    this.sortContactListview = sortContactListview;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5ContactsUserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5ContactsUserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is told not to attach; the addView below does it when attachToParent is true and
    // throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.type5_contacts_user_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5ContactsUserActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup breaks with missingId set to that field's name. For example, if my_text
    // is absent, addNewUserActivity and editextKey have been found, the message reads "Missing
    // required view with ID: myText", and mylayout onward is skipped.
    missingId: {
      missingId = "addNewUserActivity";
      LinearLayout addNewUserActivity =
          (LinearLayout) rootView.findViewById(R.id.add_new_user_activity);
      if (addNewUserActivity == null) {
        break missingId;
      }

      missingId = "editextKey";
      EditText editextKey = (EditText) rootView.findViewById(R.id.editext_key);
      if (editextKey == null) {
        break missingId;
      }

      missingId = "myText";
      TextView myText = (TextView) rootView.findViewById(R.id.my_text);
      if (myText == null) {
        break missingId;
      }

      missingId = "mylayout";
      RelativeLayout mylayout = (RelativeLayout) rootView.findViewById(R.id.mylayout);
      if (mylayout == null) {
        break missingId;
      }

      missingId = "sortContactListview";
      SortContactListView sortContactListview =
          (SortContactListView) rootView.findViewById(R.id.sort_contact_listview);
      if (sortContactListview == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = (RelativeTitleBar) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      return new Type5ContactsUserActivityBinding((LinearLayout) rootView, addNewUserActivity,
          editextKey, myText, mylayout, sortContactListview, titleBar);
    }
    // Runs only after a break, because the block otherwise returns; it reports one missing view
    // even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
