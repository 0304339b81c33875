/*
 * Wraps a layout whose root is a LinearLayout and exposes nineteen of its views as typed, non-null
 * fields, mixing LinearLayouts, TextViews and ImageViews. inflate creates the tree from that
 * layout, optionally adds it to a parent, and always passes the root to bind. bind runs one
 * findViewById per field in a fixed order and breaks to a single throw on the first null. Only
 * when every lookup succeeds does it cast the root and call the private constructor, so each field
 * of a built instance points into that one tree.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

/**
 * No public constructor exists, so every instance has passed bind's checks, and its references
 * stay the same for its whole lifetime.
 */
public final class Type5MainHomeFragmentBinding implements ViewBinding {
  /**
   * This is the root given to bind, stored as a LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every field below, this is final and assigned once from a lookup that bind has already
   * checked for null.
   */
  @NonNull
  public final LinearLayout batteryBackground;

  @NonNull
  public final TextView doorState;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final ImageView ivSignalAlarm;

  @NonNull
  public final LinearLayout llBattery;

  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final LinearLayout llSignal;

  @NonNull
  public final TextView lockControl;

  @NonNull
  public final ImageView lockImg;

  @NonNull
  public final TextView record;

  @NonNull
  public final TextView testImei;

  @NonNull
  public final LinearLayout testInfo;

  @NonNull
  public final TextView testSn;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvSignal;

  @NonNull
  public final TextView tvSignalStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor copies nineteen view references plus the root into fields and performs no
   * checks itself.
   */
  private Type5MainHomeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout batteryBackground, @NonNull TextView doorState,
      @NonNull ImageView ivBattery, @NonNull ImageView ivSignal, @NonNull ImageView ivSignalAlarm,
      @NonNull LinearLayout llBattery, @NonNull LinearLayout llItems,
      @NonNull LinearLayout llSignal, @NonNull TextView lockControl, @NonNull ImageView lockImg,
      @NonNull TextView record, @NonNull TextView testImei, @NonNull LinearLayout testInfo,
      @NonNull TextView testSn, @NonNull TextView tvBattery, @NonNull TextView tvModel,
      @NonNull TextView tvSignal, @NonNull TextView tvSignalStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.batteryBackground = batteryBackground;
    this.doorState = doorState;
    this.ivBattery = ivBattery;
    this.ivSignal = ivSignal;
    this.ivSignalAlarm = ivSignalAlarm;
    this.llBattery = llBattery;
    this.llItems = llItems;
    this.llSignal = llSignal;
    this.lockControl = lockControl;
    this.lockImg = lockImg;
    this.record = record;
    this.testImei = testImei;
    this.testInfo = testInfo;
    this.testSn = testSn;
    this.tvBattery = tvBattery;
    this.tvModel = tvModel;
    this.tvSignal = tvSignal;
    this.tvSignalStatus = tvSignalStatus;
    this.tvTitle = tvTitle;
  }

  /**
   * The return type is LinearLayout instead of View, matching the cast that bind applies to the
   * root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root's layout attributes are discarded and the caller
   * decides where the tree goes.
   */
  @NonNull
  public static Type5MainHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5MainHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching, because inflate would otherwise return the parent,
    // while bind needs the inflated root.
    View root = inflater.inflate(R.layout.type5_main_home_fragment, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Going through bind means an inflated layout that lacks any of the nineteen IDs fails
    // immediately with the missing-view exception.
    return bind(root);
  }

  /**
   * Works on any existing view tree, provided its top view is a LinearLayout and all nineteen IDs
   * appear in it or its descendants.
   */
  @NonNull
  public static Type5MainHomeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by name.
    String missingId;
    // The return at the end of this block is its only normal exit; every other way out is a break
    // that leads to the throw.
    missingId: {
      missingId = "batteryBackground";
      // The type of the local variable fixes what the generic findViewById returns, so a view of
      // another class under this ID raises a ClassCastException rather than the named error.
      LinearLayout batteryBackground = rootView.findViewById(R.id.battery_background);
      if (batteryBackground == null) {
        break missingId;
      }

      missingId = "doorState";
      TextView doorState = rootView.findViewById(R.id.door_state);
      if (doorState == null) {
        break missingId;
      }

      missingId = "ivBattery";
      ImageView ivBattery = rootView.findViewById(R.id.iv_battery);
      if (ivBattery == null) {
        break missingId;
      }

      missingId = "ivSignal";
      ImageView ivSignal = rootView.findViewById(R.id.iv_signal);
      if (ivSignal == null) {
        break missingId;
      }

      missingId = "ivSignalAlarm";
      // If iv_signal is present but iv_signal_alarm is absent, the break leaves missingId as
      // ivSignalAlarm, and the later IDs are skipped.
      ImageView ivSignalAlarm = rootView.findViewById(R.id.iv_signal_alarm);
      if (ivSignalAlarm == null) {
        break missingId;
      }

      missingId = "llBattery";
      LinearLayout llBattery = rootView.findViewById(R.id.ll_battery);
      if (llBattery == null) {
        break missingId;
      }

      missingId = "llItems";
      LinearLayout llItems = rootView.findViewById(R.id.ll_items);
      if (llItems == null) {
        break missingId;
      }

      missingId = "llSignal";
      LinearLayout llSignal = rootView.findViewById(R.id.ll_signal);
      if (llSignal == null) {
        break missingId;
      }

      missingId = "lockControl";
      TextView lockControl = rootView.findViewById(R.id.lock_control);
      if (lockControl == null) {
        break missingId;
      }

      missingId = "lockImg";
      ImageView lockImg = rootView.findViewById(R.id.lock_img);
      if (lockImg == null) {
        break missingId;
      }

      missingId = "record";
      TextView record = rootView.findViewById(R.id.record);
      if (record == null) {
        break missingId;
      }

      missingId = "testImei";
      TextView testImei = rootView.findViewById(R.id.test_imei);
      if (testImei == null) {
        break missingId;
      }

      missingId = "testInfo";
      LinearLayout testInfo = rootView.findViewById(R.id.test_info);
      if (testInfo == null) {
        break missingId;
      }

      missingId = "testSn";
      TextView testSn = rootView.findViewById(R.id.test_sn);
      if (testSn == null) {
        break missingId;
      }

      missingId = "tvBattery";
      TextView tvBattery = rootView.findViewById(R.id.tv_battery);
      if (tvBattery == null) {
        break missingId;
      }

      missingId = "tvModel";
      TextView tvModel = rootView.findViewById(R.id.tv_model);
      if (tvModel == null) {
        break missingId;
      }

      missingId = "tvSignal";
      TextView tvSignal = rootView.findViewById(R.id.tv_signal);
      if (tvSignal == null) {
        break missingId;
      }

      missingId = "tvSignalStatus";
      TextView tvSignalStatus = rootView.findViewById(R.id.tv_signal_status);
      if (tvSignalStatus == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast is done last, so a root that is not a LinearLayout is reported only after
      // all nineteen lookups succeed, with a ClassCastException.
      return new Type5MainHomeFragmentBinding((LinearLayout) rootView, batteryBackground, doorState,
          ivBattery, ivSignal, ivSignalAlarm, llBattery, llItems, llSignal, lockControl, lockImg,
          record, testImei, testInfo, testSn, tvBattery, tvModel, tvSignal, tvSignalStatus, tvTitle);
    }
    // Reports the first absent view by its field name, such as tvTitle for tv_title, and never
    // lists more than one missing view per call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
