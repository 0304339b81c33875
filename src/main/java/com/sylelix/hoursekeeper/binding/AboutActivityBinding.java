/*
 * Holds typed references to the views of the about_activity layout so callers need no lookups of
 * their own. Either inflate overload builds the view tree and hands its root to bind, which looks
 * up seven required child views in a fixed order. bind returns a binding only when all seven are
 * found, and otherwise throws NullPointerException naming the first one absent.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.R;

/**
 * A view binding class for the layout {@code R.layout#about_activity}.
 */
public final class AboutActivityBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; set once from the view that bind received and never
   * reassigned.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView aboutIcon;

  @NonNull
  public final LinearLayout wechatLayout;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView urlText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView wechatText;

  private AboutActivityBinding(@NonNull LinearLayout root, @NonNull ImageView aboutIcon,
      @NonNull LinearLayout wechatLayout, @NonNull TextView loginBtn,
      @NonNull RelativeTitleBar titleBar, @NonNull TextView urlText, @NonNull TextView versionText,
      @NonNull TextView wechatText) {
    this.root = root;
    this.aboutIcon = aboutIcon;
    this.wechatLayout = wechatLayout;
    this.loginBtn = loginBtn;
    this.titleBar = titleBar;
    this.urlText = urlText;
    this.versionText = versionText;
    this.wechatText = wechatText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a parent only supplies layout params here and
    // the single addView below does any attaching; bind then runs on the root either way.
    View root = inflater.inflate(R.layout.about_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first records its name in missingId, and a null result breaks out of this
    // labeled block, skipping the return and reaching the throw with that name. For example, if
    // about_icon is found but ll_wechat is not, the message ends in llWechat, the recorded name
    // rather than the field name wechatLayout.
    missingId: {
      missingId = "aboutIcon";
      ImageView aboutIcon = rootView.findViewById(R.id.about_icon);
      if (aboutIcon == null) {
        break missingId;
      }

      missingId = "llWechat";
      LinearLayout wechatLayout = rootView.findViewById(R.id.ll_wechat);
      if (wechatLayout == null) {
        break missingId;
      }

      missingId = "loginBtn";
      TextView loginBtn = rootView.findViewById(R.id.login_btn);
      if (loginBtn == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "urlText";
      TextView urlText = rootView.findViewById(R.id.url_text);
      if (urlText == null) {
        break missingId;
      }

      missingId = "versionText";
      TextView versionText = rootView.findViewById(R.id.version_text);
      if (versionText == null) {
        break missingId;
      }

      missingId = "wechatText";
      TextView wechatText = rootView.findViewById(R.id.wechat_text);
      if (wechatText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout; it runs only
      // after all seven lookups succeed.
      return new AboutActivityBinding((LinearLayout) rootView, aboutIcon, wechatLayout, loginBtn,
          titleBar, urlText, versionText, wechatText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
