/*
 * Wraps a layout whose root is a LinearLayout and holds typed references to fourteen of its
 * descendant views, so callers reach them as fields instead of searching by ID. A caller can pass
 * a LayoutInflater to inflate, which builds the view tree and then hands its root to bind. A
 * caller can also pass an existing root view straight to bind. bind looks up each required ID in a
 * fixed order, stops at the first one it cannot find and throws; if every ID is found, it feeds
 * all the references into the private constructor. After construction neither the object nor its
 * fields change.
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

/**
 * The constructor is private, so instances come only from bind, and every public field refers to a
 * view that was found under the root when bind ran.
 */
public final class Type5LockSettingActivityBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, narrowed to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRemovelock;

  @NonNull
  public final LinearLayout fastFingerprintLayout;

  @NonNull
  public final LinearLayout lockAlarmSetting;

  @NonNull
  public final LinearLayout lockInfoLayout;

  @NonNull
  public final LinearLayout lockParamSetting;

  @NonNull
  public final LinearLayout pwdChangeLayout;

  @NonNull
  public final LinearLayout settingLlNbExpiration;

  @NonNull
  public final LinearLayout settingLlRenewal;

  @NonNull
  public final LinearLayout settingLlWarrantyRenewal;

  @NonNull
  public final TextView settingTvNbExpiration;

  @NonNull
  public final TextView settingTvWarrantyTime;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final LinearLayout userAdminLayout;

  /**
   * The constructor only stores its arguments and checks nothing itself, so the non-null guarantee
   * rests entirely on bind having run its lookups first.
   */
  private Type5LockSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRemovelock, @NonNull LinearLayout fastFingerprintLayout,
      @NonNull LinearLayout lockAlarmSetting, @NonNull LinearLayout lockInfoLayout,
      @NonNull LinearLayout lockParamSetting, @NonNull LinearLayout pwdChangeLayout,
      @NonNull LinearLayout settingLlNbExpiration, @NonNull LinearLayout settingLlRenewal,
      @NonNull LinearLayout settingLlWarrantyRenewal, @NonNull TextView settingTvNbExpiration,
      @NonNull TextView settingTvWarrantyTime, @NonNull TextView textView2,
      @NonNull RelativeTitleBar titleBar, @NonNull LinearLayout userAdminLayout) {
    this.rootView = rootView;
    this.btnRemovelock = btnRemovelock;
    this.fastFingerprintLayout = fastFingerprintLayout;
    this.lockAlarmSetting = lockAlarmSetting;
    this.lockInfoLayout = lockInfoLayout;
    this.lockParamSetting = lockParamSetting;
    this.pwdChangeLayout = pwdChangeLayout;
    this.settingLlNbExpiration = settingLlNbExpiration;
    this.settingLlRenewal = settingLlRenewal;
    this.settingLlWarrantyRenewal = settingLlWarrantyRenewal;
    this.settingTvNbExpiration = settingTvNbExpiration;
    this.settingTvWarrantyTime = settingTvWarrantyTime;
    this.textView2 = textView2;
    this.titleBar = titleBar;
    this.userAdminLayout = userAdminLayout;
  }

  /**
   * Returns the LinearLayout type rather than the plain View the ViewBinding interface declares,
   * so callers get the concrete root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; with a null parent, LayoutInflater ignores the
   * root element's layout attributes, so whoever adds the root somewhere must give it layout
   * parameters.
   */
  @NonNull
  public static Type5LockSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5LockSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater.inflate returns the parent instead
    // of the new root when it attaches; passing the parent still lets the root's layout attributes
    // be resolved against it.
    View root = inflater.inflate(R.layout.type5_lock_setting_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as a direct bind call, so a layout that lacks a required ID fails right
    // after inflation.
    return bind(root);
  }

  /**
   * Accepts any view, but the view must be a LinearLayout and must hold all fourteen IDs within
   * itself or its subtree, since findViewById searches the view and its descendants.
   */
  @NonNull
  public static Type5LockSettingActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by name.
    String missingId;
    // The last statement in this labeled block returns, so control leaves the block only through a
    // break, and reaching the throw below always means some lookup returned null.
    missingId: {
      missingId = "btnRemovelock";
      // The declared type of the local variable fixes the type that the generic findViewById
      // returns; if the view with this ID is of another class, a ClassCastException is raised here
      // rather than the missing-view exception.
      TextView btnRemovelock = rootView.findViewById(R.id.btn_removelock);
      if (btnRemovelock == null) {
        break missingId;
      }

      missingId = "fastFingerprintLayout";
      LinearLayout fastFingerprintLayout = rootView.findViewById(R.id.fast_fingerprint_layout);
      if (fastFingerprintLayout == null) {
        break missingId;
      }

      missingId = "lockAlarmSetting";
      LinearLayout lockAlarmSetting = rootView.findViewById(R.id.lock_alarm_setting);
      if (lockAlarmSetting == null) {
        break missingId;
      }

      missingId = "lockInfoLayout";
      LinearLayout lockInfoLayout = rootView.findViewById(R.id.lock_info_layout);
      if (lockInfoLayout == null) {
        break missingId;
      }

      missingId = "lockParamSetting";
      LinearLayout lockParamSetting = rootView.findViewById(R.id.lock_param_setting);
      if (lockParamSetting == null) {
        break missingId;
      }

      missingId = "pwdChangeLayout";
      LinearLayout pwdChangeLayout = rootView.findViewById(R.id.pwd_change_layout);
      if (pwdChangeLayout == null) {
        break missingId;
      }

      missingId = "settingLlNbExpiration";
      LinearLayout settingLlNbExpiration = rootView.findViewById(R.id.setting_ll_nb_expiration);
      if (settingLlNbExpiration == null) {
        break missingId;
      }

      missingId = "settingLlRenewal";
      LinearLayout settingLlRenewal = rootView.findViewById(R.id.setting_ll_renewal);
      if (settingLlRenewal == null) {
        break missingId;
      }

      missingId = "settingLlWarrantyRenewal";
      LinearLayout settingLlWarrantyRenewal = rootView.findViewById(R.id.setting_ll_warranty_renewal);
      if (settingLlWarrantyRenewal == null) {
        break missingId;
      }

      missingId = "settingTvNbExpiration";
      TextView settingTvNbExpiration = rootView.findViewById(R.id.setting_tv_nb_expiration);
      if (settingTvNbExpiration == null) {
        break missingId;
      }

      missingId = "settingTvWarrantyTime";
      TextView settingTvWarrantyTime = rootView.findViewById(R.id.setting_tv_warranty_time);
      if (settingTvWarrantyTime == null) {
        break missingId;
      }

      missingId = "textView2";
      TextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "userAdminLayout";
      LinearLayout userAdminLayout = rootView.findViewById(R.id.user_admin_layout);
      if (userAdminLayout == null) {
        break missingId;
      }

      // The cast runs only after all the lookups succeed, so a root of the wrong class that holds
      // every ID fails with a ClassCastException, not the missing-view message.
      return new Type5LockSettingActivityBinding((LinearLayout) rootView, btnRemovelock,
          fastFingerprintLayout, lockAlarmSetting, lockInfoLayout, lockParamSetting, pwdChangeLayout,
          settingLlNbExpiration, settingLlRenewal, settingLlWarrantyRenewal, settingTvNbExpiration,
          settingTvWarrantyTime, textView2, titleBar, userAdminLayout);
    }
    // The message names the field, not the resource: if lock_info_layout is absent but the three
    // IDs before it exist, it ends in lockInfoLayout, and the IDs after it are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
