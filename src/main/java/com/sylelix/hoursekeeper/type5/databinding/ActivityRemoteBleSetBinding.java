/*
 * Wraps the activity_remote_ble_set layout and exposes fifteen child views as public fields: a
 * complete TextView, five LinearLayouts, two EditTexts (etTimes and phone), a RadioGroup, five
 * RadioButtons and the RelativeTitleBar. inflate creates the tree from the layout resource and
 * passes its root to bind, which finds every id before the private constructor runs, so a returned
 * binding never has a null field. Views are looked up once, and callers read the fields afterwards
 * instead of calling findViewById themselves.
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

public final class ActivityRemoteBleSetBinding implements ViewBinding {
  /**
   * Outermost LinearLayout of the layout; returned by getRoot and not among the fifteen looked-up
   * children.
   */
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

  @NonNull
  public final EditText phone;

  @NonNull
  public final RadioGroup rgLayout;

  @NonNull
  public final RadioButton startDay;

  @NonNull
  public final RadioButton startTime;

  @NonNull
  public final RelativeTitleBar titleBar;

  /**
   * Takes the root plus fifteen views in alphabetical field order, the same order bind uses when
   * calling it; code outside this class cannot reach it.
   */
  private ActivityRemoteBleSetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commonCompleteBtn, @NonNull LinearLayout contentLayout,
      @NonNull RadioButton endDay, @NonNull RadioButton endTime, @NonNull EditText etTimes,
      @NonNull LinearLayout llEndTime, @NonNull LinearLayout llLimit,
      @NonNull RadioButton llLimitType, @NonNull LinearLayout llStartTime,
      @NonNull LinearLayout llTimes, @NonNull EditText phone, @NonNull RadioGroup rgLayout,
      @NonNull RadioButton startDay, @NonNull RadioButton startTime,
      @NonNull RelativeTitleBar titleBar) {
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
    this.phone = phone;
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
  public static ActivityRemoteBleSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteBleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point. Attaching is done separately so the
    // method can still return a binding for the inflated root when attachToParent is true. A null
    // parent combined with attachToParent true throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.activity_remote_ble_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteBleSetBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // In this labeled block each of the fifteen steps sets missingId, queries the tree and breaks
    // out on null, skipping every later lookup and the return. findViewById also matches the root
    // itself, so an id on the LinearLayout would satisfy a step. If only et_times were absent, the
    // first four steps pass and the exception names etTimes.
    missingId: {
      id = R.id.common_complete_btn;
      missingId = "commonCompleteBtn";
      TextView commonCompleteBtn = rootView.findViewById(id);
      if (commonCompleteBtn == null) {
        break missingId;
      }

      id = R.id.content_layout;
      missingId = "contentLayout";
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.end_day;
      missingId = "endDay";
      RadioButton endDay = rootView.findViewById(id);
      if (endDay == null) {
        break missingId;
      }

      id = R.id.end_time;
      missingId = "endTime";
      RadioButton endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.et_times;
      missingId = "etTimes";
      EditText etTimes = rootView.findViewById(id);
      if (etTimes == null) {
        break missingId;
      }

      id = R.id.ll_end_time;
      missingId = "llEndTime";
      LinearLayout llEndTime = rootView.findViewById(id);
      if (llEndTime == null) {
        break missingId;
      }

      id = R.id.ll_limit;
      missingId = "llLimit";
      LinearLayout llLimit = rootView.findViewById(id);
      if (llLimit == null) {
        break missingId;
      }

      id = R.id.ll_limit_type;
      missingId = "llLimitType";
      RadioButton llLimitType = rootView.findViewById(id);
      if (llLimitType == null) {
        break missingId;
      }

      id = R.id.ll_start_time;
      missingId = "llStartTime";
      LinearLayout llStartTime = rootView.findViewById(id);
      if (llStartTime == null) {
        break missingId;
      }

      id = R.id.ll_times;
      missingId = "llTimes";
      LinearLayout llTimes = rootView.findViewById(id);
      if (llTimes == null) {
        break missingId;
      }

      id = R.id.phone;
      missingId = "phone";
      EditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.rg_layout;
      missingId = "rgLayout";
      RadioGroup rgLayout = rootView.findViewById(id);
      if (rgLayout == null) {
        break missingId;
      }

      id = R.id.start_day;
      missingId = "startDay";
      RadioButton startDay = rootView.findViewById(id);
      if (startDay == null) {
        break missingId;
      }

      id = R.id.start_time;
      missingId = "startTime";
      RadioButton startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.title_bar;
      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root is cast to LinearLayout,
      // which throws ClassCastException for any other root type.
      return new ActivityRemoteBleSetBinding((LinearLayout) rootView, commonCompleteBtn,
          contentLayout, endDay, endTime, etTimes, llEndTime, llLimit, llLimitType, llStartTime,
          llTimes, phone, rgLayout, startDay, startTime, titleBar);
    }
    // Only reachable through a break, so missingId is always assigned here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
