/*
 * Binds the fast fingerprint item layout: a LinearLayout root with an inner LinearLayout and two
 * TextViews for a name and a time. bind finds these three children by id and hands them to the
 * private constructor. The inflate overloads only produce a root view for bind.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class Type5ItemFastFingerprintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Distinct from rootView: this is the view found by id ll_root, not the root returned by
   * getRoot. The two are the same view only if the root itself carries that id, because
   * findViewById also checks the view it is called on.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private Type5ItemFastFingerprintBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRoot, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5ItemFastFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5ItemFastFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.type5_item_fast_fingerprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5ItemFastFingerprintBinding bind(@NonNull View rootView) {
    // missingName is reassigned before each lookup, so the exception below names the first of
    // llRoot, tvName and tvTime that comes back null.
    String missingName;
    missingId: {
      missingName = "llRoot";
      LinearLayout llRoot = rootView.findViewById(R.id.ll_root);
      if (llRoot == null) {
        break missingId;
      }

      missingName = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingName = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      return new Type5ItemFastFingerprintBinding((LinearLayout) rootView, llRoot, tvName,
          tvTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
