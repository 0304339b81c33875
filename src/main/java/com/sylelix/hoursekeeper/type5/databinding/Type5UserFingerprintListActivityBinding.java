/*
 * Binds the fingerprint-list screen, which holds a ListView plus header views for a user's icon,
 * name, phone and finger text, along with the toolbar add and complete controls. inflate builds
 * the view tree from the layout resource and delegates to bind, which resolves eight IDs into
 * public final fields in a fixed order. A missing view aborts binding with a NullPointerException
 * that names the field, rather than leaving a null field behind. getRoot() returns the
 * LinearLayout that callers place on screen.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5UserFingerprintListActivityBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot(). Because bind casts to LinearLayout, the layout's
   * root element has to stay a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final ImageView toolbarAdd;

  @NonNull
  public final TextView toolbarComplete;

  @NonNull
  public final TextView userFinger;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPhone;

  private Type5UserFingerprintListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listview, @NonNull RelativeTitleBar titleBar,
      @NonNull ImageView toolbarAdd, @NonNull TextView toolbarComplete,
      @NonNull TextView userFinger, @NonNull ImageView userIcon, @NonNull TextView userName,
      @NonNull TextView userPhone) {
    this.rootView = rootView;
    this.listview = listview;
    this.titleBar = titleBar;
    this.toolbarAdd = toolbarAdd;
    this.toolbarComplete = toolbarComplete;
    this.userFinger = userFinger;
    this.userIcon = userIcon;
    this.userName = userName;
    this.userPhone = userPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attach, so the returned root has no
   * parent-derived layout params until the caller adds it somewhere.
   */
  @NonNull
  public static Type5UserFingerprintListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserFingerprintListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets layout params come from the parent. The
    // explicit addView below then attaches the view only when attachToParent is true.
    View root = inflater.inflate(R.layout.type5_user_fingerprint_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view that was already inflated, as long as its subtree contains all eight IDs. Each
   * lookup searches rootView and everything beneath it.
   */
  @NonNull
  public static Type5UserFingerprintListActivityBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    // Every failed lookup breaks out of this block before the constructor call, so control lands
    // on the throw with missingId naming that view.
    missingId: {
      missingId = "listview";
      ListView listview = rootView.findViewById(R.id.listview);
      if (listview == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "toolbarAdd";
      ImageView toolbarAdd = rootView.findViewById(R.id.toolbar_add);
      if (toolbarAdd == null) {
        break missingId;
      }

      missingId = "toolbarComplete";
      TextView toolbarComplete = rootView.findViewById(R.id.toolbar_complete);
      if (toolbarComplete == null) {
        break missingId;
      }

      missingId = "userFinger";
      TextView userFinger = rootView.findViewById(R.id.user_finger);
      if (userFinger == null) {
        break missingId;
      }

      missingId = "userIcon";
      ImageView userIcon = rootView.findViewById(R.id.user_icon);
      if (userIcon == null) {
        break missingId;
      }

      missingId = "userName";
      TextView userName = rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      missingId = "userPhone";
      TextView userPhone = rootView.findViewById(R.id.user_phone);
      if (userPhone == null) {
        break missingId;
      }

      // Runs only after all eight views were found. A rootView that is not a LinearLayout makes
      // this cast throw ClassCastException.
      return new Type5UserFingerprintListActivityBinding((LinearLayout) rootView, listview, titleBar,
          toolbarAdd, toolbarComplete, userFinger, userIcon, userName, userPhone);
    }
    // Checks run from listview down to userPhone, and the first absent view ends them. With both
    // userName and userPhone missing, the message names "userName" and userPhone is never searched
    // for.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
