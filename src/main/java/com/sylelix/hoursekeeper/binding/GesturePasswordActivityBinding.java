/*
 * Gives the activity_gesture_password layout typed access to a title bar, a text view, an
 * UnlockView and nine plain views vP1 through vP9. inflate builds the tree and delegates to bind.
 * bind fetches each child by ID in a fixed order and throws at the first one not found, so a
 * returned binding carries no null fields. The nine vP fields are typed only as View, so callers
 * that need a narrower type must cast them.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.view.UnlockView;

public final class GesturePasswordActivityBinding implements ViewBinding {
  /**
   * Top-level view, exposed through getRoot. It must be a LinearLayout because bind casts it.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView tvGestrue;

  @NonNull
  public final UnlockView unlock;

  @NonNull
  public final View vP1;

  @NonNull
  public final View vP2;

  @NonNull
  public final View vP3;

  @NonNull
  public final View vP4;

  @NonNull
  public final View vP5;

  @NonNull
  public final View vP6;

  @NonNull
  public final View vP7;

  @NonNull
  public final View vP8;

  @NonNull
  public final View vP9;

  /**
   * Private, so instances come only from bind after all thirteen views have been checked.
   */
  private GesturePasswordActivityBinding(@NonNull LinearLayout root,
      @NonNull RelativeTitleBar titleBar, @NonNull TextView tvGestrue,
      @NonNull UnlockView unlock, @NonNull View vP1, @NonNull View vP2, @NonNull View vP3,
      @NonNull View vP4, @NonNull View vP5, @NonNull View vP6, @NonNull View vP7,
      @NonNull View vP8, @NonNull View vP9) {
    this.root = root;
    this.titleBar = titleBar;
    this.tvGestrue = tvGestrue;
    this.unlock = unlock;
    this.vP1 = vP1;
    this.vP2 = vP2;
    this.vP3 = vP3;
    this.vP4 = vP4;
    this.vP5 = vP5;
    this.vP6 = vP6;
    this.vP7 = vP7;
    this.vP8 = vP8;
    this.vP9 = vP9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GesturePasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree detached and without parent layout params. The caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GesturePasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the parent only supplies layout params. Adding to the
    // parent happens separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gesture_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a LinearLayout that contains every required ID. Otherwise this
   * method throws, either from the final cast or from the null check.
   */
  @NonNull
  public static GesturePasswordActivityBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its name for the error message.
    String id;
    missingId: {
      // findViewById is generic and the cast happens at the assignment. A view under title_bar
      // that is not a RelativeTitleBar therefore raises ClassCastException here rather than
      // returning null.
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        id = "titleBar";
        break missingId;
      }
      TextView tvGestrue = rootView.findViewById(R.id.tv_gestrue);
      if (tvGestrue == null) {
        id = "tvGestrue";
        break missingId;
      }
      UnlockView unlock = rootView.findViewById(R.id.unlock);
      if (unlock == null) {
        id = "unlock";
        break missingId;
      }
      // These lookups accept any View subclass, so only a missing ID can make them fail.
      View vP1 = rootView.findViewById(R.id.v_p1);
      if (vP1 == null) {
        id = "vP1";
        break missingId;
      }
      View vP2 = rootView.findViewById(R.id.v_p2);
      if (vP2 == null) {
        id = "vP2";
        break missingId;
      }
      View vP3 = rootView.findViewById(R.id.v_p3);
      if (vP3 == null) {
        id = "vP3";
        break missingId;
      }
      View vP4 = rootView.findViewById(R.id.v_p4);
      if (vP4 == null) {
        id = "vP4";
        break missingId;
      }
      View vP5 = rootView.findViewById(R.id.v_p5);
      if (vP5 == null) {
        id = "vP5";
        break missingId;
      }
      View vP6 = rootView.findViewById(R.id.v_p6);
      if (vP6 == null) {
        id = "vP6";
        break missingId;
      }
      View vP7 = rootView.findViewById(R.id.v_p7);
      if (vP7 == null) {
        id = "vP7";
        break missingId;
      }
      View vP8 = rootView.findViewById(R.id.v_p8);
      if (vP8 == null) {
        id = "vP8";
        break missingId;
      }
      View vP9 = rootView.findViewById(R.id.v_p9);
      if (vP9 == null) {
        id = "vP9";
        break missingId;
      }
      // Runs only after all twelve child lookups have succeeded.
      return new GesturePasswordActivityBinding((LinearLayout) rootView, titleBar, tvGestrue,
          unlock, vP1, vP2, vP3, vP4, vP5, vP6, vP7, vP8, vP9);
    }
    // id always holds the first missing field's name. For example, a layout lacking v_p7 but
    // having v_p1 through v_p6 gives "Missing required view with ID: vP7".
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
