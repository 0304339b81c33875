/*
 * Holds typed, non-null references to seventeen views inside a layout whose root is a
 * LinearLayout, among them six TextViews num0 to num5, a SwitchButton and a RelativeTitleBar.
 * inflate builds the view tree, optionally adds it to a parent, and then always goes through bind.
 * bind is the only path into the private constructor. It checks every required ID in a fixed order
 * and aborts on the first one that is absent, so a built instance always has all its fields set.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * An instance is immutable once bind returns, and its fields point into the single view tree that
 * bind was given.
 */
public final class Type5LockTempPassActivityBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView getTempPwdBtn;

  @NonNull
  public final TextView getTempPwdShare;

  @NonNull
  public final LinearLayout llTempPass;

  /**
   * num0 to num5 are six separate fields, each tied to its own ID from num_0 to num_5, and bind
   * checks them in ascending order.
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
  public final LinearLayout tempLayout;

  /**
   * This SwitchButton is looked up the same way as the plain widgets; the declared type is the
   * only thing that ties the temp_pwd_switch ID to that view class.
   */
  @NonNull
  public final SwitchButton tempPwdSwitch;

  @NonNull
  public final TextView tempPwdType;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView toolbarSkip;

  @NonNull
  public final TextView tvAgeSetting;

  @NonNull
  public final TextView tvAging;

  /**
   * The constructor stores the references that bind has already checked and does no validation of
   * its own.
   */
  private Type5LockTempPassActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView getTempPwdBtn, @NonNull TextView getTempPwdShare,
      @NonNull LinearLayout llTempPass, @NonNull TextView num0, @NonNull TextView num1,
      @NonNull TextView num2, @NonNull TextView num3, @NonNull TextView num4, @NonNull TextView num5,
      @NonNull LinearLayout tempLayout, @NonNull SwitchButton tempPwdSwitch,
      @NonNull TextView tempPwdType, @NonNull TextView tipText, @NonNull RelativeTitleBar titleBar,
      @NonNull TextView toolbarSkip, @NonNull TextView tvAgeSetting, @NonNull TextView tvAging) {
    this.rootView = rootView;
    this.getTempPwdBtn = getTempPwdBtn;
    this.getTempPwdShare = getTempPwdShare;
    this.llTempPass = llTempPass;
    this.num0 = num0;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.tempLayout = tempLayout;
    this.tempPwdSwitch = tempPwdSwitch;
    this.tempPwdType = tempPwdType;
    this.tipText = tipText;
    this.titleBar = titleBar;
    this.toolbarSkip = toolbarSkip;
    this.tvAgeSetting = tvAgeSetting;
    this.tvAging = tvAging;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, which bind's cast guarantees.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root element's layout attributes are dropped during inflation, and the
   * tree stays unattached until the caller adds it.
   */
  @NonNull
  public static Type5LockTempPassActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5LockTempPassActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root itself rather than the parent,
    // which bind needs; the parent is still used to resolve layout attributes.
    View root = inflater.inflate(R.layout.type5_lock_temp_pass_activity, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same lookups as a direct bind call, so the missing-view check applies however the
    // binding is obtained.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout that holds all seventeen IDs in itself or its descendants.
   */
  @NonNull
  public static Type5LockTempPassActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by name.
    String missingId;
    // Every null check breaks out of this block; only the return at its end skips the throw that
    // follows it.
    missingId: {
      missingId = "getTempPwdBtn";
      TextView getTempPwdBtn = rootView.findViewById(R.id.get_temp_pwd_btn);
      if (getTempPwdBtn == null) {
        break missingId;
      }

      missingId = "getTempPwdShare";
      TextView getTempPwdShare = rootView.findViewById(R.id.get_temp_pwd_share);
      if (getTempPwdShare == null) {
        break missingId;
      }

      missingId = "llTempPass";
      LinearLayout llTempPass = rootView.findViewById(R.id.ll_temp_pass);
      if (llTempPass == null) {
        break missingId;
      }

      // As with the other lookups, a view found under this ID but of a class other than TextView
      // fails with a ClassCastException at this assignment.
      missingId = "num0";
      TextView num0 = rootView.findViewById(R.id.num_0);
      if (num0 == null) {
        break missingId;
      }

      missingId = "num1";
      TextView num1 = rootView.findViewById(R.id.num_1);
      if (num1 == null) {
        break missingId;
      }

      missingId = "num2";
      TextView num2 = rootView.findViewById(R.id.num_2);
      if (num2 == null) {
        break missingId;
      }

      missingId = "num3";
      TextView num3 = rootView.findViewById(R.id.num_3);
      if (num3 == null) {
        break missingId;
      }

      missingId = "num4";
      TextView num4 = rootView.findViewById(R.id.num_4);
      if (num4 == null) {
        break missingId;
      }

      missingId = "num5";
      TextView num5 = rootView.findViewById(R.id.num_5);
      if (num5 == null) {
        break missingId;
      }

      missingId = "tempLayout";
      LinearLayout tempLayout = rootView.findViewById(R.id.temp_layout);
      if (tempLayout == null) {
        break missingId;
      }

      missingId = "tempPwdSwitch";
      SwitchButton tempPwdSwitch = rootView.findViewById(R.id.temp_pwd_switch);
      if (tempPwdSwitch == null) {
        break missingId;
      }

      missingId = "tempPwdType";
      TextView tempPwdType = rootView.findViewById(R.id.temp_pwd_type);
      if (tempPwdType == null) {
        break missingId;
      }

      missingId = "tipText";
      TextView tipText = rootView.findViewById(R.id.tip_text);
      if (tipText == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "toolbarSkip";
      TextView toolbarSkip = rootView.findViewById(R.id.toolbar_skip);
      if (toolbarSkip == null) {
        break missingId;
      }

      missingId = "tvAgeSetting";
      TextView tvAgeSetting = rootView.findViewById(R.id.tv_age_setting);
      if (tvAgeSetting == null) {
        break missingId;
      }

      missingId = "tvAging";
      TextView tvAging = rootView.findViewById(R.id.tv_aging);
      if (tvAging == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after all the lookups, so a wrong root class is
      // detected last and raises a ClassCastException.
      return new Type5LockTempPassActivityBinding((LinearLayout) rootView, getTempPwdBtn,
          getTempPwdShare, llTempPass, num0, num1, num2, num3, num4, num5, tempLayout, tempPwdSwitch,
          tempPwdType, tipText, titleBar, toolbarSkip, tvAgeSetting, tvAging);
    }
    // If num_3 is absent but every earlier ID is present, the message ends in num3, and num_4
    // onward are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
