/*
 * Binds the message_center_lock_mssage_item layout, a LinearLayout root with one nested
 * LinearLayout and two TextViews. inflate builds the tree and calls bind, and bind either returns
 * an instance whose three children are all non-null or throws, naming the first child it could not
 * find.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class MessageCenterLockItemBinding implements ViewBinding {
  /**
   * Root of the item. It is a LinearLayout because bind casts rootView to that type.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWeeks;

  private MessageCenterLockItemBinding(@NonNull LinearLayout root, @NonNull LinearLayout llItems,
      @NonNull TextView tvTime, @NonNull TextView tvWeeks) {
    this.root = root;
    this.llItems = llItems;
    this.tvTime = tvTime;
    this.tvWeeks = tvWeeks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageCenterLockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageCenterLockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root only takes layout params from parent. Adding it to parent
    // happens on the next line, and only on request.
    View root = inflater.inflate(R.layout.message_center_lock_mssage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order llItems, tvTime, tvWeeks. With tvTime and tvWeeks both missing, only
   * tvTime is reported.
   */
  @NonNull
  public static MessageCenterLockItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its name for the error message.
    String id;
    missingId: {
      LinearLayout llItems = rootView.findViewById(R.id.ll_items);
      if (llItems == null) {
        id = "llItems";
        break missingId;
      }
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        id = "tvTime";
        break missingId;
      }
      TextView tvWeeks = rootView.findViewById(R.id.tv_weeks);
      if (tvWeeks == null) {
        id = "tvWeeks";
        break missingId;
      }
      // Throws ClassCastException if rootView is not a LinearLayout.
      return new MessageCenterLockItemBinding((LinearLayout) rootView, llItems, tvTime, tvWeeks);
    }
    // id is set by whichever check broke out of the block, for example "tvWeeks" when only
    // tv_weeks is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
