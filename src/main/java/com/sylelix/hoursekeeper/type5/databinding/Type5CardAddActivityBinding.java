/*
 * Binds the type5_card_add_activity layout, whose RelativeLayout root holds four TextViews, an
 * ImageView and a RelativeTitleBar. The inflate overloads create the tree, and bind resolves the
 * six children by ID in the order addBtn, cardAddTip, fingerprintImage, putCard, titleBar,
 * toolbarSkip. The private constructor runs only after every lookup has returned a view, so
 * callers can use any public field without a null check.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5CardAddActivityBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so a root that is not a RelativeLayout throws
   * ClassCastException at construction.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView cardAddTip;

  /**
   * Typed as ImageView, so the view with ID fingerprint_image must be an ImageView or a subclass
   * for the cast in bind to succeed.
   */
  @NonNull
  public final ImageView fingerprintImage;

  @NonNull
  public final TextView putCard;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView toolbarSkip;

  private Type5CardAddActivityBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull TextView cardAddTip, @NonNull ImageView fingerprintImage,
      @NonNull TextView putCard, @NonNull RelativeTitleBar titleBar,
      @NonNull TextView toolbarSkip) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.cardAddTip = cardAddTip;
    this.fingerprintImage = fingerprintImage;
    this.putCard = putCard;
    this.titleBar = titleBar;
    this.toolbarSkip = toolbarSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5CardAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root carries no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5CardAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even when attachToParent is true; the explicit addView below
    // attaches instead, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.type5_card_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5CardAddActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // Each name is stored in missingId before its lookup. For example, with every ID present
    // except put_card, the first three lookups succeed, the fourth breaks out, and the message
    // reads "Missing required view with ID: putCard".
    missingId: {
      missingId = "addBtn";
      TextView addBtn = (TextView) rootView.findViewById(R.id.add_btn);
      if (addBtn == null) {
        break missingId;
      }

      missingId = "cardAddTip";
      TextView cardAddTip = (TextView) rootView.findViewById(R.id.card_add_tip);
      if (cardAddTip == null) {
        break missingId;
      }

      missingId = "fingerprintImage";
      ImageView fingerprintImage = (ImageView) rootView.findViewById(R.id.fingerprint_image);
      if (fingerprintImage == null) {
        break missingId;
      }

      missingId = "putCard";
      TextView putCard = (TextView) rootView.findViewById(R.id.put_card);
      if (putCard == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = (RelativeTitleBar) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "toolbarSkip";
      TextView toolbarSkip = (TextView) rootView.findViewById(R.id.toolbar_skip);
      if (toolbarSkip == null) {
        break missingId;
      }

      return new Type5CardAddActivityBinding((RelativeLayout) rootView, addBtn, cardAddTip,
          fingerprintImage, putCard, titleBar, toolbarSkip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
