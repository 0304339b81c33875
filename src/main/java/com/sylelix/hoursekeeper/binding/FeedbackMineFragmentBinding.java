/*
 * Binds the feedback_mine_fragment layout, which holds a swipe-menu list and two refresh layouts
 * from third-party libraries under a LinearLayout root. inflate builds the view tree and passes it
 * to bind. bind resolves the three children in order and throws on the first one missing. Each
 * field of a returned instance therefore refers to a view found in this layout.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sylelix.hoursekeeper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FeedbackMineFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * SwipeMenuListView comes from the swipemenulistview library. The layout must declare this class
   * for the id, or the typed lookup fails.
   */
  @NonNull
  public final SwipeMenuListView feedbackCommonMineList;

  /**
   * Has the same SmartRefreshLayout type as refreshLayout, but is a separate view found by its own
   * id, so each can be set up independently.
   */
  @NonNull
  public final SmartRefreshLayout llNoMessage;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FeedbackMineFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeMenuListView feedbackCommonMineList, @NonNull SmartRefreshLayout llNoMessage,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.feedbackCommonMineList = feedbackCommonMineList;
    this.llNoMessage = llNoMessage;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackMineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackMineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's own root is what bind receives. Attaching follows only on
    // request.
    View root = inflater.inflate(R.layout.feedback_mine_fragment, parent, false);
    // With the flag true, the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackMineFragmentBinding bind(@NonNull View rootView) {
    // Each lookup notes its view name, which is reported if that view is missing.
    String missingId;
    // Checked in field order: list, then llNoMessage, then refreshLayout. The first one absent is
    // named in the exception.
    missingId: {
      missingId = "feedbackCommonMineList";
      SwipeMenuListView feedbackCommonMineList = rootView.findViewById(R.id.feedback_common_mine_list);
      if (feedbackCommonMineList == null) {
        break missingId;
      }

      missingId = "llNoMessage";
      SmartRefreshLayout llNoMessage = rootView.findViewById(R.id.ll_no_message);
      if (llNoMessage == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      // This id is written in camel case, unlike the other ids here, so the generated constant is
      // R.id.refreshLayout and the reported name matches it exactly.
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. The cast requires a LinearLayout root.
      return new FeedbackMineFragmentBinding((LinearLayout) rootView, feedbackCommonMineList,
          llNoMessage, refreshLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
