/*
 * Holds typed references to four required views of the message_center_activity layout: a list, two
 * SmartRefreshLayout views and a title bar. inflate builds the tree and bind looks each view up in
 * a fixed order. bind throws NullPointerException naming the first view absent, or returns a
 * binding whose fields are all non-null.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A view binding class for the layout {@code R.layout#message_center_activity}.
 */
public final class MessageCenterActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ListView listView;

  /**
   * Typed as a SmartRefreshLayout even though its name starts with ll; it is a separate view from
   * refreshLayout, found under the ll_no_message ID.
   */
  @NonNull
  public final SmartRefreshLayout llNoMessage;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeTitleBar titleBar;

  private MessageCenterActivityBinding(@NonNull LinearLayout root, @NonNull ListView listView,
      @NonNull SmartRefreshLayout llNoMessage, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeTitleBar titleBar) {
    this.root = root;
    this.listView = listView;
    this.llNoMessage = llNoMessage;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageCenterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageCenterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView, so a parent only supplies layout params at this
    // step.
    View root = inflater.inflate(R.layout.message_center_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageCenterActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // A null lookup breaks out of this labeled block with missingId naming that view. For example,
    // if listView and ll_no_message are found but refreshLayout is not, the message ends in
    // refreshLayout and the title bar is never looked up.
    missingId: {
      missingId = "listView";
      ListView listView = rootView.findViewById(R.id.listView);
      if (listView == null) {
        break missingId;
      }

      missingId = "llNoMessage";
      SmartRefreshLayout llNoMessage = rootView.findViewById(R.id.ll_no_message);
      if (llNoMessage == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // Runs only when all four views exist; the cast throws ClassCastException if the layout root
      // is not a LinearLayout.
      return new MessageCenterActivityBinding((LinearLayout) rootView, listView, llNoMessage,
          refreshLayout, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
