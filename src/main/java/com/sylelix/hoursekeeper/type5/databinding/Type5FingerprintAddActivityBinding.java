/*
 * Holds typed references to the views of the fingerprint add screen layout, whose root is a
 * RelativeLayout. Callers either inflate the layout through one of the two inflate methods or hand
 * an already inflated root to bind. Both paths end in bind, which looks up eight child views by
 * resource id and passes them to the private constructor. Once built, the object does not change:
 * every field is final and is set only there.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5FingerprintAddActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout so callers get
   * that type without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView fingerAddTip;

  @NonNull
  public final ImageView fingerprintImage;

  @NonNull
  public final ImageView gimgGif;

  @NonNull
  public final LinearLayout llGif;

  @NonNull
  public final LinearLayout llImg;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView toolbarSkip;

  private Type5FingerprintAddActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addBtn, @NonNull TextView fingerAddTip, @NonNull ImageView fingerprintImage,
      @NonNull ImageView gimgGif, @NonNull LinearLayout llGif, @NonNull LinearLayout llImg,
      @NonNull RelativeTitleBar titleBar, @NonNull TextView toolbarSkip) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.fingerAddTip = fingerAddTip;
    this.fingerprintImage = fingerprintImage;
    this.gimgGif = gimgGif;
    this.llGif = llGif;
    this.llImg = llImg;
    this.titleBar = titleBar;
    this.toolbarSkip = toolbarSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5FingerprintAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5FingerprintAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is asked for, so parent only supplies
    // layout parameters and the addView below does the attaching. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.type5_fingerprint_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5FingerprintAddActivityBinding bind(@NonNull View rootView) {
    // missingName is overwritten just before each lookup. When a lookup returns null, the break
    // leaves the block with missingName still holding that first missing view's field name, and
    // the views after it are never looked up.
    String missingName;
    missingId: {
      missingName = "addBtn";
      TextView addBtn = rootView.findViewById(R.id.add_btn);
      if (addBtn == null) {
        break missingId;
      }

      missingName = "fingerAddTip";
      TextView fingerAddTip = rootView.findViewById(R.id.finger_add_tip);
      if (fingerAddTip == null) {
        break missingId;
      }

      missingName = "fingerprintImage";
      ImageView fingerprintImage = rootView.findViewById(R.id.fingerprint_image);
      if (fingerprintImage == null) {
        break missingId;
      }

      missingName = "gimgGif";
      ImageView gimgGif = rootView.findViewById(R.id.gimg_gif);
      if (gimgGif == null) {
        break missingId;
      }

      missingName = "llGif";
      LinearLayout llGif = rootView.findViewById(R.id.ll_gif);
      if (llGif == null) {
        break missingId;
      }

      missingName = "llImg";
      LinearLayout llImg = rootView.findViewById(R.id.ll_img);
      if (llImg == null) {
        break missingId;
      }

      missingName = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingName = "toolbarSkip";
      TextView toolbarSkip = rootView.findViewById(R.id.toolbar_skip);
      if (toolbarSkip == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // root passed in is not a RelativeLayout.
      return new Type5FingerprintAddActivityBinding((RelativeLayout) rootView, addBtn,
          fingerAddTip, fingerprintImage, gimgGif, llGif, llImg, titleBar, toolbarSkip);
    }
    // The message carries the field name, not the resource name. For example, a layout without
    // title_bar finds addBtn through llImg, sets missingName to "titleBar", and gives "Missing
    // required view with ID: titleBar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
