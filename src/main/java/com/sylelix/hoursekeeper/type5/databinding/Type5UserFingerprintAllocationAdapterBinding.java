/*
 * Holds the eight child views of the type5_user_fingerprint_allocation_adapter layout and its
 * LinearLayout root as typed final fields. Each inflate overload builds the tree and passes it to
 * bind. bind finds every view by resource ID in field order and builds the binding only if all
 * eight are present; otherwise it throws a NullPointerException naming the first absent field.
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

public final class Type5UserFingerprintAllocationAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * check_image, name, num, to_del and user_name are the same ID constants the card allocation
   * binding uses. Each lookup searches only this rootView, so both layouts can be bound side by
   * side.
   */
  @NonNull
  public final CheckBox checkImage;

  @NonNull
  public final LinearLayout fingerItem;

  @NonNull
  public final TextView fingerName;

  @NonNull
  public final TextView fingerNum;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView num;

  @NonNull
  public final TextView toDel;

  @NonNull
  public final TextView userName;

  /**
   * Private; bind is the only caller and passes only views that were found.
   */
  private Type5UserFingerprintAllocationAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkImage, @NonNull LinearLayout fingerItem,
      @NonNull TextView fingerName, @NonNull TextView fingerNum, @NonNull TextView name,
      @NonNull TextView num, @NonNull TextView toDel, @NonNull TextView userName) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.fingerItem = fingerItem;
    this.fingerName = fingerName;
    this.fingerNum = fingerNum;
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
  public static Type5UserFingerprintAllocationAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is an unattached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserFingerprintAllocationAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so it returns the layout's own root even when a parent
    // is given.
    View root = inflater.inflate(R.layout.type5_user_fingerprint_allocation_adapter, parent, false);
    // With a null parent this branch throws a NullPointerException, so attachToParent may be true
    // only when a parent is passed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5UserFingerprintAllocationAdapterBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is absent.
    String missingId;
    // For example, if finger_name is absent, checkImage and fingerItem are already found,
    // missingId is fingerName at the break, and the remaining five lookups are skipped.
    missingId: {
      missingId = "checkImage";
      // The cast throws ClassCastException if the view under check_image is not a CheckBox.
      CheckBox checkImage = (CheckBox) rootView.findViewById(R.id.check_image);
      if (checkImage == null) {
        break missingId;
      }

      missingId = "fingerItem";
      LinearLayout fingerItem = (LinearLayout) rootView.findViewById(R.id.finger_item);
      if (fingerItem == null) {
        break missingId;
      }

      missingId = "fingerName";
      TextView fingerName = (TextView) rootView.findViewById(R.id.finger_name);
      if (fingerName == null) {
        break missingId;
      }

      missingId = "fingerNum";
      TextView fingerNum = (TextView) rootView.findViewById(R.id.finger_num);
      if (fingerNum == null) {
        break missingId;
      }

      missingId = "name";
      TextView name = (TextView) rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      missingId = "num";
      TextView num = (TextView) rootView.findViewById(R.id.num);
      if (num == null) {
        break missingId;
      }

      missingId = "toDel";
      TextView toDel = (TextView) rootView.findViewById(R.id.to_del);
      if (toDel == null) {
        break missingId;
      }

      missingId = "userName";
      TextView userName = (TextView) rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires a LinearLayout at the top
      // of the layout.
      return new Type5UserFingerprintAllocationAdapterBinding((LinearLayout) rootView, checkImage,
          fingerItem, fingerName, fingerNum, name, num, toDel, userName);
    }
    // Only reached through a break, with missingId holding the name of the field whose lookup
    // returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
