/*
 * Holds typed references to the views of the type5_user_admin_detail_activity layout, so callers
 * can reach them without their own findViewById calls. Either inflate overload creates the layout
 * and passes its root to bind, or a caller passes an existing root straight to bind. bind looks up
 * each required child by resource ID in a fixed order and throws at the first one that is absent.
 * Otherwise it passes every view it found to the private constructor, which stores them in final
 * fields. After construction each field is non-null, and getRoot returns the same root that bind
 * received.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.base.framework.widget.NoScrollGridView;
import com.sylelix.hoursekeeper.type5.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances are made only through bind, since the constructor is private; both inflate overloads
 * also end in bind, so every instance has passed the full lookup.
 */
public final class Type5UserAdminDetailActivityBinding implements ViewBinding {
  /**
   * The view given to bind, kept as the LinearLayout it was cast to; it is reachable from outside
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is assigned once in the constructor from the view bind found under the
   * matching ID, so none of them is null while the binding exists.
   */
  @NonNull
  public final TextView cardLabel;

  @NonNull
  public final NoScrollGridView cardList;

  @NonNull
  public final TextView dayAll;

  @NonNull
  public final LinearLayout face;

  @NonNull
  public final TextView faceLabel;

  @NonNull
  public final NoScrollGridView faceList;

  @NonNull
  public final TextView fingerLabel;

  @NonNull
  public final LinearLayout isAllowPhoneLayout;

  @NonNull
  public final LinearLayout isAllowRemoteOpen;

  @NonNull
  public final TextView isOpenByPhone;

  @NonNull
  public final TextView isOpenByRemote;

  @NonNull
  public final TextView isOpenTimeControl;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final ImageView lockUserHeadPic;

  @NonNull
  public final SwitchButton openByPhone;

  @NonNull
  public final SwitchButton openByRemote;

  @NonNull
  public final ImageView permissionNext;

  @NonNull
  public final LinearLayout pwd;

  @NonNull
  public final NoScrollGridView pwdList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView repeatTime;

  @NonNull
  public final TextView roleUserMessageDeleteRole;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final LinearLayout timeBlog;

  @NonNull
  public final ImageView timeControlNext;

  @NonNull
  public final TextView timeOfDay;

  @NonNull
  public final LinearLayout timeSetLayout;

  @NonNull
  public final TextView timeSetTv;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView toolbarComplete;

  @NonNull
  public final NoScrollGridView userFingerprintGv;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPhone;

  @NonNull
  public final LinearLayout userRoleSet;

  @NonNull
  public final TextView userRoleText;

  @NonNull
  public final LinearLayout userTimeSet;

