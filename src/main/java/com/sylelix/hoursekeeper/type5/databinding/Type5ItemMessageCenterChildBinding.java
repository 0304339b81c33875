/*
 * Binds the child row of the message center, a LinearLayout root with three TextViews and a user
 * icon image. The inflate overloads build the root view and forward it to bind. bind resolves the
 * four children by id, stopping at the first one not found, and the private constructor stores
 * them in final fields.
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

public final class Type5ItemMessageCenterChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here the view with id l_bottom is bound as a TextView, while the main record child binding
   * binds the same id as a plain View. Each binding casts to its own declared type, so a view of
   * another class would throw ClassCastException at the lookup.
   */
  @NonNull
  public final TextView lBottom;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ImageView userIcon;

  private Type5ItemMessageCenterChildBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lBottom, @NonNull TextView tvText, @NonNull TextView tvTime,
      @NonNull ImageView userIcon) {
    this.rootView = rootView;
    this.lBottom = lBottom;
    this.tvText = tvText;
    this.tvTime = tvTime;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5ItemMessageCenterChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5ItemMessageCenterChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.type5_item_message_center_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5ItemMessageCenterChildBinding bind(@NonNull View rootView) {
    String missingName;
    // missingName is set before each lookup. For example, if only user_icon is absent, the three
    // TextViews are found and the exception names "userIcon".
    missingId: {
      missingName = "lBottom";
      TextView lBottom = rootView.findViewById(R.id.l_bottom);
      if (lBottom == null) {
        break missingId;
      }

      missingName = "tvText";
      TextView tvText = rootView.findViewById(R.id.tv_text);
      if (tvText == null) {
        break missingId;
      }

      missingName = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      missingName = "userIcon";
      ImageView userIcon = rootView.findViewById(R.id.user_icon);
      if (userIcon == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new Type5ItemMessageCenterChildBinding((LinearLayout) rootView, lBottom, tvText,
          tvTime, userIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
