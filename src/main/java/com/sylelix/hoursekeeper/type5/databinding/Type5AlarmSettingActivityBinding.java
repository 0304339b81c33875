/*
 * Binds the type5_alarm_setting_activity layout, a LinearLayout root holding four LinearLayout
 * rows, two SwitchButton toggles, a TextView and a RelativeTitleBar. Callers get an instance from
 * inflate or from bind on an existing view. bind looks up all eight children in declaration order
 * and fails on the first absent one, so a returned binding never has a null field. The
 * SwitchButton and RelativeTitleBar fields are typed to library and shared-module classes, so the
 * views behind those IDs must be instances of them.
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

public final class Type5AlarmSettingActivityBinding implements ViewBinding {
  /**
   * Filled by casting bind's argument, so bind requires a LinearLayout root; getRoot returns this
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alarmCorrelationPerson;

  @NonNull
  public final LinearLayout alarmFingerprint;

  @NonNull
  public final LinearLayout changeAlertPassword;

  @NonNull
  public final LinearLayout fireAlarm;

  /**
   * The view at open_alarm_setting must be a SwitchButton or a subclass, or the cast in bind
   * throws ClassCastException rather than the missing-view NullPointerException.
   */
  @NonNull
  public final SwitchButton openAlarmSetting;

  @NonNull
  public final SwitchButton openFireAlarmSetting;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5AlarmSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alarmCorrelationPerson, @NonNull LinearLayout alarmFingerprint,
      @NonNull LinearLayout changeAlertPassword, @NonNull LinearLayout fireAlarm,
      @NonNull SwitchButton openAlarmSetting, @NonNull SwitchButton openFireAlarmSetting,
      @NonNull TextView textView, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.alarmCorrelationPerson = alarmCorrelationPerson;
    this.alarmFingerprint = alarmFingerprint;
    this.changeAlertPassword = changeAlertPassword;
    this.fireAlarm = fireAlarm;
    this.openAlarmSetting = openAlarmSetting;
    this.openFireAlarmSetting = openFireAlarmSetting;
    this.textView = textView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5AlarmSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5AlarmSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the parent only shapes layout params;
    // the addView below does the attaching and throws NullPointerException if the flag is true and
    // parent is null.
    View root = inflater.inflate(R.layout.type5_alarm_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5AlarmSettingActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so the exception names the first absent view only. For
    // example, if fire_alarm and textView are both absent, the throw reports "fireAlarm", and the
    // remaining four IDs are not searched.
    missingId: {
      missingId = "alarmCorrelationPerson";
      LinearLayout alarmCorrelationPerson =
          (LinearLayout) rootView.findViewById(R.id.alarm_correlation_person);
      if (alarmCorrelationPerson == null) {
        break missingId;
      }

      missingId = "alarmFingerprint";
      LinearLayout alarmFingerprint = (LinearLayout) rootView.findViewById(R.id.alarm_fingerprint);
      if (alarmFingerprint == null) {
        break missingId;
      }

      missingId = "changeAlertPassword";
      LinearLayout changeAlertPassword =
          (LinearLayout) rootView.findViewById(R.id.change_alert_password);
      if (changeAlertPassword == null) {
        break missingId;
      }

      missingId = "fireAlarm";
      LinearLayout fireAlarm = (LinearLayout) rootView.findViewById(R.id.fire_alarm);
      if (fireAlarm == null) {
        break missingId;
      }

      missingId = "openAlarmSetting";
      SwitchButton openAlarmSetting = (SwitchButton) rootView.findViewById(R.id.open_alarm_setting);
      if (openAlarmSetting == null) {
        break missingId;
      }

      missingId = "openFireAlarmSetting";
      SwitchButton openFireAlarmSetting =
          (SwitchButton) rootView.findViewById(R.id.open_fire_alarm_setting);
      if (openFireAlarmSetting == null) {
        break missingId;
      }

      missingId = "textView";
      // Unlike the other IDs, this resource name is textView in camel case, the same as the field.
      TextView textView = (TextView) rootView.findViewById(R.id.textView);
      if (textView == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = (RelativeTitleBar) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      return new Type5AlarmSettingActivityBinding((LinearLayout) rootView, alarmCorrelationPerson,
          alarmFingerprint, changeAlertPassword, fireAlarm, openAlarmSetting, openFireAlarmSetting,
          textView, titleBar);
    }
    // Reached only through a break, since the block's last statement returns. The unchecked
    // NullPointerException means callers are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
