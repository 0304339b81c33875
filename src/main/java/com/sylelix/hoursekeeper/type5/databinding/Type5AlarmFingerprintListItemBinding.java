/*
 * Holds typed references to the four child views of the type5_alarm_fingerprint_list_item layout,
 * whose root is a LinearLayout. inflate builds the view tree and hands it to bind. bind checks
 * fingerName, listItem, userHeadPic and userName in that order and builds the binding only when
 * all four are found.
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

public final class Type5AlarmFingerprintListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fingerName;

  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public final ImageView userHeadPic;

  @NonNull
  public final TextView userName;

  private Type5AlarmFingerprintListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fingerName, @NonNull LinearLayout listItem, @NonNull ImageView userHeadPic,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.fingerName = fingerName;
    this.listItem = listItem;
    this.userHeadPic = userHeadPic;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5AlarmFingerprintListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5AlarmFingerprintListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root by hand afterwards, while the parent
    // still supplies layout params; a true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.type5_alarm_fingerprint_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5AlarmFingerprintListItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Any failed lookup breaks out of this labeled block with missingId naming that field. For
    // example, if user_head_pic is absent, fingerName and listItem have already been found, and
    // the message reads "Missing required view with ID: userHeadPic".
    missingId: {
      missingId = "fingerName";
      TextView fingerName = (TextView) rootView.findViewById(R.id.finger_name);
      if (fingerName == null) {
        break missingId;
      }

      missingId = "listItem";
      LinearLayout listItem = (LinearLayout) rootView.findViewById(R.id.list_item);
      if (listItem == null) {
        break missingId;
      }

      missingId = "userHeadPic";
      ImageView userHeadPic = (ImageView) rootView.findViewById(R.id.user_head_pic);
      if (userHeadPic == null) {
        break missingId;
      }

      missingId = "userName";
      TextView userName = (TextView) rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      return new Type5AlarmFingerprintListItemBinding((LinearLayout) rootView, fingerName, listItem,
          userHeadPic, userName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
