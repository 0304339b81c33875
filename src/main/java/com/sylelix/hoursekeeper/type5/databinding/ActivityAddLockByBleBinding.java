/*
 * Gives typed access to four children of the activity_add_lock_by_ble layout: a RecyclerView, a
 * scan TextView, a RelativeTitleBar and a wait ImageView. Both inflate overloads build the layout
 * and pass its root to bind. bind looks up each child by id and only then calls the private
 * constructor, so every instance holds four non-null children under a LinearLayout root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class ActivityAddLockByBleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView scanBtn;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final ImageView waitAnimation;

  /**
   * Private, so bind is the only way in and no field can be left null.
   */
  private ActivityAddLockByBleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycler, @NonNull TextView scanBtn,
      @NonNull RelativeTitleBar titleBar, @NonNull ImageView waitAnimation) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.scanBtn = scanBtn;
    this.titleBar = titleBar;
    this.waitAnimation = waitAnimation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLockByBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLockByBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so its layout params shape root, while
    // attaching is left to the branch below; attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.activity_add_lock_by_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLockByBleBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each field name is recorded before its lookup, so a break leaves missingId naming the first
    // absent child in this order; with recycler present and scan_btn absent, the thrown message
    // ends in scanBtn.
    missingId: {
      id = R.id.recycler;
      missingId = "recycler";
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.scan_btn;
      missingId = "scanBtn";
      TextView scanBtn = rootView.findViewById(id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.title_bar;
      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.wait_animation;
      missingId = "waitAnimation";
      ImageView waitAnimation = rootView.findViewById(id);
      if (waitAnimation == null) {
        break missingId;
      }

      return new ActivityAddLockByBleBinding((LinearLayout) rootView, recycler, scanBtn, titleBar,
          waitAnimation);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
