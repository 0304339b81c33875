/*
 * Wraps one inflated layout tree and holds its required child views in non-null fields. Both
 * inflate overloads build the tree from the layout resource and pass it to bind. bind can also be
 * called on a tree inflated elsewhere, and it either returns a fully populated instance or throws.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5DoorPwdAddActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView cardAddTip;

  @NonNull
  public final TextView putCard;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5DoorPwdAddActivityBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull TextView cardAddTip, @NonNull TextView putCard,
      @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.cardAddTip = cardAddTip;
    this.putCard = putCard;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5DoorPwdAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5DoorPwdAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the step below, so the parent only supplies layout parameters here and
    // the returned root is the inflated view itself.
    View root = inflater.inflate(R.layout.type5_door_pwd_add_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5DoorPwdAddActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so a break names the first absent view: a tree holding
    // add_btn and card_add_tip but no put_card yields "Missing required view with ID: putCard".
    missing: {
      missingId = "addBtn";
      TextView addBtn = rootView.findViewById(R.id.add_btn);
      if (addBtn == null) {
        break missing;
      }

      missingId = "cardAddTip";
      TextView cardAddTip = rootView.findViewById(R.id.card_add_tip);
      if (cardAddTip == null) {
        break missing;
      }

      missingId = "putCard";
      TextView putCard = rootView.findViewById(R.id.put_card);
      if (putCard == null) {
        break missing;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missing;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new Type5DoorPwdAddActivityBinding((RelativeLayout) rootView, addBtn, cardAddTip,
          putCard, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
