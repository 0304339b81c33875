/*
 * Gives typed, non-null access to the eight required children of one layout whose root is a
 * LinearLayout: a nested LinearLayout, a CheckBox and six TextViews. Both inflate overloads create
 * the tree from the layout resource and funnel it into bind, the one place that resolves views.
 * bind returns an instance only when each lookup succeeds and otherwise throws, so callers never
 * get a half-bound object.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class Type5FaceAllocationAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardItem;

  @NonNull
  public final CheckBox checkImage;

  @NonNull
  public final TextView faceName;

  @NonNull
  public final TextView faceNum;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView num;

  @NonNull
  public final TextView toDel;

  @NonNull
  public final TextView userName;

  private Type5FaceAllocationAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardItem, @NonNull CheckBox checkImage, @NonNull TextView faceName,
      @NonNull TextView faceNum, @NonNull TextView name, @NonNull TextView num,
      @NonNull TextView toDel, @NonNull TextView userName) {
    this.rootView = rootView;
    this.cardItem = cardItem;
    this.checkImage = checkImage;
    this.faceName = faceName;
    this.faceNum = faceNum;
    this.name = name;
    this.num = num;
    this.toDel = toDel;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5FaceAllocationAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5FaceAllocationAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root; the optional addView
    // afterwards does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.type5_face_allocation_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5FaceAllocationAdapterBinding bind(@NonNull View rootView) {
    String missingId;
    // The block label is the single exit for every failed lookup; the statement after it turns
    // missingId into the exception message, e.g. a missing check_image gives "Missing required
    // view with ID: checkImage".
    missing: {
      missingId = "cardItem";
      LinearLayout cardItem = rootView.findViewById(R.id.card_item);
      if (cardItem == null) {
        break missing;
      }

      missingId = "checkImage";
      CheckBox checkImage = rootView.findViewById(R.id.check_image);
      if (checkImage == null) {
        break missing;
      }

      missingId = "faceName";
      TextView faceName = rootView.findViewById(R.id.face_name);
      if (faceName == null) {
        break missing;
      }

      missingId = "faceNum";
      TextView faceNum = rootView.findViewById(R.id.face_num);
      if (faceNum == null) {
        break missing;
      }

      // Lookups search the whole tree under the root, so a name or num view nested anywhere inside
      // it is found, not only direct children.
      missingId = "name";
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missing;
      }

      missingId = "num";
      TextView num = rootView.findViewById(R.id.num);
      if (num == null) {
        break missing;
      }

      missingId = "toDel";
      TextView toDel = rootView.findViewById(R.id.to_del);
      if (toDel == null) {
        break missing;
      }

      missingId = "userName";
      TextView userName = rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missing;
      }

      // Only the root is cast; a root that is not a LinearLayout makes this throw
      // ClassCastException instead of returning.
      return new Type5FaceAllocationAdapterBinding((LinearLayout) rootView, cardItem, checkImage,
          faceName, faceNum, name, num, toDel, userName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
