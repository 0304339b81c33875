/*
 * Binds the view-pager screen to typed fields: a back icon, a text view for the remaining count, a
 * toolbar and a HackyViewPager. Unlike the other bindings here, the root is a RelativeLayout.
 * inflate creates the view tree from the layout resource and hands it to bind. bind resolves the
 * four IDs in order and throws a NullPointerException naming the first one it cannot find.
 * getRoot() returns the RelativeLayout for callers to display.
 */
package com.sylelix.hoursekeeper.type5.databinding;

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

import com.sylelix.hoursekeeper.type5.R;

import uk.co.senab.photoview.HackyViewPager;

public final class ViewPagerActivityBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind, so this layout's top element has to remain
   * a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /** The view with ID {@code back}. */
  @NonNull
  public final ImageView back;

  /** The view with ID {@code num_remain}. */
  @NonNull
  public final TextView numRemain;

  /** The view with ID {@code toolbar}. */
  @NonNull
  public final Toolbar toolbar;

  /** The view with ID {@code view_pager}. */
  @NonNull
  public final HackyViewPager viewPager;

  private ViewPagerActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextView numRemain, @NonNull Toolbar toolbar, @NonNull HackyViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.numRemain = numRemain;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for its layout params but leaves the view unattached. The check
    // below adds it to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pager_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerActivityBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    // Order is back, numRemain, toolbar, viewPager. Breaking out of this block skips the
    // constructor, so the throw reports the name set just before the lookup that returned null.
    missingId: {
      missingId = "back";
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "numRemain";
      TextView numRemain = rootView.findViewById(R.id.num_remain);
      if (numRemain == null) {
        break missingId;
      }

      missingId = "toolbar";
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      missingId = "viewPager";
      HackyViewPager viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // All four views were found. The root is cast to RelativeLayout here, so a different root
      // type throws ClassCastException rather than binding.
      return new ViewPagerActivityBinding((RelativeLayout) rootView, back, numRemain, toolbar,
          viewPager);
    }
    // Only the earliest missing view is named: with toolbar and viewPager both absent, the message
    // ends with "toolbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
