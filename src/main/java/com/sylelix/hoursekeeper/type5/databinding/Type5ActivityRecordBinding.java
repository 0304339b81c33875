/*
 * Binds the views of the type5_activity_record layout to typed fields, so callers reach a list,
 * two refresh layouts, a title bar and a filter text without doing their own lookups. Either
 * inflate overload builds the view tree and passes its root to bind. bind finds each required
 * child by ID and returns a binding that holds those references. bind can also be called on a tree
 * inflated elsewhere, as long as that tree's root is a LinearLayout.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The constructor is private, so instances come only from bind, and bind constructs one only after
 * every lookup has succeeded. Every public field of a returned binding is therefore non-null.
 */
public final class Type5ActivityRecordBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which the ViewBinding interface requires; it is
   * typed LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SmartRefreshLayout llNoMessage;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView tvFilter;

  private Type5ActivityRecordBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull SmartRefreshLayout llNoMessage, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeTitleBar titleBar, @NonNull TextView tvFilter) {
    this.rootView = rootView;
    this.listView = listView;
    this.llNoMessage = llNoMessage;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.tvFilter = tvFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true: the parent is still used to build the
    // root's layout params, and the attaching is done once, by addView below.
    View root = inflater.inflate(R.layout.type5_activity_record, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5ActivityRecordBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the name of the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "listView";
      // findViewById searches the root and all its descendants and returns null when no view
      // carries the ID.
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

      missingId = "tvFilter";
      TextView tvFilter = rootView.findViewById(R.id.tv_filter);
      if (tvFilter == null) {
        break missingId;
      }

      // The cast runs only after every child was found, and it throws ClassCastException if the
      // root is not a LinearLayout.
      return new Type5ActivityRecordBinding((LinearLayout) rootView, listView, llNoMessage,
          refreshLayout, titleBar, tvFilter);
    }
    // Example: a tree holding every view except R.id.tv_filter falls through to here with
    // missingId set to tvFilter, giving "Missing required view with ID: tvFilter".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
