/*
 * Wraps the views of the feedback_activity layout so callers get typed fields instead of repeated
 * lookups. The root is a LinearLayout holding a title bar, a radio group, two radio buttons, a
 * text view and a frame. Both inflate overloads build the view tree and pass it to bind. bind
 * resolves each child id once and either returns a fully filled instance or throws, so an instance
 * never holds a null field.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.R;

public final class FeedbackActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final FrameLayout fragmentFrame;

  @NonNull
  public final RadioButton mineFeedback;

  @NonNull
  public final RadioButton probleComm;

  @NonNull
  public final RadioGroup radiogroupRadioTab;

  @NonNull
  public final RelativeTitleBar titleBar;

  /**
   * Private, so bind is the only way to build an instance, and each argument has already been
   * checked for null there.
   */
  private FeedbackActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView feedback,
      @NonNull FrameLayout fragmentFrame, @NonNull RadioButton mineFeedback,
      @NonNull RadioButton probleComm, @NonNull RadioGroup radiogroupRadioTab,
      @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.feedback = feedback;
    this.fragmentFrame = fragmentFrame;
    this.mineFeedback = mineFeedback;
    this.probleComm = probleComm;
    this.radiogroupRadioTab = radiogroupRadioTab;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, exactly as if the caller passed a null parent and
    // false to the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below. With true, the inflater would return the
    // parent instead of the new root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.feedback_activity, parent, false);
    // A true flag with a null parent fails on the next line, so attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackActivityBinding bind(@NonNull View rootView) {
    // Each lookup notes its view name, which is reported if that view is missing.
    String missingId;
    // A missing view breaks out of this labeled block straight to the throw below, so the return
    // inside runs only when every lookup found its view. Lookups run in field order, so the first
    // absent view is the one named.
    missingId: {
      missingId = "feedback";
      TextView feedback = rootView.findViewById(R.id.feedback);
      if (feedback == null) {
        break missingId;
      }

      missingId = "fragmentFrame";
      FrameLayout fragmentFrame = rootView.findViewById(R.id.fragment_frame);
      if (fragmentFrame == null) {
        break missingId;
      }

      missingId = "mineFeedback";
      RadioButton mineFeedback = rootView.findViewById(R.id.mine_feedback);
      if (mineFeedback == null) {
        break missingId;
      }

      missingId = "probleComm";
      RadioButton probleComm = rootView.findViewById(R.id.proble_comm);
      if (probleComm == null) {
        break missingId;
      }

      missingId = "radiogroupRadioTab";
      RadioGroup radiogroupRadioTab = rootView.findViewById(R.id.radiogroup_radio_tab);
      if (radiogroupRadioTab == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout. A root of another type passed to
      // bind raises ClassCastException here, after all the lookups have succeeded.
      return new FeedbackActivityBinding((LinearLayout) rootView, feedback, fragmentFrame,
          mineFeedback, probleComm, radiogroupRadioTab, titleBar);
    }
    // For example, a root without a fragment_frame child gives the message "Missing required view
    // with ID: fragmentFrame".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
