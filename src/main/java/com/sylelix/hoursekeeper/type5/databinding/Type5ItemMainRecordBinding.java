/*
 * Binds the main record item layout: a LinearLayout root with an inner LinearLayout and two
 * TextViews for a time and weeks. bind resolves the three children by id and stores them in final
 * fields. inflate only builds the root, optionally attaches it, and forwards it to bind.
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

public final class Type5ItemMainRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a LinearLayout rather than a plain View, so callers reach it as a ViewGroup with its
   * child-view methods.
   */
  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWeeks;

  private Type5ItemMainRecordBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llItems,
      @NonNull TextView tvTime, @NonNull TextView tvWeeks) {
    this.rootView = rootView;
    this.llItems = llItems;
    this.tvTime = tvTime;
    this.tvWeeks = tvWeeks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5ItemMainRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5ItemMainRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it supplies layout parameters here; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.type5_item_main_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5ItemMainRecordBinding bind(@NonNull View rootView) {
    String missingName;
    // missingName tracks the lookup in progress, so the exception names the first of llItems,
    // tvTime and tvWeeks to come back null.
    missingId: {
      missingName = "llItems";
      LinearLayout llItems = rootView.findViewById(R.id.ll_items);
      if (llItems == null) {
        break missingId;
      }

      missingName = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      missingName = "tvWeeks";
      TextView tvWeeks = rootView.findViewById(R.id.tv_weeks);
      if (tvWeeks == null) {
        break missingId;
      }

      return new Type5ItemMainRecordBinding((LinearLayout) rootView, llItems, tvTime, tvWeeks);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
