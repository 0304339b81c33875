/*
 * Holds typed references to the two required child views of the main_home_viewpager_fragment
 * layout, a SmartRefreshLayout and a ViewPager. inflate passes the inflated root to bind, which
 * either returns a binding with both views or throws NullPointerException naming the one not
 * found.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.sylelix.hoursekeeper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A view binding class for the layout {@code R.layout#main_home_viewpager_fragment}.
 */
public final class MainHomeViewpagerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Found under the same refreshLayout ID that other bindings in this package also look up, each
   * within its own layout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ViewPager viewPager;

  private MainHomeViewpagerFragmentBinding(@NonNull LinearLayout root,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ViewPager viewPager) {
    this.root = root;
    this.refreshLayout = refreshLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainHomeViewpagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainHomeViewpagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the explicit addView attaches once when asked, and a non-null
    // parent otherwise only supplies layout params.
    View root = inflater.inflate(R.layout.main_home_viewpager_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainHomeViewpagerFragmentBinding bind(@NonNull View rootView) {
    String missingId;
    // refreshLayout is checked before viewPager, so if both are absent the message names
    // refreshLayout; a null result breaks out of this labeled block to the throw below.
    missingId: {
      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      return new MainHomeViewpagerFragmentBinding((LinearLayout) rootView, refreshLayout,
          viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
