/*
 * Holds the four views of the activity_warranty layout under a LinearLayout root: the renewalOk
 * and warrantyDate TextViews, the renewalRecycler RecyclerView and the RelativeTitleBar. Callers
 * get an instance through inflate, which builds the tree and then defers to bind, or through bind
 * on an existing root. bind checks every id before construction, so no field is ever null.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class ActivityWarrantyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView renewalOk;

  @NonNull
  public final RecyclerView renewalRecycler;

  @NonNull
  public final RelativeTitleBar titleBar;

  @NonNull
  public final TextView warrantyDate;

  private ActivityWarrantyBinding(@NonNull LinearLayout rootView, @NonNull TextView renewalOk,
      @NonNull RecyclerView renewalRecycler, @NonNull RelativeTitleBar titleBar,
      @NonNull TextView warrantyDate) {
    this.rootView = rootView;
    this.renewalOk = renewalOk;
    this.renewalRecycler = renewalRecycler;
    this.titleBar = titleBar;
    this.warrantyDate = warrantyDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarrantyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent; the caller is responsible for placing getRoot on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarrantyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params but root is not attached yet, so bind always receives the
    // layout's own root view rather than the parent.
    View root = inflater.inflate(R.layout.activity_warranty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarrantyBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in the order renewal_ok, renewal_recycler, title_bar, warranty_date, and the
    // first miss exits here with its field name; a layout lacking warranty_date fails only after
    // the other three succeed, with a message ending in warrantyDate.
    missingId: {
      id = R.id.renewal_ok;
      missingId = "renewalOk";
      TextView renewalOk = rootView.findViewById(id);
      if (renewalOk == null) {
        break missingId;
      }

      id = R.id.renewal_recycler;
      missingId = "renewalRecycler";
      RecyclerView renewalRecycler = rootView.findViewById(id);
      if (renewalRecycler == null) {
        break missingId;
      }

      id = R.id.title_bar;
      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.warranty_date;
      missingId = "warrantyDate";
      TextView warrantyDate = rootView.findViewById(id);
      if (warrantyDate == null) {
        break missingId;
      }

      return new ActivityWarrantyBinding((LinearLayout) rootView, renewalOk, renewalRecycler,
          titleBar, warrantyDate);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
