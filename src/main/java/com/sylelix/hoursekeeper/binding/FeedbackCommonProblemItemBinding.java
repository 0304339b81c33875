/*
 * Binds one row of the common-problem list, the feedback_common_problem_fragment_item layout,
 * which holds a single text view under a LinearLayout root. bind looks up that child and throws a
 * NullPointerException naming feedbackListItem when it is absent, so row code can use the field
 * without a null check.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class FeedbackCommonProblemItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feedbackListItem;

  private FeedbackCommonProblemItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView feedbackListItem) {
    this.rootView = rootView;
    this.feedbackListItem = feedbackListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackCommonProblemItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false. The row is left without a
    // parent, so no parent supplies layout params during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackCommonProblemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name differs from the class name, so a search for this binding's layout
    // has to use feedback_common_problem_fragment_item.
    View root = inflater.inflate(R.layout.feedback_common_problem_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackCommonProblemItemBinding bind(@NonNull View rootView) {
    // Each lookup notes its view name, which is reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "feedbackListItem";
      // A TextView is expected here. Another widget type with this id fails the implicit cast of
      // the generic lookup.
      TextView feedbackListItem = rootView.findViewById(R.id.feedback_list_item);
      if (feedbackListItem == null) {
        break missingId;
      }

      // The row root must be a LinearLayout for this cast to succeed.
      return new FeedbackCommonProblemItemBinding((LinearLayout) rootView, feedbackListItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
