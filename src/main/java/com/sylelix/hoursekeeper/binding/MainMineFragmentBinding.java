/*
 * Holds typed references to the thirteen required child views of the main_mine_fragment layout,
 * mostly LinearLayout rows plus an image and two text views. Both inflate overloads delegate to
 * bind, which looks up every view by ID in alphabetical order of its name. It stops at the first
 * absent one, throwing NullPointerException with that name; otherwise the private constructor
 * stores all thirteen in final fields.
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

import com.sylelix.hoursekeeper.R;

/**
 * A view binding class for the layout {@code R.layout#main_mine_fragment}.
 */
public final class MainMineFragmentBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; the other thirteen fields are its descendants, found by ID.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final ImageView accountPhotoImg;

  @NonNull
  public final LinearLayout checkNb;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final LinearLayout hotlineLayout;

  @NonNull
  public final TextView hotlineText;

  @NonNull
  public final LinearLayout mineOrderManage;

  @NonNull
  public final LinearLayout msgCenterLayout;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final LinearLayout personal;

  @NonNull
  public final LinearLayout qualityAssuranceAnchoring;

  @NonNull
  public final LinearLayout termsOfServiceLayout;

  @NonNull
  public final LinearLayout universalMode;

  /**
   * Private, and the argument order must match the call in bind exactly; since several parameters
   * share the LinearLayout type, a swapped pair would still compile and bind the wrong rows.
   */
  private MainMineFragmentBinding(@NonNull LinearLayout root, @NonNull LinearLayout aboutLayout,
      @NonNull ImageView accountPhotoImg, @NonNull LinearLayout checkNb,
      @NonNull LinearLayout feedbackLayout, @NonNull LinearLayout hotlineLayout,
      @NonNull TextView hotlineText, @NonNull LinearLayout mineOrderManage,
      @NonNull LinearLayout msgCenterLayout, @NonNull TextView nickname,
      @NonNull LinearLayout personal, @NonNull LinearLayout qualityAssuranceAnchoring,
      @NonNull LinearLayout termsOfServiceLayout, @NonNull LinearLayout universalMode) {
    this.root = root;
    this.aboutLayout = aboutLayout;
    this.accountPhotoImg = accountPhotoImg;
    this.checkNb = checkNb;
    this.feedbackLayout = feedbackLayout;
    this.hotlineLayout = hotlineLayout;
    this.hotlineText = hotlineText;
    this.mineOrderManage = mineOrderManage;
    this.msgCenterLayout = msgCenterLayout;
    this.nickname = nickname;
    this.personal = personal;
    this.qualityAssuranceAnchoring = qualityAssuranceAnchoring;
    this.termsOfServiceLayout = termsOfServiceLayout;
    this.universalMode = universalMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainMineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent only provides layout params,
    // and the addView below performs the one attach when attachToParent is true.
    View root = inflater.inflate(R.layout.main_mine_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMineFragmentBinding bind(@NonNull View rootView) {
    String missingId;
    // Each of the thirteen steps records its name in missingId before looking up the view, and a
    // null result breaks out of this labeled block to the throw, skipping every later lookup. For
    // example, if the first five views are found but hotline_text is not, the message is "Missing
    // required view with ID: hotlineText".
    missingId: {
      missingId = "aboutLayout";
      LinearLayout aboutLayout = rootView.findViewById(R.id.about_layout);
      if (aboutLayout == null) {
        break missingId;
      }

      missingId = "accountPhotoImg";
      ImageView accountPhotoImg = rootView.findViewById(R.id.account_photo_img);
      if (accountPhotoImg == null) {
        break missingId;
      }

      missingId = "checkNb";
      LinearLayout checkNb = rootView.findViewById(R.id.check_nb);
      if (checkNb == null) {
        break missingId;
      }

      missingId = "feedbackLayout";
      LinearLayout feedbackLayout = rootView.findViewById(R.id.feedback_layout);
      if (feedbackLayout == null) {
        break missingId;
      }

      missingId = "hotlineLayout";
      LinearLayout hotlineLayout = rootView.findViewById(R.id.hotline_layout);
      if (hotlineLayout == null) {
        break missingId;
      }

      missingId = "hotlineText";
      TextView hotlineText = rootView.findViewById(R.id.hotline_text);
      if (hotlineText == null) {
        break missingId;
      }

      missingId = "mineOrderManage";
      LinearLayout mineOrderManage = rootView.findViewById(R.id.mine_order_manage);
      if (mineOrderManage == null) {
        break missingId;
      }

      missingId = "msgCenterLayout";
      LinearLayout msgCenterLayout = rootView.findViewById(R.id.msg_center_layout);
      if (msgCenterLayout == null) {
        break missingId;
      }

      missingId = "nickname";
      TextView nickname = rootView.findViewById(R.id.nickname);
      if (nickname == null) {
        break missingId;
      }

      missingId = "personal";
      LinearLayout personal = rootView.findViewById(R.id.personal);
      if (personal == null) {
        break missingId;
      }

      missingId = "qualityAssuranceAnchoring";
      // The recorded name for this step is qualityAssuranceAnchoring, matching the field name.
      LinearLayout qualityAssuranceAnchoring = rootView.findViewById(R.id.quality_assurance_anchoring);
      if (qualityAssuranceAnchoring == null) {
        break missingId;
      }

      missingId = "termsOfServiceLayout";
      LinearLayout termsOfServiceLayout = rootView.findViewById(R.id.terms_of_service_layout);
      if (termsOfServiceLayout == null) {
        break missingId;
      }

      missingId = "universalMode";
      LinearLayout universalMode = rootView.findViewById(R.id.universal_mode);
      if (universalMode == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast to LinearLayout throws
      // ClassCastException if the layout root has any other type.
      return new MainMineFragmentBinding((LinearLayout) rootView, aboutLayout, accountPhotoImg,
          checkNb, feedbackLayout, hotlineLayout, hotlineText, mineOrderManage, msgCenterLayout,
          nickname, personal, qualityAssuranceAnchoring, termsOfServiceLayout, universalMode);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
