/*
 * Holds typed references to the views of the pay-method layout so a screen can use them without
 * its own lookups. Each inflate overload builds the view tree and hands it to bind. bind finds
 * every required view by id and either returns a binding holding all of them or throws, naming the
 * first id it could not find. The root view is cast to LinearLayout, so the layout's top element
 * must be one.
 */
package com.sylelix.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.pay.R;

/**
 * A view binding class for the layout {@code R.layout#activity_select_pay_method}.
 */
public final class ActivitySelectPayMethodBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; unlike the child views it is not public.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout alipayLayout;

  @NonNull
  public final ImageView alipaySelectedView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView feeText;

  @NonNull
  public final TextView payButton;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final RelativeLayout wechatPayLayout;

  @NonNull
  public final ImageView wechatSelectedView;

  /**
   * Only bind calls this, and only after every view has been found, so no field of a built binding
   * is null.
   */
  private ActivitySelectPayMethodBinding(@NonNull LinearLayout root,
      @NonNull RelativeLayout alipayLayout, @NonNull ImageView alipaySelectedView,
      @NonNull TextView detailText, @NonNull TextView feeText, @NonNull TextView payButton,
      @NonNull RelativeTitleBar titleBar, @NonNull RelativeLayout wechatPayLayout,
      @NonNull ImageView wechatSelectedView) {
    this.root = root;
    this.alipayLayout = alipayLayout;
    this.alipaySelectedView = alipaySelectedView;
    this.detailText = detailText;
    this.feeText = feeText;
    this.payButton = payButton;
    this.titleBar = titleBar;
    this.wechatPayLayout = wechatPayLayout;
    this.wechatSelectedView = wechatSelectedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySelectPayMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view afterwards, so root stays the layout's
    // own top view rather than the parent, which is what bind needs; with attachToParent true a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_select_pay_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in order and stops at the first one absent.
   */
  @NonNull
  public static ActivitySelectPayMethodBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step sets the name before its lookup, so a break leaves missingId naming the absent
    // view: a layout without R.id.fee_text stops at feeText and throws "Missing required view with
    // ID: feeText".
    missingId: {
      missingId = "alipayLayout";
      RelativeLayout alipayLayout = rootView.findViewById(R.id.alipay_layout);
      if (alipayLayout == null) {
        break missingId;
      }

      missingId = "alipaySelectedView";
      ImageView alipaySelectedView = rootView.findViewById(R.id.alipay_selected_view);
      if (alipaySelectedView == null) {
        break missingId;
      }

      missingId = "detailText";
      TextView detailText = rootView.findViewById(R.id.detail_text);
      if (detailText == null) {
        break missingId;
      }

      missingId = "feeText";
      TextView feeText = rootView.findViewById(R.id.fee_text);
      if (feeText == null) {
        break missingId;
      }

      missingId = "payButton";
      TextView payButton = rootView.findViewById(R.id.pay_button);
      if (payButton == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "wechatPayLayout";
      RelativeLayout wechatPayLayout = rootView.findViewById(R.id.wechat_pay_layout);
      if (wechatPayLayout == null) {
        break missingId;
      }

      missingId = "wechatSelectedView";
      ImageView wechatSelectedView = rootView.findViewById(R.id.wechat_selected_view);
      if (wechatSelectedView == null) {
        break missingId;
      }

      // A root of any other type than LinearLayout throws ClassCastException here.
      return new ActivitySelectPayMethodBinding((LinearLayout) rootView, alipayLayout,
          alipaySelectedView, detailText, feeText, payButton, titleBar, wechatPayLayout,
          wechatSelectedView);
    }
    // Reached only through a break, after a failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
