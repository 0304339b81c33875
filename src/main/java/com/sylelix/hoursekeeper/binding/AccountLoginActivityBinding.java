/*
 * Holds typed references to the four required child views of the account_login_activity layout.
 * inflate builds the tree and passes its root to bind, which finds each view by ID in a fixed
 * order and either returns a complete binding or throws NullPointerException naming the first view
 * not found.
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

/**
 * A view binding class for the layout {@code R.layout#account_login_activity}.
 */
public final class AccountLoginActivityBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot, assigned once from the view passed to bind.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout loginPassword;

  @NonNull
  public final LinearLayout loginWechat;

  @NonNull
  public final TextView logoIcon;

  @NonNull
  public final TextView registration;

  private AccountLoginActivityBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout loginPassword, @NonNull LinearLayout loginWechat,
      @NonNull TextView logoIcon, @NonNull TextView registration) {
    this.root = root;
    this.loginPassword = loginPassword;
    this.loginWechat = loginWechat;
    this.logoIcon = logoIcon;
    this.registration = registration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; a parent only supplies layout params here, and the
    // addView below attaches the root once when requested.
    View root = inflater.inflate(R.layout.account_login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLoginActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // A null lookup breaks out of this labeled block with missingId still holding that view's
    // name, so the throw below reports it. For example, if login_password and login_wechat are
    // found but logo_icon is not, the message ends in logoIcon.
    missingId: {
      missingId = "loginPassword";
      LinearLayout loginPassword = rootView.findViewById(R.id.login_password);
      if (loginPassword == null) {
        break missingId;
      }

      missingId = "loginWechat";
      LinearLayout loginWechat = rootView.findViewById(R.id.login_wechat);
      if (loginWechat == null) {
        break missingId;
      }

      missingId = "logoIcon";
      TextView logoIcon = rootView.findViewById(R.id.logo_icon);
      if (logoIcon == null) {
        break missingId;
      }

      missingId = "registration";
      TextView registration = rootView.findViewById(R.id.registration);
      if (registration == null) {
        break missingId;
      }

      // Runs only when all four lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new AccountLoginActivityBinding((LinearLayout) rootView, loginPassword, loginWechat,
          logoIcon, registration);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
