/*
 * Binds the feedback_common_problem_fragment layout and exposes its list view and search text
 * field as typed fields on a LinearLayout root. inflate builds the view tree and passes it to
 * bind. bind finds both children or throws, so a returned instance has no null fields.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class FeedbackCommonProblemFragmentBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView feedbackCommonProblemList;

  @NonNull
  public final EditText searchView;

  private FeedbackCommonProblemFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView feedbackCommonProblemList, @NonNull EditText searchView) {
    this.rootView = rootView;
    this.feedbackCommonProblemList = feedbackCommonProblemList;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackCommonProblemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackCommonProblemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated view as the return value. Attaching is done separately
    // below, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.feedback_common_problem_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackCommonProblemFragmentBinding bind(@NonNull View rootView) {
    // Each lookup notes its view name, which is reported if that view is missing.
    String missingId;
    // The list is looked up before the search field, so when both are missing the message names
    // feedbackCommonProblemList.
    missingId: {
      missingId = "feedbackCommonProblemList";
      ListView feedbackCommonProblemList = rootView.findViewById(R.id.feedback_common_problem_list);
      if (feedbackCommonProblemList == null) {
        break missingId;
      }

      missingId = "searchView";
      // findViewById is generic, so the result is cast to EditText on assignment. If the layout
      // used another widget type for this id, it would throw ClassCastException here rather than
      // report the view as missing.
      EditText searchView = rootView.findViewById(R.id.search_view);
      if (searchView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new FeedbackCommonProblemFragmentBinding((LinearLayout) rootView,
          feedbackCommonProblemList, searchView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