  /**
   * Takes the views in the same order bind looks them up and stores each one without checks; bind
   * is the only caller and has already rejected null for every argument.
   */
  private Type5UserAdminDetailActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView cardLabel,
      @NonNull NoScrollGridView cardList, @NonNull TextView dayAll, @NonNull LinearLayout face,
      @NonNull TextView faceLabel, @NonNull NoScrollGridView faceList, @NonNull TextView fingerLabel,
      @NonNull LinearLayout isAllowPhoneLayout, @NonNull LinearLayout isAllowRemoteOpen,
      @NonNull TextView isOpenByPhone, @NonNull TextView isOpenByRemote, @NonNull TextView isOpenTimeControl,
      @NonNull LinearLayout llDelete, @NonNull ImageView lockUserHeadPic, @NonNull SwitchButton openByPhone,
      @NonNull SwitchButton openByRemote, @NonNull ImageView permissionNext, @NonNull LinearLayout pwd,
      @NonNull NoScrollGridView pwdList, @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView repeatTime,
      @NonNull TextView roleUserMessageDeleteRole, @NonNull ScrollView scrollview, @NonNull TextView textView7,
      @NonNull LinearLayout timeBlog, @NonNull ImageView timeControlNext, @NonNull TextView timeOfDay,
      @NonNull LinearLayout timeSetLayout, @NonNull TextView timeSetTv, @NonNull RelativeTitleBar titleBar,
      @NonNull TextView toolbarComplete, @NonNull NoScrollGridView userFingerprintGv, @NonNull TextView userName,
      @NonNull TextView userPhone, @NonNull LinearLayout userRoleSet, @NonNull TextView userRoleText,
      @NonNull LinearLayout userTimeSet) {
    this.rootView = rootView;
    this.cardLabel = cardLabel;
    this.cardList = cardList;
    this.dayAll = dayAll;
    this.face = face;
    this.faceLabel = faceLabel;
    this.faceList = faceList;
    this.fingerLabel = fingerLabel;
    this.isAllowPhoneLayout = isAllowPhoneLayout;
    this.isAllowRemoteOpen = isAllowRemoteOpen;
    this.isOpenByPhone = isOpenByPhone;
    this.isOpenByRemote = isOpenByRemote;
    this.isOpenTimeControl = isOpenTimeControl;
    this.llDelete = llDelete;
    this.lockUserHeadPic = lockUserHeadPic;
    this.openByPhone = openByPhone;
    this.openByRemote = openByRemote;
    this.permissionNext = permissionNext;
    this.pwd = pwd;
    this.pwdList = pwdList;
    this.refreshLayout = refreshLayout;
    this.repeatTime = repeatTime;
    this.roleUserMessageDeleteRole = roleUserMessageDeleteRole;
    this.scrollview = scrollview;
    this.textView7 = textView7;
    this.timeBlog = timeBlog;
    this.timeControlNext = timeControlNext;
    this.timeOfDay = timeOfDay;
    this.timeSetLayout = timeSetLayout;
    this.timeSetTv = timeSetTv;
    this.titleBar = titleBar;
    this.toolbarComplete = toolbarComplete;
    this.userFingerprintGv = userFingerprintGv;
    this.userName = userName;
    this.userPhone = userPhone;
    this.userRoleSet = userRoleSet;
    this.userRoleText = userRoleText;
    this.userTimeSet = userTimeSet;
  }

  /**
   * Returns the object bind cast to LinearLayout; for a binding made by inflate, this is the view
   * inflated from the layout file.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate with no parent and no attaching, so the root gets no layout parameters
   * from a parent and the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static Type5UserAdminDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to LayoutInflater so the root's layout parameters are built from it, but
   * attachToRoot is always false there. Attaching happens afterwards with addView, and only when
   * attachToParent is true; that case needs a non-null parent, because addView is called on it
   * directly.
   */
  @NonNull
  public static Type5UserAdminDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.type5_user_admin_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so when a view is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected IDs; findViewById checks the root itself
   * and its descendants, and the first match for each ID is used.
   */
  @NonNull
  public static Type5UserAdminDetailActivityBinding bind(@NonNull View rootView) {
    // Field name of the first view that is not found, used in the exception message.
    String missingName;
    // The labeled block lets each failed lookup jump straight to the throw below with missingName
    // still naming that view; only finishing every lookup reaches the return inside the block.
    missingId: {
      // missingName is set before each lookup, not after, so at a break it holds the view that was
      // just found missing. For example, if card_label, card_list and day_all exist but face does
      // not, the break at the face check leaves missingName as face, and the message reads Missing
      // required view with ID: face.
      missingName = "cardLabel";
      // findViewById's generic result is cast to the type of this local, so a view under this ID
      // of an unrelated class throws ClassCastException here rather than reaching the null check.
      TextView cardLabel = rootView.findViewById(R.id.card_label);
      if (cardLabel == null) {
        break missingId;
      }

      missingName = "cardList";
      NoScrollGridView cardList = rootView.findViewById(R.id.card_list);
      if (cardList == null) {
        break missingId;
      }

      missingName = "dayAll";
      TextView dayAll = rootView.findViewById(R.id.day_all);
      if (dayAll == null) {
        break missingId;
      }

      missingName = "face";
      LinearLayout face = rootView.findViewById(R.id.face);
      if (face == null) {
        break missingId;
      }

      missingName = "faceLabel";
      TextView faceLabel = rootView.findViewById(R.id.face_label);
      if (faceLabel == null) {
        break missingId;
      }

      missingName = "faceList";
      NoScrollGridView faceList = rootView.findViewById(R.id.face_list);
      if (faceList == null) {
        break missingId;
      }

      missingName = "fingerLabel";
      TextView fingerLabel = rootView.findViewById(R.id.finger_label);
      if (fingerLabel == null) {
        break missingId;
      }

      missingName = "isAllowPhoneLayout";
      LinearLayout isAllowPhoneLayout = rootView.findViewById(R.id.is_allow_phone_layout);
      if (isAllowPhoneLayout == null) {
        break missingId;
      }

      missingName = "isAllowRemoteOpen";
      LinearLayout isAllowRemoteOpen = rootView.findViewById(R.id.is_allow_remote_open);
      if (isAllowRemoteOpen == null) {
        break missingId;
      }

      missingName = "isOpenByPhone";
      TextView isOpenByPhone = rootView.findViewById(R.id.is_open_by_phone);
      if (isOpenByPhone == null) {
        break missingId;
      }

      missingName = "isOpenByRemote";
      TextView isOpenByRemote = rootView.findViewById(R.id.is_open_by_remote);
      if (isOpenByRemote == null) {
        break missingId;
      }

      missingName = "isOpenTimeControl";
      TextView isOpenTimeControl = rootView.findViewById(R.id.is_open_time_control);
      if (isOpenTimeControl == null) {
        break missingId;
      }

      missingName = "llDelete";
      LinearLayout llDelete = rootView.findViewById(R.id.ll_delete);
      if (llDelete == null) {
        break missingId;
      }

      missingName = "lockUserHeadPic";
      ImageView lockUserHeadPic = rootView.findViewById(R.id.lock_user_head_pic);
      if (lockUserHeadPic == null) {
        break missingId;
      }

      missingName = "openByPhone";
      SwitchButton openByPhone = rootView.findViewById(R.id.open_by_phone);
      if (openByPhone == null) {
        break missingId;
      }

      missingName = "openByRemote";
      SwitchButton openByRemote = rootView.findViewById(R.id.open_by_remote);
      if (openByRemote == null) {
        break missingId;
      }

      missingName = "permissionNext";
      ImageView permissionNext = rootView.findViewById(R.id.permission_next);
      if (permissionNext == null) {
        break missingId;
      }

      missingName = "pwd";
      LinearLayout pwd = rootView.findViewById(R.id.pwd);
      if (pwd == null) {
        break missingId;
      }

      missingName = "pwdList";
      NoScrollGridView pwdList = rootView.findViewById(R.id.pwd_list);
      if (pwdList == null) {
        break missingId;
      }

      missingName = "refreshLayout";
      // The message uses the Java field name, not the resource name: a missing R.id.card_label is
      // reported as cardLabel, and the two read the same only where they match, as with
      // refreshLayout here.
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingName = "repeatTime";
      TextView repeatTime = rootView.findViewById(R.id.repeat_time);
      if (repeatTime == null) {
        break missingId;
      }

      missingName = "roleUserMessageDeleteRole";
      TextView roleUserMessageDeleteRole = rootView.findViewById(R.id.role_user_message_delete_role);
      if (roleUserMessageDeleteRole == null) {
        break missingId;
      }

      missingName = "scrollview";
      ScrollView scrollview = rootView.findViewById(R.id.scrollview);
      if (scrollview == null) {
        break missingId;
      }

      missingName = "textView7";
      TextView textView7 = rootView.findViewById(R.id.textView7);
      if (textView7 == null) {
        break missingId;
      }

      missingName = "timeBlog";
      LinearLayout timeBlog = rootView.findViewById(R.id.time_blog);
      if (timeBlog == null) {
        break missingId;
      }

      missingName = "timeControlNext";
      ImageView timeControlNext = rootView.findViewById(R.id.time_control_next);
      if (timeControlNext == null) {
        break missingId;
      }

      missingName = "timeOfDay";
      TextView timeOfDay = rootView.findViewById(R.id.time_of_day);
      if (timeOfDay == null) {
        break missingId;
      }

      missingName = "timeSetLayout";
      LinearLayout timeSetLayout = rootView.findViewById(R.id.time_set_layout);
      if (timeSetLayout == null) {
        break missingId;
      }

      missingName = "timeSetTv";
      TextView timeSetTv = rootView.findViewById(R.id.time_set_tv);
      if (timeSetTv == null) {
        break missingId;
      }

      missingName = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingName = "toolbarComplete";
      TextView toolbarComplete = rootView.findViewById(R.id.toolbar_complete);
      if (toolbarComplete == null) {
        break missingId;
      }

      missingName = "userFingerprintGv";
      NoScrollGridView userFingerprintGv = rootView.findViewById(R.id.user_fingerprint_gv);
      if (userFingerprintGv == null) {
        break missingId;
      }

      missingName = "userName";
      TextView userName = rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      missingName = "userPhone";
      TextView userPhone = rootView.findViewById(R.id.user_phone);
      if (userPhone == null) {
        break missingId;
      }

      missingName = "userRoleSet";
      LinearLayout userRoleSet = rootView.findViewById(R.id.user_role_set);
      if (userRoleSet == null) {
        break missingId;
      }

      missingName = "userRoleText";
      TextView userRoleText = rootView.findViewById(R.id.user_role_text);
      if (userRoleText == null) {
        break missingId;
      }

      missingName = "userTimeSet";
      LinearLayout userTimeSet = rootView.findViewById(R.id.user_time_set);
      if (userTimeSet == null) {
        break missingId;
      }

      // The root's type is first checked here: a root that is not a LinearLayout passes every
      // lookup and then fails with ClassCastException instead of the NullPointerException below.
      return new Type5UserAdminDetailActivityBinding((LinearLayout) rootView, cardLabel, cardList,
          dayAll, face, faceLabel, faceList, fingerLabel, isAllowPhoneLayout, isAllowRemoteOpen,
          isOpenByPhone, isOpenByRemote, isOpenTimeControl, llDelete, lockUserHeadPic, openByPhone,
          openByRemote, permissionNext, pwd, pwdList, refreshLayout, repeatTime,
          roleUserMessageDeleteRole, scrollview, textView7, timeBlog, timeControlNext, timeOfDay,
          timeSetLayout, timeSetTv, titleBar, toolbarComplete, userFingerprintGv, userName,
          userPhone, userRoleSet, userRoleText, userTimeSet);
    }
    // Reached only through a break, so the message names exactly one view, the first absent one in
    // lookup order, even if later ones are missing as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
