/*
 * Binds the activity_remote_open layout: a nested LinearLayout, a button-like TextView, six
 * separate TextViews num0 through num5, a title bar and two more text views. inflate builds the
 * tree and calls bind. bind resolves each child in a fixed order and throws at the first one
 * missing, so a returned binding has no null fields. The six num fields are separate fields, not
 * an array, so code that treats them as a group must list them itself.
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

public final class RemoteOpenActivityBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot. bind casts rootView to LinearLayout, so another root type
   * fails.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout llTempPass;

  @NonNull
  public final TextView loginBtn;

  /**
   * One of six sibling TextViews, num0 to num5, each resolved by its own ID num_0 to num_5.
   */
  @NonNull
  public final TextView num0;

  @NonNull
  public final TextView num1;

  @NonNull
  public final TextView num2;

  @NonNull
  public final TextView num3;

  @NonNull
  public final TextView num4;

  @NonNull
  public final TextView num5;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView tvGestrue;

  @NonNull
  public final TextView tvNotice;

  /**
   * Private, so instances come only from bind after all eleven children have been checked for
   * null.
   */
  private RemoteOpenActivityBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout llTempPass, @NonNull TextView loginBtn, @NonNull TextView num0,
      @NonNull TextView num1, @NonNull TextView num2, @NonNull TextView num3,
      @NonNull TextView num4, @NonNull TextView num5, @NonNull RelativeTitleBar titleBar,
      @NonNull TextView tvGestrue, @NonNull TextView tvNotice) {
    this.root = root;
    this.llTempPass = llTempPass;
    this.loginBtn = loginBtn;
    this.num0 = num0;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.titleBar = titleBar;
    this.tvGestrue = tvGestrue;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RemoteOpenActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteOpenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params. Attaching depends on
    // attachToParent.
    View root = inflater.inflate(R.layout.activity_remote_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must contain every required ID and be a LinearLayout. Either failure
   * ends in an exception rather than a partly filled binding.
   */
  @NonNull
  public static RemoteOpenActivityBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its name for the error message.
    String id;
    missingId: {
      LinearLayout llTempPass = rootView.findViewById(R.id.ll_temp_pass);
      if (llTempPass == null) {
        id = "llTempPass";
        break missingId;
      }
      TextView loginBtn = rootView.findViewById(R.id.login_btn);
      if (loginBtn == null) {
        id = "loginBtn";
        break missingId;
      }
      // The num lookups run in ascending order. With num_2 and num_4 both absent, the message
      // names num2.
      TextView num0 = rootView.findViewById(R.id.num_0);
      if (num0 == null) {
        id = "num0";
        break missingId;
      }
      TextView num1 = rootView.findViewById(R.id.num_1);
      if (num1 == null) {
        id = "num1";
        break missingId;
      }
      TextView num2 = rootView.findViewById(R.id.num_2);
      if (num2 == null) {
        id = "num2";
        break missingId;
      }
      TextView num3 = rootView.findViewById(R.id.num_3);
      if (num3 == null) {
        id = "num3";
        break missingId;
      }
      TextView num4 = rootView.findViewById(R.id.num_4);
      if (num4 == null) {
        id = "num4";
        break missingId;
      }
      TextView num5 = rootView.findViewById(R.id.num_5);
      if (num5 == null) {
        id = "num5";
        break missingId;
      }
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
      TextView tvNotice = rootView.findViewById(R.id.tv_notice);
      if (tvNotice == null) {
        id = "tvNotice";
        break missingId;
      }
      // Reached only when all eleven lookups succeeded.
      return new RemoteOpenActivityBinding((LinearLayout) rootView, llTempPass, loginBtn, num0,
          num1, num2, num3, num4, num5, titleBar, tvGestrue, tvNotice);
    }
    // id holds the name of the first missing field, for example "Missing required view with ID:
    // tvNotice".
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
