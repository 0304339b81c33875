/*
 * Holds the child views of one layout whose root is a LinearLayout: two ImageViews, two nested
 * LinearLayouts and a TextView. Inflation goes through inflate into bind. bind finds each child by
 * ID and throws a NullPointerException naming the first one missing, so an instance has all five
 * fields set.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class Type5FaceListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView imgDel;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final LinearLayout llImg;

  @NonNull
  public final TextView name;

  private Type5FaceListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull ImageView imgDel, @NonNull LinearLayout llAdd, @NonNull LinearLayout llImg,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.img = img;
    this.imgDel = imgDel;
    this.llAdd = llAdd;
    this.llImg = llImg;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5FaceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5FaceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.type5_face_list_item, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5FaceListItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups stop at the first null; for a tree that has img but not img_del, the thrown message
    // is "Missing required view with ID: imgDel" and ll_add, ll_img and name are never looked up.
    missing: {
      missingId = "img";
      ImageView img = rootView.findViewById(R.id.img);
      if (img == null) {
        break missing;
      }

      missingId = "imgDel";
      ImageView imgDel = rootView.findViewById(R.id.img_del);
      if (imgDel == null) {
        break missing;
      }

      missingId = "llAdd";
      LinearLayout llAdd = rootView.findViewById(R.id.ll_add);
      if (llAdd == null) {
        break missing;
      }

      missingId = "llImg";
      LinearLayout llImg = rootView.findViewById(R.id.ll_img);
      if (llImg == null) {
        break missing;
      }

      missingId = "name";
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missing;
      }

      // All five lookups succeeded; the cast requires the root itself to be a LinearLayout and
      // throws ClassCastException otherwise.
      return new Type5FaceListItemBinding((LinearLayout) rootView, img, imgDel, llAdd, llImg, name);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
