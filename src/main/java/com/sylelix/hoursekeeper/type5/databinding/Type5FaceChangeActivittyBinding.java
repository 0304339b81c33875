/*
 * Binds a layout rooted in a LinearLayout that holds an EditText, two TextViews, a nested
 * LinearLayout and a title bar. inflate produces the tree from its layout resource and forwards it
 * to bind, while bind alone resolves the five children and builds the instance. Any child absent
 * from the tree stops binding with a NullPointerException that names it, so every public field of
 * a returned instance is non-null.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5FaceChangeActivittyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText changeFaceName;

  @NonNull
  public final TextView commonCompleteBtn;

  @NonNull
  public final TextView faceDelete;

  @NonNull
  public final LinearLayout ivMore;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5FaceChangeActivittyBinding(@NonNull LinearLayout rootView,
      @NonNull EditText changeFaceName, @NonNull TextView commonCompleteBtn,
      @NonNull TextView faceDelete, @NonNull LinearLayout ivMore,
      @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.changeFaceName = changeFaceName;
    this.commonCompleteBtn = commonCompleteBtn;
    this.faceDelete = faceDelete;
    this.ivMore = ivMore;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5FaceChangeActivittyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5FaceChangeActivittyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater so that this call yields the inflated
    // root and bind receives that root in every case.
    View root = inflater.inflate(R.layout.type5_face_change_activitty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5FaceChangeActivittyBinding bind(@NonNull View rootView) {
    String missingId;
    // The name in missingId is the field name, not the resource ID: a missing common_complete_btn
    // is reported as "commonCompleteBtn".
    missing: {
      missingId = "changeFaceName";
      EditText changeFaceName = rootView.findViewById(R.id.change_face_name);
      if (changeFaceName == null) {
        break missing;
      }

      missingId = "commonCompleteBtn";
      TextView commonCompleteBtn = rootView.findViewById(R.id.common_complete_btn);
      if (commonCompleteBtn == null) {
        break missing;
      }

      missingId = "faceDelete";
      TextView faceDelete = rootView.findViewById(R.id.face_delete);
      if (faceDelete == null) {
        break missing;
      }

      missingId = "ivMore";
      LinearLayout ivMore = rootView.findViewById(R.id.iv_more);
      if (ivMore == null) {
        break missing;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missing;
      }

      // The cast needs a LinearLayout root; ivMore is a separate LinearLayout child found by ID.
      return new Type5FaceChangeActivittyBinding((LinearLayout) rootView, changeFaceName,
          commonCompleteBtn, faceDelete, ivMore, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
