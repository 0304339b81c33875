/*
 * Binds the activity_user_door_pwd_change layout: a cardDelete TextView, a changeName EditText, a
 * commonCompleteBtn TextView, a LinearLayout named ivMore and the RelativeTitleBar. Inflation and
 * direct binding both end in bind, which locates those five ids in declaration order. It returns
 * an instance only when all are present, so code using the fields need not null-check them.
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

public final class ActivityUserDoorPwdChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardDelete;

  @NonNull
  public final EditText changeName;

  @NonNull
  public final TextView commonCompleteBtn;

  @NonNull
  public final LinearLayout ivMore;

  @NonNull
  public final RelativeTitleBar titleBar;

  private ActivityUserDoorPwdChangeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardDelete, @NonNull EditText changeName,
      @NonNull TextView commonCompleteBtn, @NonNull LinearLayout ivMore,
      @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.cardDelete = cardDelete;
    this.changeName = changeName;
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
  public static ActivityUserDoorPwdChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDoorPwdChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params while inflating; root is then added by hand when
    // attachToParent is true, which fails on addView if parent is null.
    View root = inflater.inflate(R.layout.activity_user_door_pwd_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDoorPwdChangeBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // missingId is set before each lookup, so a break names the first absent view; a layout that
    // has card_delete but lacks change_name fails with a message ending in changeName, and the
    // remaining three ids are never searched.
    missingId: {
      id = R.id.card_delete;
      missingId = "cardDelete";
      TextView cardDelete = rootView.findViewById(id);
      if (cardDelete == null) {
        break missingId;
      }

      id = R.id.change_name;
      missingId = "changeName";
      // Like every lookup here, the generic result is cast on assignment, so a change_name view
      // that is not an EditText throws ClassCastException rather than breaking out.
      EditText changeName = rootView.findViewById(id);
      if (changeName == null) {
        break missingId;
      }

      id = R.id.common_complete_btn;
      missingId = "commonCompleteBtn";
      TextView commonCompleteBtn = rootView.findViewById(id);
      if (commonCompleteBtn == null) {
        break missingId;
      }

      id = R.id.iv_more;
      missingId = "ivMore";
      LinearLayout ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.title_bar;
      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityUserDoorPwdChangeBinding((LinearLayout) rootView, cardDelete, changeName,
          commonCompleteBtn, ivMore, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
