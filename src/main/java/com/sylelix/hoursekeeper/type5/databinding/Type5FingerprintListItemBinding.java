/*
 * Binds one row of the fingerprint list: a LinearLayout root with an image, two nested
 * LinearLayouts and a name label. inflate produces the row view and forwards it to bind. bind
 * resolves each child by id and stores it in a final field, so the fields can be read repeatedly
 * without further lookups.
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

public final class Type5FingerprintListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final LinearLayout llImg;

  @NonNull
  public final TextView name;

  private Type5FingerprintListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull LinearLayout llAdd, @NonNull LinearLayout llImg, @NonNull TextView name) {
    this.rootView = rootView;
    this.img = img;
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
  public static Type5FingerprintListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5FingerprintListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached and is added only when attachToParent is true. This lets the
    // one-argument inflate pass a null parent.
    View root = inflater.inflate(R.layout.type5_fingerprint_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5FingerprintListItemBinding bind(@NonNull View rootView) {
    String missingName;
    // Lookups run in field order and stop at the first null. missingName then holds that field's
    // name for the exception thrown after the block.
    missingId: {
      missingName = "img";
      ImageView img = rootView.findViewById(R.id.img);
      if (img == null) {
        break missingId;
      }

      missingName = "llAdd";
      LinearLayout llAdd = rootView.findViewById(R.id.ll_add);
      if (llAdd == null) {
        break missingId;
      }

      missingName = "llImg";
      LinearLayout llImg = rootView.findViewById(R.id.ll_img);
      if (llImg == null) {
        break missingId;
      }

      missingName = "name";
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      // The root cast requires the bound view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new Type5FingerprintListItemBinding((LinearLayout) rootView, img, llAdd, llImg, name);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
