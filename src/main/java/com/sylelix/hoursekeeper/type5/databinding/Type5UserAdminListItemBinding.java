/*
 * Binds the views of the type5_user_admin_list_item layout to final fields, so one inflated item
 * can be filled without repeated lookups. inflate creates the layout and passes its root to bind.
 * bind finds six child views by ID in order, throws naming the first one that is absent, and
 * otherwise builds the binding with all of them non-null. getRoot gives back that root, which must
 * be a LinearLayout.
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

/**
 * item管理员信息的模板
 */
public final class Type5UserAdminListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ImageView userHeadPic;

  @NonNull
  public final TextView userType;

  @NonNull
  public final LinearLayout userTypeHead;

  private Type5UserAdminListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listItem,
      @NonNull TextView name, @NonNull TextView phone, @NonNull ImageView userHeadPic, @NonNull TextView userType,
      @NonNull LinearLayout userTypeHead) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.name = name;
    this.phone = phone;
    this.userHeadPic = userHeadPic;
    this.userType = userType;
    this.userTypeHead = userTypeHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5UserAdminListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserAdminListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout parameters from it; addView then attaches the
    // root when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.type5_user_admin_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5UserAdminListItemBinding bind(@NonNull View rootView) {
    // Field name of the first view that is not found, used in the exception message.
    String missingName;
    missingId: {
      // As in each step below, the name is set before the lookup, so a break leaves it naming the
      // missing view; if only user_type_head is absent, the message ends in userTypeHead.
      missingName = "listItem";
      LinearLayout listItem = rootView.findViewById(R.id.list_item);
      if (listItem == null) {
        break missingId;
      }

      missingName = "name";
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      missingName = "phone";
      TextView phone = rootView.findViewById(R.id.phone);
      if (phone == null) {
        break missingId;
      }

      missingName = "userHeadPic";
      ImageView userHeadPic = rootView.findViewById(R.id.user_head_pic);
      if (userHeadPic == null) {
        break missingId;
      }

      missingName = "userType";
      TextView userType = rootView.findViewById(R.id.user_type);
      if (userType == null) {
        break missingId;
      }

      missingName = "userTypeHead";
      LinearLayout userTypeHead = rootView.findViewById(R.id.user_type_head);
      if (userTypeHead == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // when all six children were found.
      return new Type5UserAdminListItemBinding((LinearLayout) rootView, listItem, name, phone,
          userHeadPic, userType, userTypeHead);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
