/*
 * Holds the eight child views of the type5_user_card_allocation_adapter layout plus its
 * LinearLayout root, so code that fills in one inflated copy can read them as typed final fields.
 * inflate passes the created root to bind. bind resolves each ID in field order and throws on the
 * first one not found, so a binding never holds a null view.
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

public final class Type5UserCardAllocationAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardItem;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardNum;

  @NonNull
  public final CheckBox checkImage;

  /**
   * name, num, to_del, user_name and check_image are the same R.id constants the fingerprint
   * allocation binding uses. Lookups stay scoped to this rootView, so the two layouts do not
   * interfere.
   */
  @NonNull
  public final TextView name;

  @NonNull
  public final TextView num;

  @NonNull
  public final TextView toDel;

  @NonNull
  public final TextView userName;

  /**
   * Private; every instance comes from bind, after all eight lookups have succeeded.
   */
  private Type5UserCardAllocationAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardItem, @NonNull TextView cardName, @NonNull TextView cardNum,
      @NonNull CheckBox checkImage, @NonNull TextView name, @NonNull TextView num,
      @NonNull TextView toDel, @NonNull TextView userName) {
    this.rootView = rootView;
    this.cardItem = cardItem;
    this.cardName = cardName;
    this.cardNum = cardNum;
    this.checkImage = checkImage;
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
  public static Type5UserCardAllocationAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserCardAllocationAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when a parent is given; the parent only supplies layout parameters,
    // and addView below does any attaching.
    View root = inflater.inflate(R.layout.type5_user_card_allocation_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5UserCardAllocationAdapterBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is absent.
    String missingId;
    // With card_num absent, the block breaks after cardItem and cardName have been found, leaving
    // missingId as cardNum.
    missingId: {
      missingId = "cardItem";
      LinearLayout cardItem = (LinearLayout) rootView.findViewById(R.id.card_item);
      if (cardItem == null) {
        break missingId;
      }

      missingId = "cardName";
      TextView cardName = (TextView) rootView.findViewById(R.id.card_name);
      if (cardName == null) {
        break missingId;
      }

      missingId = "cardNum";
      TextView cardNum = (TextView) rootView.findViewById(R.id.card_num);
      if (cardNum == null) {
        break missingId;
      }

      missingId = "checkImage";
      // A view under check_image of another type throws ClassCastException here, not the
      // missing-view exception.
      CheckBox checkImage = (CheckBox) rootView.findViewById(R.id.check_image);
      if (checkImage == null) {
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

      // The root is cast to LinearLayout, so the layout's top-level view must be one.
      return new Type5UserCardAllocationAdapterBinding((LinearLayout) rootView, cardItem, cardName,
          cardNum, checkImage, name, num, toDel, userName);
    }
    // The message carries the field name recorded just before the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
