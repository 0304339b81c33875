/*
 * Binds the feedback_details_response_activity layout, which shows a posted feedback item and its
 * reply under a LinearLayout root. The root holds an image view, a grid from the shared framework
 * widgets, four text views, a nested linear layout and a title bar. bind looks up the eight
 * children in field order. It throws on the first one that is absent, so every field of a returned
 * instance is set.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.base.framework.widget.NoScrollGridView;
import com.sylelix.hoursekeeper.R;

public final class FeedbackDetailsResponseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView civHeader;

  /**
   * NoScrollGridView comes from the shared framework package. The layout must declare this exact
   * class for the id, or the typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final NoScrollGridView feedbackPicGrid;

  @NonNull
  public final TextView feedbackProDescribe;

  @NonNull
  public final LinearLayout feedbackProLayout;

  @NonNull
  public final TextView feedbackReply;

  @NonNull
  public final TextView mineFeedbackCreatetime;

  @NonNull
  public final TextView mineFeedbackFeedbacktime;

  @NonNull
  public final RelativeTitleBar titleBar;

  /**
   * Only bind calls this, once all eight views have passed its null checks.
   */
  private FeedbackDetailsResponseActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView civHeader, @NonNull NoScrollGridView feedbackPicGrid,
      @NonNull TextView feedbackProDescribe, @NonNull LinearLayout feedbackProLayout,
      @NonNull TextView feedbackReply, @NonNull TextView mineFeedbackCreatetime,
      @NonNull TextView mineFeedbackFeedbacktime, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.civHeader = civHeader;
    this.feedbackPicGrid = feedbackPicGrid;
    this.feedbackProDescribe = feedbackProDescribe;
    this.feedbackProLayout = feedbackProLayout;
    this.feedbackReply = feedbackReply;
    this.mineFeedbackCreatetime = mineFeedbackCreatetime;
    this.mineFeedbackFeedbacktime = mineFeedbackFeedbacktime;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDetailsResponseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackDetailsResponseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. When asked, it is attached afterwards
    // with addView.
    View root = inflater.inflate(R.layout.feedback_details_response_activity, parent, false);
    // Attaching with a null parent throws, so callers passing true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackDetailsResponseActivityBinding bind(@NonNull View rootView) {
    // Each lookup notes its view name, which is reported if that view is missing.
    String missingId;
    // Lookups go in field order, civHeader first and titleBar last. The message therefore names
    // the earliest missing view, for example feedbackReply when both feedback_reply and title_bar
    // are absent.
    missingId: {
      missingId = "civHeader";
      ImageView civHeader = rootView.findViewById(R.id.civ_header);
      if (civHeader == null) {
        break missingId;
      }

      missingId = "feedbackPicGrid";
      // The local is typed NoScrollGridView, so a plain GridView under this id would fail the cast
      // instead of being accepted.
      NoScrollGridView feedbackPicGrid = rootView.findViewById(R.id.feedback_pic_grid);
      if (feedbackPicGrid == null) {
        break missingId;
      }

      missingId = "feedbackProDescribe";
      TextView feedbackProDescribe = rootView.findViewById(R.id.feedback_pro_describe);
      if (feedbackProDescribe == null) {
        break missingId;
      }

      missingId = "feedbackProLayout";
      LinearLayout feedbackProLayout = rootView.findViewById(R.id.feedback_pro_layout);
      if (feedbackProLayout == null) {
        break missingId;
      }

      missingId = "feedbackReply";
      TextView feedbackReply = rootView.findViewById(R.id.feedback_reply);
      if (feedbackReply == null) {
        break missingId;
      }

      missingId = "mineFeedbackCreatetime";
      TextView mineFeedbackCreatetime = rootView.findViewById(R.id.mine_feedback_createtime);
      if (mineFeedbackCreatetime == null) {
        break missingId;
      }

      missingId = "mineFeedbackFeedbacktime";
      // Two separate time text views, each found by its own id. A missing one is reported under
      // its own name.
      TextView mineFeedbackFeedbacktime = rootView.findViewById(R.id.mine_feedback_feedbacktime);
      if (mineFeedbackFeedbacktime == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast requires the root to be a
      // LinearLayout.
      return new FeedbackDetailsResponseActivityBinding((LinearLayout) rootView, civHeader,
          feedbackPicGrid, feedbackProDescribe, feedbackProLayout, feedbackReply,
          mineFeedbackCreatetime, mineFeedbackFeedbacktime, titleBar);
    }
    // For example, a root without civ_header gives "Missing required view with ID: civHeader".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
