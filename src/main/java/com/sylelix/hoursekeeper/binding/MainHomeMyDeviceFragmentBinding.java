/*
 * Holds typed references to three required views of the main_home_my_device_fragment layout: an
 * image, a list and a SmartRefreshLayout. inflate builds the tree and bind looks the views up in a
 * fixed order. bind either returns a full binding or throws NullPointerException naming the first
 * view not found.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A view binding class for the layout {@code R.layout#main_home_my_device_fragment}.
 */
public final class MainHomeMyDeviceFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ListView listView;

  /**
   * SmartRefreshLayout found under the refreshLayout ID, which is used as written rather than in
   * underscore form.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private MainHomeMyDeviceFragmentBinding(@NonNull LinearLayout root, @NonNull ImageView ivAdd,
      @NonNull ListView listView, @NonNull SmartRefreshLayout refreshLayout) {
    this.root = root;
    this.ivAdd = ivAdd;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainHomeMyDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainHomeMyDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the explicit addView rather than the inflater, so a parent only
    // supplies layout params at this step.
    View root = inflater.inflate(R.layout.main_home_my_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainHomeMyDeviceFragmentBinding bind(@NonNull View rootView) {
    String missingId;
    // A null lookup breaks out of this labeled block with missingId naming that view. For example,
    // with iv_add present but listView absent, the exception message ends in listView and
    // refreshLayout is never looked up.
    missingId: {
      missingId = "ivAdd";
      ImageView ivAdd = rootView.findViewById(R.id.iv_add);
      if (ivAdd == null) {
        break missingId;
      }

      missingId = "listView";
      ListView listView = rootView.findViewById(R.id.listView);
      if (listView == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      // Reached only when all three views exist; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new MainHomeMyDeviceFragmentBinding((LinearLayout) rootView, ivAdd, listView,
          refreshLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
