/*
 * Binds the feedback_detail_activity layout, whose LinearLayout root carries a title bar, a radio
 * group, two radio buttons, three edit fields, a grid view, two text views and another linear
 * layout. Both inflate overloads go through bind. bind resolves the eleven children in
 * alphabetical field order and builds the instance only when none is missing. Callers then read
 * and write these views directly through the public final fields.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.R;

public final class FeedbackDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView rather than an EditText, so unlike the three edit fields it is not typed as an
   * editable input.
   */
  @NonNull
  public final TextView countryCode;

  @NonNull
  public final EditText editEmailId;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final RadioButton feedbackAdviceBtn;

  @NonNull
  public final EditText feedbackDescribeEdit;

  @NonNull
  public final RadioButton feedbackProblemBtn;

  @NonNull
  public final RadioGroup feedbackRadiogroup;

  @NonNull
  public final GridView gridview;

  /**
   * Typed as LinearLayout. The local in bind has the same type, so if the layout used another
   * container for this id, binding would throw ClassCastException.
   */
  @NonNull
  public final LinearLayout relativeInput;

  @NonNull
  public final RelativeTitleBar titleBar;

  /**
   * The argument order follows the field declarations. bind passes them in this order, so adding a
   * view means changing the fields, this signature and the call in bind together.
   */
  private FeedbackDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countryCode, @NonNull EditText editEmailId, @NonNull EditText editPhone,
      @NonNull TextView feedback, @NonNull RadioButton feedbackAdviceBtn,
      @NonNull EditText feedbackDescribeEdit, @NonNull RadioButton feedbackProblemBtn,
      @NonNull RadioGroup feedbackRadiogroup, @NonNull GridView gridview,
      @NonNull LinearLayout relativeInput, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.editEmailId = editEmailId;
    this.editPhone = editPhone;
    this.feedback = feedback;
    this.feedbackAdviceBtn = feedbackAdviceBtn;
    this.feedbackDescribeEdit = feedbackDescribeEdit;
    this.feedbackProblemBtn = feedbackProblemBtn;
    this.feedbackRadiogroup = feedbackRadiogroup;
    this.gridview = gridview;
    this.relativeInput = relativeInput;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached below only on request, so the value passed to bind is
    // always the layout's own root.
    View root = inflater.inflate(R.layout.feedback_detail_activity, parent, false);
    // Requires a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackDetailActivityBinding bind(@NonNull View rootView) {
    // Each lookup notes its view name, which is reported if that view is missing.
    String missingId;
    // Each check breaks to the throw at the end. Because the lookups are alphabetical, a root
    // missing both country_code and title_bar is reported as countryCode.
    missingId: {
      missingId = "countryCode";
      TextView countryCode = rootView.findViewById(R.id.country_code);
      if (countryCode == null) {
        break missingId;
      }

      missingId = "editEmailId";
      EditText editEmailId = rootView.findViewById(R.id.edit_email_id);
      if (editEmailId == null) {
        break missingId;
      }

      missingId = "editPhone";
      EditText editPhone = rootView.findViewById(R.id.edit_phone);
      if (editPhone == null) {
        break missingId;
      }

      missingId = "feedback";
      // The id feedback is also bound by FeedbackActivityBinding. Each binding searches only under
      // its own root, so sharing the id across layouts causes no conflict.
      TextView feedback = rootView.findViewById(R.id.feedback);
      if (feedback == null) {
        break missingId;
      }

      missingId = "feedbackAdviceBtn";
      RadioButton feedbackAdviceBtn = rootView.findViewById(R.id.feedback_advice_btn);
      if (feedbackAdviceBtn == null) {
        break missingId;
      }

      missingId = "feedbackDescribeEdit";
      EditText feedbackDescribeEdit = rootView.findViewById(R.id.feedback_describe_edit);
      if (feedbackDescribeEdit == null) {
        break missingId;
      }

      missingId = "feedbackProblemBtn";
      RadioButton feedbackProblemBtn = rootView.findViewById(R.id.feedback_problem_btn);
      if (feedbackProblemBtn == null) {
        break missingId;
      }

      missingId = "feedbackRadiogroup";
      RadioGroup feedbackRadiogroup = rootView.findViewById(R.id.feedback_radiogroup);
      if (feedbackRadiogroup == null) {
        break missingId;
      }

      missingId = "gridview";
      GridView gridview = rootView.findViewById(R.id.gridview);
      if (gridview == null) {
        break missingId;
      }

      missingId = "relativeInput";
      LinearLayout relativeInput = rootView.findViewById(R.id.relative_input);
      if (relativeInput == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // This return runs only after all eleven lookups have found a view. The cast assumes a
      // LinearLayout root.
      return new FeedbackDetailActivityBinding((LinearLayout) rootView, countryCode, editEmailId,
          editPhone, feedback, feedbackAdviceBtn, feedbackDescribeEdit, feedbackProblemBtn,
          feedbackRadiogroup, gridview, relativeInput, titleBar);
    }
    // Reached only through a break, so missingId always holds the name of the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
