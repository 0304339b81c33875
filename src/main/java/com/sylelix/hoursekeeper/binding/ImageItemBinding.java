/*
 * Binds the image_item layout, whose root is itself an ImageView with no children. The root is not
 * a ViewGroup, so findViewById in bind can only match the root itself. The lookup succeeds only
 * when the root carries the feedback_pic id, and then getRoot and feedbackPic return the same
 * view.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class ImageItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * When bind succeeds, this is the same object as rootView, because the only view the lookup can
   * return is the root.
   */
  @NonNull
  public final ImageView feedbackPic;

  private ImageItemBinding(@NonNull ImageView rootView, @NonNull ImageView feedbackPic) {
    this.rootView = rootView;
    this.feedbackPic = feedbackPic;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    // Typed as ImageView because the layout root is a single image view rather than a container.
    return rootView;
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated ImageView as the result. Attaching, if requested, happens
    // afterwards.
    View root = inflater.inflate(R.layout.image_item, parent, false);
    // A true flag with a null parent throws here, so attaching needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    // Each lookup notes its view name, which is reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "feedbackPic";
      // On a view that is not a group, this returns the view itself when its id is feedback_pic
      // and null otherwise. A root with a different id therefore always reaches the throw.
      ImageView feedbackPic = rootView.findViewById(R.id.feedback_pic);
      if (feedbackPic == null) {
        break missingId;
      }

      // The cast requires the root to be an ImageView.
      return new ImageItemBinding((ImageView) rootView, feedbackPic);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
