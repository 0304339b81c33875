/*
 * Binds the activity_play layout, rooted in a LinearLayout, to its controls: buttons for open mac,
 * open voice, show mode, save video and screen shot, three LinearLayout containers and a
 * RelativeTitleBar. inflate creates the tree and delegates to bind, which finds the nine views in
 * order. The first id absent stops the search with a NullPointerException naming it, so a returned
 * binding never holds a null field.
 */
package com.sylelix.jjhome.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.jjhome.R;

public final class ActivityPlayBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind casts the given root to LinearLayout, so a root of another
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button openMacButton;

  @NonNull
  public final Button openVoiceButton;

  @NonNull
  public final Button showModeButton;

  /**
   * The view under iv_more must be a LinearLayout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final LinearLayout videoLayout;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final Button saveVideoButton;

  @NonNull
  public final Button screenShotButton;

  /**
   * A custom RelativeTitleBar rather than a plain layout, found under title_bar.
   */
  @NonNull
  public final RelativeTitleBar titleBar;

  private ActivityPlayBinding(@NonNull LinearLayout rootView, @NonNull Button openMacButton,
      @NonNull Button openVoiceButton, @NonNull Button showModeButton, @NonNull LinearLayout moreLayout,
      @NonNull LinearLayout videoLayout, @NonNull LinearLayout controlLayout, @NonNull Button saveVideoButton,
      @NonNull Button screenShotButton, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.openMacButton = openMacButton;
    this.openVoiceButton = openVoiceButton;
    this.showModeButton = showModeButton;
    this.moreLayout = moreLayout;
    this.videoLayout = videoLayout;
    this.controlLayout = controlLayout;
    this.saveVideoButton = saveVideoButton;
    this.screenShotButton = screenShotButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Kept unattached while inflating because attach true makes inflate return the parent; the
    // addView below attaches it instead.
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayBinding bind(@NonNull View rootView) {
    String missingId;
    // Labeled block: each failed lookup stores its name and breaks to the throw, while the success
    // path returns from inside, so the throw runs only on a miss.
    missingId: {
      Button openMacButton = rootView.findViewById(R.id.btn_open_mac);
      if (openMacButton == null) {
        missingId = "btnOpenMac";
        break missingId;
      }
      Button openVoiceButton = rootView.findViewById(R.id.btn_open_voice);
      if (openVoiceButton == null) {
        missingId = "btnOpenVoice";
        break missingId;
      }
      Button showModeButton = rootView.findViewById(R.id.btn_show_mode);
      if (showModeButton == null) {
        missingId = "btnShowMode";
        break missingId;
      }
      LinearLayout moreLayout = rootView.findViewById(R.id.iv_more);
      if (moreLayout == null) {
        // Reported names come from the ids, not the fields, so a missing moreLayout shows as
        // ivMore.
        missingId = "ivMore";
        break missingId;
      }
      LinearLayout videoLayout = rootView.findViewById(R.id.layOutVideo);
      if (videoLayout == null) {
        missingId = "layOutVideo";
        break missingId;
      }
      LinearLayout controlLayout = rootView.findViewById(R.id.ll_control);
      if (controlLayout == null) {
        missingId = "llControl";
        break missingId;
      }
      Button saveVideoButton = rootView.findViewById(R.id.save_video);
      if (saveVideoButton == null) {
        missingId = "saveVideo";
        break missingId;
      }
      Button screenShotButton = rootView.findViewById(R.id.screen_shot);
      if (screenShotButton == null) {
        missingId = "screenShot";
        break missingId;
      }
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        missingId = "titleBar";
        break missingId;
      }
      // Argument order must match the constructor's parameters; swapping two Buttons would still
      // compile but bind the wrong views.
      return new ActivityPlayBinding((LinearLayout) rootView, openMacButton, openVoiceButton,
          showModeButton, moreLayout, videoLayout, controlLayout, saveVideoButton, screenShotButton,
          titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
