/*
 * Binds one layout whose root LinearLayout holds a nested LinearLayout, a CheckBox and six
 * TextViews, exposing each as a non-null field. inflate creates the tree from its layout resource,
 * optionally adding it to a parent, and passes it to bind. bind resolves the eight children by ID
 * in a fixed order. An instance exists only once every child has been found; otherwise bind throws
 * naming the first missing one.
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

public final class Type5DoorPwdAllocationAdapterBinding implements ViewBinding {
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

  private Type5DoorPwdAllocationAdapterBinding(@NonNull LinearLayout rootView,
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
  public static Type5DoorPwdAllocationAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the inflated root carries no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5DoorPwdAllocationAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here regardless of attachToParent; attaching by hand afterwards means this
    // call returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.type5_door_pwd_allocation_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5DoorPwdAllocationAdapterBinding bind(@NonNull View rootView) {
    String missingId;
    // The lookups run in this order and stop at the first null, so the exception reports only one
    // ID: if both face_num and user_name were absent, the message would end in "faceNum".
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

      // Casting the given root to LinearLayout throws ClassCastException for any other root type;
      // cardItem is a separate LinearLayout found by ID, not the root.
      return new Type5DoorPwdAllocationAdapterBinding((LinearLayout) rootView, cardItem, checkImage,
          faceName, faceNum, name, num, toDel, userName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
