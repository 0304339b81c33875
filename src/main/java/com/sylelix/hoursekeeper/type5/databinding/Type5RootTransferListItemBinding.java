/*
 * Binds the type5_root_transfer_list_item layout to six typed child views: two LinearLayouts,
 * three TextViews and an ImageView. inflate creates the view tree and hands its root to bind. bind
 * resolves each child by ID in order and builds the instance only once all six are found;
 * otherwise it throws a NullPointerException naming the first field not found.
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
 * Use the static factory methods to create new instances.
 */
public final class Type5RootTransferListItemBinding implements ViewBinding {
  /**
   * Layout root, cast from the view given to bind; getRoot returns this, not listItem.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found by ID beneath the root, held separately from rootView.
   */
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

  private Type5RootTransferListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listItem, @NonNull TextView name, @NonNull TextView phone,
      @NonNull ImageView userHeadPic, @NonNull TextView userType,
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
  public static Type5RootTransferListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5RootTransferListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false builds layout params from the parent while keeping the
    // returned view as the layout root. That root is what bind casts; the view joins the parent
    // only through the addView below.
    View root = inflater.inflate(R.layout.type5_root_transfer_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5RootTransferListItemBinding bind(@NonNull View rootView) {
    // Name of the field whose view was not found, used in the error message.
    String missingId;
    // Each lookup sets missingId first, so a null jumps to the throw with that name. For example,
    // a tree lacking user_head_pic ends with userHeadPic, and user_type and user_type_head are
    // never looked up.
    missingId: {
      missingId = "listItem";
      LinearLayout listItem = rootView.findViewById(R.id.list_item);
      if (listItem == null) {
        break missingId;
      }

      missingId = "name";
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      missingId = "phone";
      TextView phone = rootView.findViewById(R.id.phone);
      if (phone == null) {
        break missingId;
      }

      missingId = "userHeadPic";
      ImageView userHeadPic = rootView.findViewById(R.id.user_head_pic);
      if (userHeadPic == null) {
        break missingId;
      }

      missingId = "userType";
      TextView userType = rootView.findViewById(R.id.user_type);
      if (userType == null) {
        break missingId;
      }

      missingId = "userTypeHead";
      LinearLayout userTypeHead = rootView.findViewById(R.id.user_type_head);
      if (userTypeHead == null) {
        break missingId;
      }

      // Only reached when all six views exist; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new Type5RootTransferListItemBinding((LinearLayout) rootView, listItem, name, phone,
          userHeadPic, userType, userTypeHead);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
