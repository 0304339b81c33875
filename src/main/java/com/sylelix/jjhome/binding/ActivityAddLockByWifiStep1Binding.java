/*
 * Binds the activity_add_lock_by_wifi_step_1 layout to typed fields. inflate builds the view tree
 * and hands it to bind, which looks up the cancel text, the Wi-Fi settings button, the guide text,
 * the next button and the title bar in that order. The first id not found stops the lookups and
 * raises a NullPointerException naming it, so a returned binding has every field set.
 */
package com.sylelix.jjhome.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sylelix.jjhome.R;

public final class ActivityAddLockByWifiStep1Binding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts the given view to ConstraintLayout, so a root
   * of another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final Button goWifiSettingButton;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RelativeLayout titleBar;

  private ActivityAddLockByWifiStep1Binding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelView,
      @NonNull Button goWifiSettingButton, @NonNull TextView guideText, @NonNull Button nextButton,
      @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.goWifiSettingButton = goWifiSettingButton;
    this.guideText = guideText;
    this.nextButton = nextButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLockByWifiStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached tree with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLockByWifiStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and done by hand below, because inflating with attach true would
    // return the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_add_lock_by_wifi_step_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLockByWifiStep1Binding bind(@NonNull View rootView) {
    String missingId;
    // Labeled block: every miss breaks out to the throw after it, while the success path returns
    // from inside, so the throw runs only on a miss.
    missingId: {
      TextView cancelView = rootView.findViewById(R.id.cancel);
      if (cancelView == null) {
        missingId = "cancel";
        break missingId;
      }
      Button goWifiSettingButton = rootView.findViewById(R.id.go_wifi_setting);
      if (goWifiSettingButton == null) {
        // Reported names are the resource ids in camel case, so a missing go_wifi_setting button
        // shows as goWifiSetting.
        missingId = "goWifiSetting";
        break missingId;
      }
      TextView guideText = rootView.findViewById(R.id.guide_text);
      if (guideText == null) {
        missingId = "guideText";
        break missingId;
      }
      Button nextButton = rootView.findViewById(R.id.next);
      if (nextButton == null) {
        missingId = "next";
        break missingId;
      }
      RelativeLayout titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        missingId = "titleBar";
        break missingId;
      }
      return new ActivityAddLockByWifiStep1Binding((ConstraintLayout) rootView, cancelView,
          goWifiSettingButton, guideText, nextButton, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
