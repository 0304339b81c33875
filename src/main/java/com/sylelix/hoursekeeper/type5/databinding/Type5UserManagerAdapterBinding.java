/*
 * Binds one user row, an icon and a name label, to typed fields. inflate builds the row from its
 * layout resource and calls bind, which looks up both children by ID. A missing child causes a
 * NullPointerException naming it. The row's LinearLayout root is returned by getRoot().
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

public final class Type5UserManagerAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userName;

  private Type5UserManagerAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView userIcon, @NonNull TextView userName) {
    this.rootView = rootView;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5UserManagerAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserManagerAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row takes layout params from the parent but is attached to it only when attachToParent
    // is true, on the following step.
    View root = inflater.inflate(R.layout.type5_user_manager_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5UserManagerAdapterBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    // userIcon is looked up before userName. Any failure breaks out of this block and lands on the
    // throw with missingId naming the view that was not found.
    missingId: {
      missingId = "userIcon";
      ImageView userIcon = rootView.findViewById(R.id.user_icon);
      if (userIcon == null) {
        break missingId;
      }

      missingId = "userName";
      TextView userName = rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      // Both children were found. The cast to LinearLayout throws ClassCastException if the row's
      // root has another type.
      return new Type5UserManagerAdapterBinding((LinearLayout) rootView, userIcon, userName);
    }
    // Only one name is ever reported: a row missing both views yields a message ending in
    // "userIcon".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
