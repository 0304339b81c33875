/*
 * Binds the view_pager_activity layout, whose root is a RelativeLayout, unlike the other bindings.
 * That root holds a back image, a text view, an appcompat Toolbar and a HackyViewPager from the
 * photoview library. inflate builds the tree and calls bind. bind looks up the four children in a
 * fixed order and throws at the first one absent, so a returned binding has all four fields set.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

import uk.co.senab.photoview.HackyViewPager;

public final class ViewPagerActivityBinding2 implements ViewBinding {
  /**
   * Top-level view returned by getRoot, typed RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView numRemain;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The lookup casts to HackyViewPager at assignment, so a view of another class under view_pager
   * raises ClassCastException instead of being returned.
   */
  @NonNull
  public final HackyViewPager viewPager;

  private ViewPagerActivityBinding2(@NonNull RelativeLayout root, @NonNull ImageView back,
      @NonNull TextView numRemain, @NonNull Toolbar toolbar,
      @NonNull HackyViewPager viewPager) {
    this.root = root;
    this.back = back;
    this.numRemain = numRemain;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewPagerActivityBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPagerActivityBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. Adding the root happens
    // afterwards, and only on request.
    View root = inflater.inflate(R.layout.view_pager_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a RelativeLayout, because the final cast requires it. A
   * LinearLayout root fails even when all four children are present.
   */
  @NonNull
  public static ViewPagerActivityBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its name for the error message.
    String id;
    missingId: {
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        id = "back";
        break missingId;
      }
      TextView numRemain = rootView.findViewById(R.id.num_remain);
      if (numRemain == null) {
        id = "numRemain";
        break missingId;
      }
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        id = "toolbar";
        break missingId;
      }
      HackyViewPager viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        id = "viewPager";
        break missingId;
      }
      // Runs only after back, numRemain, toolbar and viewPager were all found.
      return new ViewPagerActivityBinding2((RelativeLayout) rootView, back, numRemain, toolbar,
          viewPager);
    }
    // id names the first missing field in lookup order. With toolbar and view_pager both absent,
    // the message is "Missing required view with ID: toolbar".
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
