/*
 * Binds the fragment_main_home_add layout: two image views and three linear layouts under a
 * LinearLayout root. inflate builds the view tree and passes it to bind. bind resolves the five
 * children in field order and returns an instance only when every one is present. Otherwise it
 * throws a NullPointerException naming the first missing view.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class FragmentMainHomeAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addBtn;

  /**
   * Typed as LinearLayout even though the name suggests a button, so only View and LinearLayout
   * methods are available on it.
   */
  @NonNull
  public final LinearLayout btnBuy;

  @NonNull
  public final ImageView linkToTiktok;

  /**
   * Exposed as a LinearLayout, so code can add or remove child views in it directly.
   */
  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final LinearLayout tiktok;

  /**
   * Private, so instances come only from bind, after all five views have been checked for null.
   */
  private FragmentMainHomeAddBinding(@NonNull LinearLayout rootView, @NonNull ImageView addBtn,
      @NonNull LinearLayout btnBuy, @NonNull ImageView linkToTiktok, @NonNull LinearLayout llItems,
      @NonNull LinearLayout tiktok) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.btnBuy = btnBuy;
    this.linkToTiktok = linkToTiktok;
    this.llItems = llItems;
    this.tiktok = tiktok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainHomeAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainHomeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself. Attaching it to the parent is a separate
    // step below.
    View root = inflater.inflate(R.layout.fragment_main_home_add, parent, false);
    // A true flag needs a non-null parent, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainHomeAddBinding bind(@NonNull View rootView) {
    // Each lookup notes its view name, which is reported if that view is missing.
    String missingId;
    // Each failed lookup breaks to the throw after this block. With add_btn and ll_items both
    // absent, the message names addBtn, since it is checked first.
    missingId: {
      missingId = "addBtn";
      ImageView addBtn = rootView.findViewById(R.id.add_btn);
      if (addBtn == null) {
        break missingId;
      }

      missingId = "btnBuy";
      LinearLayout btnBuy = rootView.findViewById(R.id.btn_buy);
      if (btnBuy == null) {
        break missingId;
      }

      missingId = "linkToTiktok";
      ImageView linkToTiktok = rootView.findViewById(R.id.link_to_tiktok);
      if (linkToTiktok == null) {
        break missingId;
      }

      missingId = "llItems";
      LinearLayout llItems = rootView.findViewById(R.id.ll_items);
      if (llItems == null) {
        break missingId;
      }

      missingId = "tiktok";
      LinearLayout tiktok = rootView.findViewById(R.id.tiktok);
      if (tiktok == null) {
        break missingId;
      }

      // Reached only when all five views were found. The cast assumes the root is a LinearLayout.
      return new FragmentMainHomeAddBinding((LinearLayout) rootView, addBtn, btnBuy, linkToTiktok,
          llItems, tiktok);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
