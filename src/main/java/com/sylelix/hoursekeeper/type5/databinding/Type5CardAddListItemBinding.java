/*
 * Binds the type5_card_add_list_item layout: a LinearLayout root holding two ImageViews, two
 * nested LinearLayouts and a TextView. Both inflate overloads pass the new tree to bind. bind
 * looks up img, imgDel, llAdd, llImg and name in turn and builds the binding only if none of the
 * five is null.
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

public final class Type5CardAddListItemBinding implements ViewBinding {
  /**
   * Cast from bind's argument, so bind requires a LinearLayout root or it throws
   * ClassCastException.
   */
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

  private Type5CardAddListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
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
  public static Type5CardAddListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, leaving the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5CardAddListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params but inflation never attaches; the addView below attaches
    // instead and throws NullPointerException if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.type5_card_add_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5CardAddListItemBinding bind(@NonNull View rootView) {
    String missingId;
    // A lookup returning null breaks out with missingId holding that field's name. For example, if
    // ll_add is missing, img and imgDel have already been found, and the exception reads "Missing
    // required view with ID: llAdd".
    missingId: {
      missingId = "img";
      ImageView img = (ImageView) rootView.findViewById(R.id.img);
      if (img == null) {
        break missingId;
      }

      missingId = "imgDel";
      ImageView imgDel = (ImageView) rootView.findViewById(R.id.img_del);
      if (imgDel == null) {
        break missingId;
      }

      missingId = "llAdd";
      LinearLayout llAdd = (LinearLayout) rootView.findViewById(R.id.ll_add);
      if (llAdd == null) {
        break missingId;
      }

      missingId = "llImg";
      LinearLayout llImg = (LinearLayout) rootView.findViewById(R.id.ll_img);
      if (llImg == null) {
        break missingId;
      }

      missingId = "name";
      TextView name = (TextView) rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      return new Type5CardAddListItemBinding((LinearLayout) rootView, img, imgDel, llAdd, llImg,
          name);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
