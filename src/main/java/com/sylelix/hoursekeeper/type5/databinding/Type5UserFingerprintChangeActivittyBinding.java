/*
 * Wraps the fingerprint-change screen layout in a typed holder. inflate turns the layout resource
 * into a view tree and passes its root to bind. bind looks up six child views by ID and stores
 * them in public final fields. If any lookup fails, bind throws a NullPointerException naming the
 * first missing field, so callers never get a partly filled holder. Callers read the fields
 * directly and show getRoot(); the holder keeps no other state.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;
import com.kyleduo.switchbutton.SwitchButton;

public final class Type5UserFingerprintChangeActivittyBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot(). Its LinearLayout type means the
   * layout's top element has to be a LinearLayout for bind to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton alarmFingerSettingBtn;

  @NonNull
  public final EditText changeFingerprintName;

  @NonNull
  public final TextView commonCompleteBtn;

  @NonNull
  public final TextView fingerprintDelete;

  @NonNull
  public final LinearLayout ivMore;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5UserFingerprintChangeActivittyBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButton alarmFingerSettingBtn, @NonNull EditText changeFingerprintName,
      @NonNull TextView commonCompleteBtn, @NonNull TextView fingerprintDelete,
      @NonNull LinearLayout ivMore, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.alarmFingerSettingBtn = alarmFingerSettingBtn;
    this.changeFingerprintName = changeFingerprintName;
    this.commonCompleteBtn = commonCompleteBtn;
    this.fingerprintDelete = fingerprintDelete;
    this.ivMore = ivMore;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller has to add getRoot() to the view tree itself.
   */
  @NonNull
  public static Type5UserFingerprintChangeActivittyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserFingerprintChangeActivittyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attach set to false, so the inflater can derive layout params from
    // it without attaching the view. Attaching happens on the next step only when asked, which
    // keeps one path for both cases.
    View root = inflater.inflate(R.layout.type5_user_fingerprint_change_activitty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated view whose subtree holds all six IDs, because findViewById
   * searches rootView and its descendants.
   */
  @NonNull
  public static Type5UserFingerprintChangeActivittyBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    // A break leaves this labelled block, skips the return and falls through to the throw, so
    // missingId still holds the name set just before the failed lookup.
    missingId: {
      missingId = "alarmFingerSettingBtn";
      SwitchButton alarmFingerSettingBtn = rootView.findViewById(R.id.alarm_finger_setting_btn);
      if (alarmFingerSettingBtn == null) {
        break missingId;
      }

      missingId = "changeFingerprintName";
      EditText changeFingerprintName = rootView.findViewById(R.id.change_fingerprint_name);
      if (changeFingerprintName == null) {
        break missingId;
      }

      missingId = "commonCompleteBtn";
      TextView commonCompleteBtn = rootView.findViewById(R.id.common_complete_btn);
      if (commonCompleteBtn == null) {
        break missingId;
      }

      missingId = "fingerprintDelete";
      TextView fingerprintDelete = rootView.findViewById(R.id.fingerprint_delete);
      if (fingerprintDelete == null) {
        break missingId;
      }

      missingId = "ivMore";
      LinearLayout ivMore = rootView.findViewById(R.id.iv_more);
      if (ivMore == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new Type5UserFingerprintChangeActivittyBinding((LinearLayout) rootView,
          alarmFingerSettingBtn, changeFingerprintName, commonCompleteBtn, fingerprintDelete,
          ivMore, titleBar);
    }
    // Lookups run in field order and stop at the first gap, so only one view is reported: if
    // ivMore and titleBar are both absent, the message ends with "ivMore".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
