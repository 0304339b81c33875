/*
 * Binds the splash_activity layout, a LinearLayout root holding a single ImageView. inflate builds
 * the tree and calls bind, which returns a binding only if the image view is found and throws
 * otherwise.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class SplashActivityBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It must be a LinearLayout because of the cast in bind.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivSplash;

  private SplashActivityBinding(@NonNull LinearLayout root, @NonNull ImageView ivSplash) {
    this.root = root;
    this.ivSplash = ivSplash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The root is attached on the next line, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its name for the error message.
    String id;
    missingId: {
      ImageView ivSplash = rootView.findViewById(R.id.iv_splash);
      if (ivSplash == null) {
        id = "ivSplash";
        break missingId;
      }
      // Reached only once ivSplash is found. A non-LinearLayout root fails here with
      // ClassCastException.
      return new SplashActivityBinding((LinearLayout) rootView, ivSplash);
    }
    // With a single lookup, the only possible message is "Missing required view with ID:
    // ivSplash".
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
