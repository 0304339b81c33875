/*
 * Wraps the views of the type5_user_admin_time_manager_activity layout in one object with a typed,
 * non-null final field for each view. Either inflate overload builds the view tree and passes it
 * to bind. bind finds nineteen child views by resource ID, stops at the first one that is absent,
 * and otherwise hands them all, with the root, to the private constructor. The fields are set once
 * there and never change, so each binding stays tied to the one view tree it was built from.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;
import com.kyleduo.switchbutton.SwitchButton;

public final class Type5UserAdminTimeManagerActivityBinding implements ViewBinding {
  /**
   * The root of the inflated tree, kept private and exposed through getRoot; bind requires it to
   * be a LinearLayout.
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
  public final RelativeLayout endTimeLayout;

  @NonNull
  public final TextView spanTime;

  @NonNull
  public final RadioButton startDay;

  @NonNull
  public final RadioButton startTime;

  @NonNull
  public final SwitchButton switchCheckbox;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView tvTime;

  /**
   * The seven week check boxes are each looked up under their own ID, so bind fails if any single
   * one is absent from the layout.
   */
  @NonNull
  public final CheckBox weekFri;

  @NonNull
  public final CheckBox weekMon;

  @NonNull
  public final CheckBox weekSat;

  @NonNull
  public final CheckBox weekSun;

  @NonNull
  public final CheckBox weekThur;

  @NonNull
  public final CheckBox weekTues;

  @NonNull
  public final CheckBox weekWed;

  @NonNull
  public final LinearLayout weeksLayout;

  /**
   * Private, so bind is the only caller, and bind has already checked every argument for null.
   */
  private Type5UserAdminTimeManagerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commonCompleteBtn, @NonNull LinearLayout contentLayout,
      @NonNull RadioButton endDay, @NonNull RadioButton endTime,
      @NonNull RelativeLayout endTimeLayout, @NonNull TextView spanTime,
      @NonNull RadioButton startDay, @NonNull RadioButton startTime,
      @NonNull SwitchButton switchCheckbox, @NonNull RelativeTitleBar titleBar,
      @NonNull TextView tvTime, @NonNull CheckBox weekFri, @NonNull CheckBox weekMon,
      @NonNull CheckBox weekSat, @NonNull CheckBox weekSun, @NonNull CheckBox weekThur,
      @NonNull CheckBox weekTues, @NonNull CheckBox weekWed, @NonNull LinearLayout weeksLayout) {
    this.rootView = rootView;
    this.commonCompleteBtn = commonCompleteBtn;
    this.contentLayout = contentLayout;
    this.endDay = endDay;
    this.endTime = endTime;
    this.endTimeLayout = endTimeLayout;
    this.spanTime = spanTime;
    this.startDay = startDay;
    this.startTime = startTime;
    this.switchCheckbox = switchCheckbox;
    this.titleBar = titleBar;
    this.tvTime = tvTime;
    this.weekFri = weekFri;
    this.weekMon = weekMon;
    this.weekSat = weekSat;
    this.weekSun = weekSun;
    this.weekThur = weekThur;
    this.weekTues = weekTues;
    this.weekWed = weekWed;
    this.weeksLayout = weeksLayout;
  }

  /**
   * Returns the same view that bind was given, typed as LinearLayout because bind has already cast
   * it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5UserAdminTimeManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserAdminTimeManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the inflated root itself rather than the
    // parent; a non-null parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.type5_user_admin_time_manager_activity, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true,
    // or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static Type5UserAdminTimeManagerActivityBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is absent.
    String missingId;
    // Each lookup records its field name first and breaks out of this labelled block on null, so
    // missingId ends up holding the first absent view. For example, if end_day is missing,
    // commonCompleteBtn and contentLayout are already found, every later lookup is skipped, and
    // the message ends in endDay.
    missingId: {
      missingId = "commonCompleteBtn";
      // findViewById searches rootView and its descendants. The cast throws ClassCastException if
      // a view with this ID has a different type.
      TextView commonCompleteBtn = (TextView) rootView.findViewById(R.id.common_complete_btn);
      if (commonCompleteBtn == null) {
        break missingId;
      }

      missingId = "contentLayout";
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      missingId = "endDay";
      RadioButton endDay = (RadioButton) rootView.findViewById(R.id.end_day);
      if (endDay == null) {
        break missingId;
      }

      missingId = "endTime";
      RadioButton endTime = (RadioButton) rootView.findViewById(R.id.end_time);
      if (endTime == null) {
        break missingId;
      }

      missingId = "endTimeLayout";
      RelativeLayout endTimeLayout = (RelativeLayout) rootView.findViewById(R.id.end_time_layout);
      if (endTimeLayout == null) {
        break missingId;
      }

      missingId = "spanTime";
      TextView spanTime = (TextView) rootView.findViewById(R.id.span_time);
      if (spanTime == null) {
        break missingId;
      }

      missingId = "startDay";
      RadioButton startDay = (RadioButton) rootView.findViewById(R.id.start_day);
      if (startDay == null) {
        break missingId;
      }

      missingId = "startTime";
      RadioButton startTime = (RadioButton) rootView.findViewById(R.id.start_time);
      if (startTime == null) {
        break missingId;
      }

      missingId = "switchCheckbox";
      SwitchButton switchCheckbox = (SwitchButton) rootView.findViewById(R.id.switch_checkbox);
      if (switchCheckbox == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = (RelativeTitleBar) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = (TextView) rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "weekFri";
      CheckBox weekFri = (CheckBox) rootView.findViewById(R.id.week_fri);
      if (weekFri == null) {
        break missingId;
      }

      missingId = "weekMon";
      CheckBox weekMon = (CheckBox) rootView.findViewById(R.id.week_mon);
      if (weekMon == null) {
        break missingId;
      }

      missingId = "weekSat";
      CheckBox weekSat = (CheckBox) rootView.findViewById(R.id.week_sat);
      if (weekSat == null) {
        break missingId;
      }

      missingId = "weekSun";
      CheckBox weekSun = (CheckBox) rootView.findViewById(R.id.week_sun);
      if (weekSun == null) {
        break missingId;
      }

      missingId = "weekThur";
      CheckBox weekThur = (CheckBox) rootView.findViewById(R.id.week_thur);
      if (weekThur == null) {
        break missingId;
      }

      missingId = "weekTues";
      CheckBox weekTues = (CheckBox) rootView.findViewById(R.id.week_tues);
      if (weekTues == null) {
        break missingId;
      }

      missingId = "weekWed";
      CheckBox weekWed = (CheckBox) rootView.findViewById(R.id.week_wed);
      if (weekWed == null) {
        break missingId;
      }

      missingId = "weeksLayout";
      LinearLayout weeksLayout = (LinearLayout) rootView.findViewById(R.id.weeks_layout);
      if (weeksLayout == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the cast requires the layout's top-level
      // view to be a LinearLayout.
      return new Type5UserAdminTimeManagerActivityBinding((LinearLayout) rootView,
          commonCompleteBtn, contentLayout, endDay, endTime, endTimeLayout, spanTime, startDay,
          startTime, switchCheckbox, titleBar, tvTime, weekFri, weekMon, weekSat, weekSun,
          weekThur, weekTues, weekWed, weeksLayout);
    }
    // Reached only through a break. The message names the Java field, not the XML resource name,
    // even though it says ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
