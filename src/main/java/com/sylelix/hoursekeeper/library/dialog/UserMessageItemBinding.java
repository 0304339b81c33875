/*
 * Binds a one-view item layout whose root is itself a TextView. The binding therefore has no child
 * fields, and getRoot returns that text view, whether it came from inflate or from bind.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

public final class UserMessageItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private UserMessageItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and added by hand, so bind always gets the TextView root,
    // never the parent.
    View root = inflater.inflate(R.layout.dialog_setting_usermessage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserMessageItemBinding bind(@NonNull View rootView) {
    // With no children to look up, the root is the only thing checked. A null view throws with the
    // message rootView, and a root that is not a TextView fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UserMessageItemBinding((TextView) rootView);
  }
}
