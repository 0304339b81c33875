/*
 * Binds the type5_param_setting_activity layout to thirteen typed view fields, mixing plain
 * TextView and LinearLayout views with SwitchButton toggles and a RelativeTitleBar. inflate builds
 * the tree and passes its root to bind, which finds each child by ID in a fixed order. bind passes
 * them, with the root, to the private constructor only if every lookup succeeds; otherwise it
 * throws a NullPointerException naming the first absent field. The fields are final and assigned
 * once, so an instance stays tied to the one tree it was bound to.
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
 * Use the static factory methods to create new instances.
 */
public final class Type5ParamSettingActivityBinding implements ViewBinding {
  /**
   * Layout root; bind casts the given view to LinearLayout, so binding a tree whose root is
   * another type fails.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final LinearLayout changeLockAdminPwd;

  @NonNull
  public final LinearLayout invadeAlarm;

  @NonNull
  public final LinearLayout llFireAlarm;

  @NonNull
  public final LinearLayout llLoudness;

  @NonNull
  public final TextView loudnessSize;

  @NonNull
  public final TextView minus;

  /**
   * Found by ID and typed through findViewById's generic return, so a view with this ID that is
   * not a SwitchButton fails with ClassCastException at assignment rather than being stored.
   */
  @NonNull
  public final SwitchButton openFireAlarmSetting;

  @NonNull
  public final SwitchButton openInvadeAlarm;

  @NonNull
  public final SwitchButton openPryTheDoorAlarm;

  @NonNull
  public final LinearLayout pryAlarm;

  @NonNull
  public final TextView refreshConfig;

  /**
   * Typed as RelativeTitleBar, so the view under title_bar must be that class or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5ParamSettingActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView add,
      @NonNull LinearLayout changeLockAdminPwd, @NonNull LinearLayout invadeAlarm,
      @NonNull LinearLayout llFireAlarm, @NonNull LinearLayout llLoudness,
      @NonNull TextView loudnessSize, @NonNull TextView minus,
      @NonNull SwitchButton openFireAlarmSetting, @NonNull SwitchButton openInvadeAlarm,
      @NonNull SwitchButton openPryTheDoorAlarm, @NonNull LinearLayout pryAlarm,
      @NonNull TextView refreshConfig, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.add = add;
    this.changeLockAdminPwd = changeLockAdminPwd;
    this.invadeAlarm = invadeAlarm;
    this.llFireAlarm = llFireAlarm;
    this.llLoudness = llLoudness;
    this.loudnessSize = loudnessSize;
    this.minus = minus;
    this.openFireAlarmSetting = openFireAlarmSetting;
    this.openInvadeAlarm = openInvadeAlarm;
    this.openPryTheDoorAlarm = openPryTheDoorAlarm;
    this.pryAlarm = pryAlarm;
    this.refreshConfig = refreshConfig;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5ParamSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is left detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5ParamSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false lets the parent supply layout params while
    // inflate still returns the layout root. bind needs that root, because it searches and casts
    // it; the parent is only touched afterwards, by addView, when attachToParent is true.
    View root = inflater.inflate(R.layout.type5_param_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5ParamSettingActivityBinding bind(@NonNull View rootView) {
    // Name of the field whose view was not found, used in the error message.
    String missingId;
    // Lookups run in the field order of the constructor, and the first null breaks out with
    // missingId naming it. For example, a tree with add, change_lock_admin_pwd and invade_alarm
    // but no ll_fire_alarm ends here with missingId set to llFireAlarm. The ten remaining views
    // are never searched.
    missingId: {
      missingId = "add";
      TextView add = rootView.findViewById(R.id.add);
      if (add == null) {
        break missingId;
      }

      missingId = "changeLockAdminPwd";
      LinearLayout changeLockAdminPwd = rootView.findViewById(R.id.change_lock_admin_pwd);
      if (changeLockAdminPwd == null) {
        break missingId;
      }

      missingId = "invadeAlarm";
      LinearLayout invadeAlarm = rootView.findViewById(R.id.invade_alarm);
      if (invadeAlarm == null) {
        break missingId;
      }

      missingId = "llFireAlarm";
      LinearLayout llFireAlarm = rootView.findViewById(R.id.ll_fire_alarm);
      if (llFireAlarm == null) {
        break missingId;
      }

      missingId = "llLoudness";
      LinearLayout llLoudness = rootView.findViewById(R.id.ll_loudness);
      if (llLoudness == null) {
        break missingId;
      }

      missingId = "loudnessSize";
      TextView loudnessSize = rootView.findViewById(R.id.loudness_size);
      if (loudnessSize == null) {
        break missingId;
      }

      missingId = "minus";
      TextView minus = rootView.findViewById(R.id.minus);
      if (minus == null) {
        break missingId;
      }

      missingId = "openFireAlarmSetting";
      SwitchButton openFireAlarmSetting = rootView.findViewById(R.id.open_fire_alarm_setting);
      if (openFireAlarmSetting == null) {
        break missingId;
      }

      missingId = "openInvadeAlarm";
      SwitchButton openInvadeAlarm = rootView.findViewById(R.id.open_invade_alarm);
      if (openInvadeAlarm == null) {
        break missingId;
      }

      missingId = "openPryTheDoorAlarm";
      SwitchButton openPryTheDoorAlarm = rootView.findViewById(R.id.open_pry_the_door_alarm);
      if (openPryTheDoorAlarm == null) {
        break missingId;
      }

      missingId = "pryAlarm";
      LinearLayout pryAlarm = rootView.findViewById(R.id.pry_alarm);
      if (pryAlarm == null) {
        break missingId;
      }

      missingId = "refreshConfig";
      TextView refreshConfig = rootView.findViewById(R.id.refresh_config);
      if (refreshConfig == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the argument order must match the
      // constructor parameters exactly.
      return new Type5ParamSettingActivityBinding((LinearLayout) rootView, add, changeLockAdminPwd,
          invadeAlarm, llFireAlarm, llLoudness, loudnessSize, minus, openFireAlarmSetting,
          openInvadeAlarm, openPryTheDoorAlarm, pryAlarm, refreshConfig, titleBar);
    }
    // Only reached through a break, so missingId always holds the field whose lookup returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
