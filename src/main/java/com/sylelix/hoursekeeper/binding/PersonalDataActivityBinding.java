/*
 * Binds the personal_data_activity layout, giving typed access to thirteen child views: text
 * views, two SwitchButton toggles, row layouts, an image and a title bar. inflate creates the tree
 * and forwards it to bind. bind resolves each ID in a fixed order and throws at the first miss, so
 * every field of a returned instance is non-null. The fields are final, so the binding reflects
 * the tree as found at bind time.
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
import com.kyleduo.switchbutton.SwitchButton;

public final class PersonalDataActivityBinding implements ViewBinding {
  /**
   * Top-level LinearLayout returned by getRoot. It is distinct from the activityPersonalData field
   * only if the ID activity_personal_data sits on a descendant.
   */
  @NonNull
  private final LinearLayout root;

  /**
   * findViewById also matches rootView itself. If the layout puts activity_personal_data on the
   * root, this field and root are the same object.
   */
  @NonNull
  public final LinearLayout activityPersonalData;

  @NonNull
  public final TextView addressText;

  /**
   * SwitchButton from the kyleduo switchbutton library. Its lookup fails with ClassCastException
   * if the view under this ID is some other class.
   */
  @NonNull
  public final SwitchButton faropenSetting;

  @NonNull
  public final SwitchButton gestureSetting;

  @NonNull
  public final LinearLayout llFaropen;

  @NonNull
  public final LinearLayout llWechat;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final ImageView msgPersonHead;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final LinearLayout region;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView tvWechatBind;

  @NonNull
  public final TextView userName;

  /**
   * Private, so instances come only from bind once all thirteen children have passed their null
   * checks.
   */
  private PersonalDataActivityBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout activityPersonalData, @NonNull TextView addressText,
      @NonNull SwitchButton faropenSetting, @NonNull SwitchButton gestureSetting,
      @NonNull LinearLayout llFaropen, @NonNull LinearLayout llWechat,
      @NonNull TextView loginBtn, @NonNull ImageView msgPersonHead,
      @NonNull TextView phoneText, @NonNull LinearLayout region,
      @NonNull RelativeTitleBar titleBar, @NonNull TextView tvWechatBind,
      @NonNull TextView userName) {
    this.root = root;
    this.activityPersonalData = activityPersonalData;
    this.addressText = addressText;
    this.faropenSetting = faropenSetting;
    this.gestureSetting = gestureSetting;
    this.llFaropen = llFaropen;
    this.llWechat = llWechat;
    this.loginBtn = loginBtn;
    this.msgPersonHead = msgPersonHead;
    this.phoneText = phoneText;
    this.region = region;
    this.titleBar = titleBar;
    this.tvWechatBind = tvWechatBind;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PersonalDataActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and carries no parent layout params until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalDataActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params here. The view is added on the
    // following line, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.personal_data_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout that contains every required ID. The first
   * absent ID, in declaration order, decides the exception message.
   */
  @NonNull
  public static PersonalDataActivityBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its name for the error message.
    String id;
    missingId: {
      LinearLayout activityPersonalData = rootView.findViewById(R.id.activity_personal_data);
      if (activityPersonalData == null) {
        id = "activityPersonalData";
        break missingId;
      }
      TextView addressText = rootView.findViewById(R.id.address_text);
      if (addressText == null) {
        id = "addressText";
        break missingId;
      }
      SwitchButton faropenSetting = rootView.findViewById(R.id.faropen_setting);
      if (faropenSetting == null) {
        id = "faropenSetting";
        break missingId;
      }
      SwitchButton gestureSetting = rootView.findViewById(R.id.gesture_setting);
      if (gestureSetting == null) {
        id = "gestureSetting";
        break missingId;
      }
      LinearLayout llFaropen = rootView.findViewById(R.id.ll_faropen);
      if (llFaropen == null) {
        id = "llFaropen";
        break missingId;
      }
      LinearLayout llWechat = rootView.findViewById(R.id.ll_wechat);
      if (llWechat == null) {
        id = "llWechat";
        break missingId;
      }
      // The lookup order matters only for the error message. If login_btn and user_name are both
      // missing, "loginBtn" is reported.
      TextView loginBtn = rootView.findViewById(R.id.login_btn);
      if (loginBtn == null) {
        id = "loginBtn";
        break missingId;
      }
      ImageView msgPersonHead = rootView.findViewById(R.id.msg_person_head);
      if (msgPersonHead == null) {
        id = "msgPersonHead";
        break missingId;
      }
      TextView phoneText = rootView.findViewById(R.id.phone_text);
      if (phoneText == null) {
        id = "phoneText";
        break missingId;
      }
      LinearLayout region = rootView.findViewById(R.id.region);
      if (region == null) {
        id = "region";
        break missingId;
      }
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        id = "titleBar";
        break missingId;
      }
      TextView tvWechatBind = rootView.findViewById(R.id.tv_wechat_bind);
      if (tvWechatBind == null) {
        id = "tvWechatBind";
        break missingId;
      }
      TextView userName = rootView.findViewById(R.id.user_name);
      if (userName == null) {
        id = "userName";
        break missingId;
      }
      // Runs only after every lookup has returned a view. The cast to LinearLayout is the last way
      // this method can fail.
      return new PersonalDataActivityBinding((LinearLayout) rootView, activityPersonalData,
          addressText, faropenSetting, gestureSetting, llFaropen, llWechat, loginBtn, msgPersonHead,
          phoneText, region, titleBar, tvWechatBind, userName);
    }
    // id always names the field whose lookup failed first, for example "Missing required view with
    // ID: region".
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
