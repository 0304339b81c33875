/*
 * Binds the type5_user_card_change_activitty layout: its LinearLayout root plus five views, among
 * them an EditText, a RelativeTitleBar and a LinearLayout under iv_more, each exposed as a final
 * field. The inflate overloads create the tree and delegate to bind. bind looks up every ID in
 * order and throws a NullPointerException naming the first missing field, rather than returning a
 * partial binding.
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

public final class Type5UserCardChangeActivittyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardDelete;

  @NonNull
  public final EditText changeCardName;

  @NonNull
  public final TextView commonCompleteBtn;

  @NonNull
  public final LinearLayout ivMore;

  @NonNull
  public final RelativeTitleBar titleBar;

  /**
   * Private; bind calls it only after all five views have been found.
   */
  private Type5UserCardChangeActivittyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardDelete, @NonNull EditText changeCardName,
      @NonNull TextView commonCompleteBtn, @NonNull LinearLayout ivMore,
      @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.cardDelete = cardDelete;
    this.changeCardName = changeCardName;
    this.commonCompleteBtn = commonCompleteBtn;
    this.ivMore = ivMore;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5UserCardChangeActivittyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserCardChangeActivittyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the root, not the parent, is returned; a non-null parent still shapes
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.type5_user_card_change_activitty, parent, false);
    // parent must be non-null when this is true, otherwise addView throws before any binding
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5UserCardChangeActivittyBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is absent.
    String missingId;
    // If iv_more is absent, the first three views are found, the break leaves missingId as ivMore,
    // and title_bar is never looked up.
    missingId: {
      missingId = "cardDelete";
      TextView cardDelete = (TextView) rootView.findViewById(R.id.card_delete);
      if (cardDelete == null) {
        break missingId;
      }

      missingId = "changeCardName";
      EditText changeCardName = (EditText) rootView.findViewById(R.id.change_card_name);
      if (changeCardName == null) {
        break missingId;
      }

      missingId = "commonCompleteBtn";
      TextView commonCompleteBtn = (TextView) rootView.findViewById(R.id.common_complete_btn);
      if (commonCompleteBtn == null) {
        break missingId;
      }

      missingId = "ivMore";
      LinearLayout ivMore = (LinearLayout) rootView.findViewById(R.id.iv_more);
      if (ivMore == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = (RelativeTitleBar) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // Requires the layout's top-level view to be a LinearLayout, or the cast throws.
      return new Type5UserCardChangeActivittyBinding((LinearLayout) rootView, cardDelete,
          changeCardName, commonCompleteBtn, ivMore, titleBar);
    }
    // Reports the field name, not the resource name, of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
