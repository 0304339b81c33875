/*
 * Binds the activity_order_manage layout, exposing a RecyclerView and a RelativeTitleBar under a
 * LinearLayout root. inflate builds the tree and hands it to bind. bind finds both children by ID
 * and throws at the first one that is absent, so a returned binding always holds both.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.R;

public final class OrderManageActivityBinding implements ViewBinding {
  /**
   * Root of the screen, returned by getRoot. bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView orderRecycler;

  @NonNull
  public final RelativeTitleBar titleBar;

  private OrderManageActivityBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView orderRecycler, @NonNull RelativeTitleBar titleBar) {
    this.root = root;
    this.orderRecycler = orderRecycler;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OrderManageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderManageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields parent-based layout params without adding the
    // view. Attaching is decided by attachToParent.
    View root = inflater.inflate(R.layout.activity_order_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderManageActivityBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its name for the error message.
    String id;
    missingId: {
      // orderRecycler is checked first, so it is the one named when both children are missing.
      RecyclerView orderRecycler = rootView.findViewById(R.id.order_recycler);
      if (orderRecycler == null) {
        id = "orderRecycler";
        break missingId;
      }
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        id = "titleBar";
        break missingId;
      }
      // Reached only if both lookups succeeded. A root that is not a LinearLayout fails at this
      // cast.
      return new OrderManageActivityBinding((LinearLayout) rootView, orderRecycler, titleBar);
    }
    // The message carries the field name, for example "Missing required view with ID: titleBar".
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
