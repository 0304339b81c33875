/*
 * Binds one cell of a picture grid from the feedback_gride_item layout: an image view and a delete
 * button under a RelativeLayout root. inflate builds the cell and passes it to bind. bind finds
 * both children or throws, so adapter code can use childDelete and gridPic without null checks.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

/**
 * Unlike most bindings here, the root type is RelativeLayout, and getRoot is typed to match.
 */
public final class FeedbackGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button childDelete;

  @NonNull
  public final ImageView gridPic;

  private FeedbackGridItemBinding(@NonNull RelativeLayout rootView, @NonNull Button childDelete,
      @NonNull ImageView gridPic) {
    this.rootView = rootView;
    this.childDelete = childDelete;
    this.gridPic = gridPic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource is named feedback_gride_item, so a layout search has to use that spelling
    // rather than the class name.
    View root = inflater.inflate(R.layout.feedback_gride_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackGridItemBinding bind(@NonNull View rootView) {
    // Each lookup notes its view name, which is reported if that view is missing.
    String missingId;
    missingId: {
      // The delete button is checked first. If both views are missing, childDelete is the name
      // reported.
      missingId = "childDelete";
      Button childDelete = rootView.findViewById(R.id.child_delete);
      if (childDelete == null) {
        break missingId;
      }

      // The name reported on failure is gridePic, matching the id gride_pic, while the field is
      // called gridPic.
      missingId = "gridePic";
      ImageView gridPic = rootView.findViewById(R.id.gride_pic);
      if (gridPic == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new FeedbackGridItemBinding((RelativeLayout) rootView, childDelete, gridPic);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
