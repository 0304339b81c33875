/*
 * Binds twenty child views of the type5_age_setting_activity layout to public fields. The children
 * are a completion button, several LinearLayouts, five RadioButtons, a RadioGroup, an EditText,
 * six numbered TextViews and a title bar. Either inflate overload builds the tree and calls bind.
 * bind checks the IDs one after another, in alphabetical order of the field names, and constructs
 * the binding only when all twenty are found. Otherwise it throws, naming the first missing field.
 * The root of the tree must be a LinearLayout, because bind casts it to one.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

/**
 * The constructor is private, so bindings come only from bind or inflate, and each public field of
 * a returned binding refers to a view found in the tree.
 */
public final class Type5AgeSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commonCompleteBtn;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RadioButton endDay;

  @NonNull
  public final RadioButton endTime;

  @NonNull
  public final EditText etTimes;

  @NonNull
  public final LinearLayout llEndTime;

  @NonNull
  public final LinearLayout llLimit;

  @NonNull
  public final RadioButton llLimitType;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final LinearLayout llTimes;

  /**
   * num0 through num5 are six separate fields, not an array, so code that walks them has to name
   * each field in turn.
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
  public final RadioGroup rgLayout;

  @NonNull
  public final RadioButton startDay;

  @NonNull
  public final RadioButton startTime;

  @NonNull
  public final RelativeTitleBar titleBar;

  /**
   * The parameter list has many runs of the same type, for example six TextViews in a row. Any
   * call must keep exactly the order bind uses, because a swap between same-typed arguments
   * compiles and silently wires the wrong view.
   */
  private Type5AgeSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commonCompleteBtn, @NonNull LinearLayout contentLayout,
      @NonNull RadioButton endDay, @NonNull RadioButton endTime, @NonNull EditText etTimes,
      @NonNull LinearLayout llEndTime, @NonNull LinearLayout llLimit,
      @NonNull RadioButton llLimitType, @NonNull LinearLayout llStartTime,
      @NonNull LinearLayout llTimes, @NonNull TextView num0, @NonNull TextView num1,
      @NonNull TextView num2, @NonNull TextView num3, @NonNull TextView num4,
      @NonNull TextView num5, @NonNull RadioGroup rgLayout, @NonNull RadioButton startDay,
      @NonNull RadioButton startTime, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.commonCompleteBtn = commonCompleteBtn;
    this.contentLayout = contentLayout;
    this.endDay = endDay;
    this.endTime = endTime;
    this.etTimes = etTimes;
    this.llEndTime = llEndTime;
    this.llLimit = llLimit;
    this.llLimitType = llLimitType;
    this.llStartTime = llStartTime;
    this.llTimes = llTimes;
    this.num0 = num0;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.rgLayout = rgLayout;
    this.startDay = startDay;
    this.startTime = startTime;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5AgeSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5AgeSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root; false keeps inflate from
    // attaching, and attaching is done only by addView below.
    View root = inflater.inflate(R.layout.type5_age_setting_activity, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5AgeSettingActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the name of the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "commonCompleteBtn";
      // The lookups run in the same order as the constructor's parameters, which makes it easy to
      // check the final call against them.
      TextView commonCompleteBtn = rootView.findViewById(R.id.common_complete_btn);
      if (commonCompleteBtn == null) {
        break missingId;
      }

      missingId = "contentLayout";
      LinearLayout contentLayout = rootView.findViewById(R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      missingId = "endDay";
      RadioButton endDay = rootView.findViewById(R.id.end_day);
      if (endDay == null) {
        break missingId;
      }

      missingId = "endTime";
      RadioButton endTime = rootView.findViewById(R.id.end_time);
      if (endTime == null) {
        break missingId;
      }

      missingId = "etTimes";
      EditText etTimes = rootView.findViewById(R.id.et_times);
      if (etTimes == null) {
        break missingId;
      }

      missingId = "llEndTime";
      LinearLayout llEndTime = rootView.findViewById(R.id.ll_end_time);
      if (llEndTime == null) {
        break missingId;
      }

      missingId = "llLimit";
      LinearLayout llLimit = rootView.findViewById(R.id.ll_limit);
      if (llLimit == null) {
        break missingId;
      }

      missingId = "llLimitType";
      // The type is taken from the assignment, so this lookup expects a RadioButton even though
      // the fields around it with the same prefix are LinearLayouts; a LinearLayout with this ID
      // would throw ClassCastException.
      RadioButton llLimitType = rootView.findViewById(R.id.ll_limit_type);
      if (llLimitType == null) {
        break missingId;
      }

      missingId = "llStartTime";
      LinearLayout llStartTime = rootView.findViewById(R.id.ll_start_time);
      if (llStartTime == null) {
        break missingId;
      }

      missingId = "llTimes";
      LinearLayout llTimes = rootView.findViewById(R.id.ll_times);
      if (llTimes == null) {
        break missingId;
      }

      missingId = "num0";
      // The IDs num_0 to num_5 map in order onto num0 to num5; a layout missing num_3 fails at
      // that step and reports num3.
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

      missingId = "rgLayout";
      // rgLayout is looked up by its own ID. bind does not check which RadioButtons sit inside it.
      RadioGroup rgLayout = rootView.findViewById(R.id.rg_layout);
      if (rgLayout == null) {
        break missingId;
      }

      missingId = "startDay";
      RadioButton startDay = rootView.findViewById(R.id.start_day);
      if (startDay == null) {
        break missingId;
      }

      missingId = "startTime";
      RadioButton startTime = rootView.findViewById(R.id.start_time);
      if (startTime == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // all twenty children have been found.
      return new Type5AgeSettingActivityBinding((LinearLayout) rootView, commonCompleteBtn,
          contentLayout, endDay, endTime, etTimes, llEndTime, llLimit, llLimitType, llStartTime,
          llTimes, num0, num1, num2, num3, num4, num5, rgLayout, startDay, startTime, titleBar);
    }
    // Example: a tree lacking ll_times gets past nine lookups, breaks out at the tenth, and throws
    // "Missing required view with ID: llTimes".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
