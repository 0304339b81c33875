/*
 * Holds typed references to the root LinearLayout and twenty-six child views of the
 * type5_lock_detail_activity layout. A caller either inflates the layout through one of the
 * inflate overloads or passes an existing view tree to bind, and both paths end in bind. bind
 * looks up each child by id, leaves the labeled block at the first null and throws a
 * NullPointerException naming that field; otherwise it passes every reference to the private
 * constructor. The fields are final and are never reassigned after construction.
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

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5LockDetailActivityBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and exposed only through getRoot, which implements
   * ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView cardAllText;

  @NonNull
  public final TextView cardUsedText;

  @NonNull
  public final LinearLayout deviceName;

  @NonNull
  public final TextView fingerAllText;

  @NonNull
  public final TextView fingerUsedText;

  @NonNull
  public final LinearLayout firmwareUpgrade;

  @NonNull
  public final LinearLayout guide;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout layoutCardUsed;

  @NonNull
  public final LinearLayout layoutFingerUsed;

  @NonNull
  public final LinearLayout layoutPhoneUsed;

  @NonNull
  public final LinearLayout layoutPwd;

  @NonNull
  public final LinearLayout layoutPwdUsed;

  @NonNull
  public final LinearLayout llSerial;

  @NonNull
  public final LinearLayout llSn;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final TextView phoneAllText;

  @NonNull
  public final TextView phoneUsedText;

  @NonNull
  public final TextView productText;

  @NonNull
  public final TextView pwdAllText;

  @NonNull
  public final TextView pwdUsedText;

  @NonNull
  public final LinearLayout reset;

  @NonNull
  public final TextView serialNumber;

  @NonNull
  public final TextView snNumber;

  /**
   * titleBar is the only field whose type comes from com.sylelix.assets.view rather than
   * android.widget.
   */
  @NonNull
  public final RelativeTitleBar titleBar;

  /**
   * Arguments are positional and many share a type, so bind must pass them in exactly this order;
   * swapping two TextView arguments would still compile yet attach each field to the wrong view.
   */
  private Type5LockDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull TextView cardAllText,
      @NonNull TextView cardUsedText, @NonNull LinearLayout deviceName,
      @NonNull TextView fingerAllText, @NonNull TextView fingerUsedText,
      @NonNull LinearLayout firmwareUpgrade, @NonNull LinearLayout guide,
      @NonNull ImageView ivImage, @NonNull LinearLayout layoutCardUsed,
      @NonNull LinearLayout layoutFingerUsed, @NonNull LinearLayout layoutPhoneUsed,
      @NonNull LinearLayout layoutPwd, @NonNull LinearLayout layoutPwdUsed,
      @NonNull LinearLayout llSerial, @NonNull LinearLayout llSn, @NonNull TextView loginBtn,
      @NonNull TextView phoneAllText, @NonNull TextView phoneUsedText,
      @NonNull TextView productText, @NonNull TextView pwdAllText, @NonNull TextView pwdUsedText,
      @NonNull LinearLayout reset, @NonNull TextView serialNumber, @NonNull TextView snNumber,
      @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cardAllText = cardAllText;
    this.cardUsedText = cardUsedText;
    this.deviceName = deviceName;
    this.fingerAllText = fingerAllText;
    this.fingerUsedText = fingerUsedText;
    this.firmwareUpgrade = firmwareUpgrade;
    this.guide = guide;
    this.ivImage = ivImage;
    this.layoutCardUsed = layoutCardUsed;
    this.layoutFingerUsed = layoutFingerUsed;
    this.layoutPhoneUsed = layoutPhoneUsed;
    this.layoutPwd = layoutPwd;
    this.layoutPwdUsed = layoutPwdUsed;
    this.llSerial = llSerial;
    this.llSn = llSn;
    this.loginBtn = loginBtn;
    this.phoneAllText = phoneAllText;
    this.phoneUsedText = phoneUsedText;
    this.productText = productText;
    this.pwdAllText = pwdAllText;
    this.pwdUsedText = pwdUsedText;
    this.reset = reset;
    this.serialNumber = serialNumber;
    this.snNumber = snNumber;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout instance that was passed to bind, so it is the outermost view
    // of the inflated layout or of whatever tree the caller bound.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must place getRoot itself, for example through setContentView in
   * an activity.
   */
  @NonNull
  public static Type5LockDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5LockDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false makes the inflater derive layout parameters from parent and return
    // the inflated root itself, which is what bind needs; attaching is then done separately below.
    View root = inflater.inflate(R.layout.type5_lock_detail_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5LockDetailActivityBinding bind(@NonNull View rootView) {
    // The field name is recorded before each lookup so the exception names the first missing view.
    String missingId;
    missingId: {
      missingId = "bottomLayout";
      // Each lookup searches rootView and its descendants; if an id occurs more than once in the
      // tree, only the first match found is bound.
      LinearLayout bottomLayout = rootView.findViewById(R.id.bottom_layout);
      if (bottomLayout == null) {
        break missingId;
      }

      missingId = "cardAllText";
      // The order of these lookups decides which name is reported: if card_all_text and guide are
      // both absent, the block exits at cardAllText and guide is never searched.
      TextView cardAllText = rootView.findViewById(R.id.card_all_text);
      if (cardAllText == null) {
        break missingId;
      }

      missingId = "cardUsedText";
      TextView cardUsedText = rootView.findViewById(R.id.card_used_text);
      if (cardUsedText == null) {
        break missingId;
      }

      missingId = "deviceName";
      LinearLayout deviceName = rootView.findViewById(R.id.device_name);
      if (deviceName == null) {
        break missingId;
      }

      missingId = "fingerAllText";
      TextView fingerAllText = rootView.findViewById(R.id.finger_all_text);
      if (fingerAllText == null) {
        break missingId;
      }

      missingId = "fingerUsedText";
      TextView fingerUsedText = rootView.findViewById(R.id.finger_used_text);
      if (fingerUsedText == null) {
        break missingId;
      }

      missingId = "firmwareUpgrade";
      LinearLayout firmwareUpgrade = rootView.findViewById(R.id.firmware_upgrade);
      if (firmwareUpgrade == null) {
        break missingId;
      }

      missingId = "guide";
      LinearLayout guide = rootView.findViewById(R.id.guide);
      if (guide == null) {
        break missingId;
      }

      missingId = "ivImage";
      // findViewById takes its type from the variable, so a view with id iv_image that is not an
      // ImageView throws ClassCastException here rather than returning null.
      ImageView ivImage = rootView.findViewById(R.id.iv_image);
      if (ivImage == null) {
        break missingId;
      }

      missingId = "layoutCardUsed";
      LinearLayout layoutCardUsed = rootView.findViewById(R.id.layout_card_used);
      if (layoutCardUsed == null) {
        break missingId;
      }

      missingId = "layoutFingerUsed";
      LinearLayout layoutFingerUsed = rootView.findViewById(R.id.layout_finger_used);
      if (layoutFingerUsed == null) {
        break missingId;
      }

      missingId = "layoutPhoneUsed";
      LinearLayout layoutPhoneUsed = rootView.findViewById(R.id.layout_phone_used);
      if (layoutPhoneUsed == null) {
        break missingId;
      }

      missingId = "layoutPwd";
      LinearLayout layoutPwd = rootView.findViewById(R.id.layout_pwd);
      if (layoutPwd == null) {
        break missingId;
      }

      missingId = "layoutPwdUsed";
      LinearLayout layoutPwdUsed = rootView.findViewById(R.id.layout_pwd_used);
      if (layoutPwdUsed == null) {
        break missingId;
      }

      missingId = "llSerial";
      LinearLayout llSerial = rootView.findViewById(R.id.ll_serial);
      if (llSerial == null) {
        break missingId;
      }

      missingId = "llSn";
      LinearLayout llSn = rootView.findViewById(R.id.ll_sn);
      if (llSn == null) {
        break missingId;
      }

      missingId = "loginBtn";
      TextView loginBtn = rootView.findViewById(R.id.login_btn);
      if (loginBtn == null) {
        break missingId;
      }

      missingId = "phoneAllText";
      TextView phoneAllText = rootView.findViewById(R.id.phone_all_text);
      if (phoneAllText == null) {
        break missingId;
      }

      missingId = "phoneUsedText";
      TextView phoneUsedText = rootView.findViewById(R.id.phone_used_text);
      if (phoneUsedText == null) {
        break missingId;
      }

      missingId = "productText";
      TextView productText = rootView.findViewById(R.id.product_text);
      if (productText == null) {
        break missingId;
      }

      missingId = "pwdAllText";
      TextView pwdAllText = rootView.findViewById(R.id.pwd_all_text);
      if (pwdAllText == null) {
        break missingId;
      }

      missingId = "pwdUsedText";
      TextView pwdUsedText = rootView.findViewById(R.id.pwd_used_text);
      if (pwdUsedText == null) {
        break missingId;
      }

      missingId = "reset";
      LinearLayout reset = rootView.findViewById(R.id.reset);
      if (reset == null) {
        break missingId;
      }

      missingId = "serialNumber";
      TextView serialNumber = rootView.findViewById(R.id.serial_number);
      if (serialNumber == null) {
        break missingId;
      }

      missingId = "snNumber";
      TextView snNumber = rootView.findViewById(R.id.sn_number);
      if (snNumber == null) {
        break missingId;
      }

      missingId = "titleBar";
      // The view under title_bar must be a RelativeTitleBar or a subclass of it; any other type
      // throws ClassCastException at this assignment instead of taking the missing-view path.
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups found a view. The cast of rootView to
      // LinearLayout happens last, so a tree whose ids are all present but whose top view is some
      // other type fails here with ClassCastException instead of the NullPointerException below.
      return new Type5LockDetailActivityBinding((LinearLayout) rootView, bottomLayout, cardAllText,
          cardUsedText, deviceName, fingerAllText, fingerUsedText, firmwareUpgrade, guide, ivImage,
          layoutCardUsed, layoutFingerUsed, layoutPhoneUsed, layoutPwd, layoutPwdUsed, llSerial,
          llSn, loginBtn, phoneAllText, phoneUsedText, productText, pwdAllText, pwdUsedText, reset,
          serialNumber, snNumber, titleBar);
    }
    // Reached only through a break. For example, a tree missing sn_number but holding every
    // earlier id leaves missingId at "snNumber", giving the message Missing required view with ID:
    // snNumber, even though titleBar was never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
