/*
 * Binds the activity_door_bell layout, rooted in a RelativeLayout, to its connect, door and
 * hang-up icons and its message text. inflate builds the tree and passes it to bind, which finds
 * the four views in order and throws a NullPointerException naming the first missing id.
 */
package com.sylelix.jjhome.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.jjhome.R;

public final class ActivityDoorBellBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind casts the root to RelativeLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView connectIcon;

  @NonNull
  public final ImageView doorIcon;

  @NonNull
  public final TextView doorMsgView;

  @NonNull
  public final ImageView hangUpIcon;

  private ActivityDoorBellBinding(@NonNull RelativeLayout rootView, @NonNull ImageView connectIcon,
      @NonNull ImageView doorIcon, @NonNull TextView doorMsgView, @NonNull ImageView hangUpIcon) {
    this.rootView = rootView;
    this.connectIcon = connectIcon;
    this.doorIcon = doorIcon;
    this.doorMsgView = doorMsgView;
    this.hangUpIcon = hangUpIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoorBellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoorBellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added below, since attaching here would make inflate return
    // the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.activity_door_bell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoorBellBinding bind(@NonNull View rootView) {
    String missingId;
    // A miss breaks to the throw after the block; the return inside runs only when all four views
    // are found.
    missingId: {
      ImageView connectIcon = rootView.findViewById(R.id.connect);
      if (connectIcon == null) {
        missingId = "connect";
        break missingId;
      }
      ImageView doorIcon = rootView.findViewById(R.id.door);
      if (doorIcon == null) {
        missingId = "door";
        break missingId;
      }
      TextView doorMsgView = rootView.findViewById(R.id.door_msg);
      if (doorMsgView == null) {
        // Reported names are camel-cased resource ids, so door_msg becomes doorMsg.
        missingId = "doorMsg";
        break missingId;
      }
      ImageView hangUpIcon = rootView.findViewById(R.id.hang_up);
      if (hangUpIcon == null) {
        missingId = "hangUp";
        break missingId;
      }
      return new ActivityDoorBellBinding((RelativeLayout) rootView, connectIcon, doorIcon,
          doorMsgView, hangUpIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
