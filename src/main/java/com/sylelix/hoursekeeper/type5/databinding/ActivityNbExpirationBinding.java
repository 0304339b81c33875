/*
 * Exposes the views of the activity_nb_expiration layout as fields: six TextViews with
 * renewal-prefixed names, one RecyclerView (renewalRecycler) and the RelativeTitleBar. The inflate
 * overloads create the tree and forward its root to bind. bind searches for the eight ids in a
 * fixed order and builds the object only after all of them resolve, so callers never see a partly
 * filled binding. getRoot returns the outer LinearLayout, the view to display.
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

public final class ActivityNbExpirationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView renewalActivationDate;

  @NonNull
  public final TextView renewalIccid;

  @NonNull
  public final TextView renewalNbExpirationDate;

  @NonNull
  public final TextView renewalOk;

  @NonNull
  public final TextView renewalOperator;

  @NonNull
  public final RecyclerView renewalRecycler;

  @NonNull
  public final TextView renewalStatus;

  @NonNull
  public final RelativeTitleBar titleBar;

  private ActivityNbExpirationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView renewalActivationDate, @NonNull TextView renewalIccid,
      @NonNull TextView renewalNbExpirationDate, @NonNull TextView renewalOk,
      @NonNull TextView renewalOperator, @NonNull RecyclerView renewalRecycler,
      @NonNull TextView renewalStatus, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.renewalActivationDate = renewalActivationDate;
    this.renewalIccid = renewalIccid;
    this.renewalNbExpirationDate = renewalNbExpirationDate;
    this.renewalOk = renewalOk;
    this.renewalOperator = renewalOperator;
    this.renewalRecycler = renewalRecycler;
    this.renewalStatus = renewalStatus;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNbExpirationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container; the result is detached, and its root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNbExpirationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns root itself rather than the
    // parent; the explicit addView below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_nb_expiration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNbExpirationBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Eight lookups run in the order of the fields, and the first null result breaks out with
    // missingId holding that view's field name, so later views are not searched. For example, if
    // renewal_operator is absent, renewal_recycler onward is skipped and the exception reads
    // Missing required view with ID: renewalOperator.
    missingId: {
      id = R.id.renewal_activation_date;
      missingId = "renewalActivationDate";
      TextView renewalActivationDate = rootView.findViewById(id);
      if (renewalActivationDate == null) {
        break missingId;
      }

      id = R.id.renewal_iccid;
      missingId = "renewalIccid";
      TextView renewalIccid = rootView.findViewById(id);
      if (renewalIccid == null) {
        break missingId;
      }

      id = R.id.renewal_nb_expiration_date;
      missingId = "renewalNbExpirationDate";
      TextView renewalNbExpirationDate = rootView.findViewById(id);
      if (renewalNbExpirationDate == null) {
        break missingId;
      }

      id = R.id.renewal_ok;
      missingId = "renewalOk";
      TextView renewalOk = rootView.findViewById(id);
      if (renewalOk == null) {
        break missingId;
      }

      id = R.id.renewal_operator;
      missingId = "renewalOperator";
      TextView renewalOperator = rootView.findViewById(id);
      if (renewalOperator == null) {
        break missingId;
      }

      id = R.id.renewal_recycler;
      missingId = "renewalRecycler";
      RecyclerView renewalRecycler = rootView.findViewById(id);
      if (renewalRecycler == null) {
        break missingId;
      }

      id = R.id.renewal_status;
      missingId = "renewalStatus";
      TextView renewalStatus = rootView.findViewById(id);
      if (renewalStatus == null) {
        break missingId;
      }

      id = R.id.title_bar;
      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast still fails with
      // ClassCastException if the root is some other view type.
      return new ActivityNbExpirationBinding((LinearLayout) rootView, renewalActivationDate,
          renewalIccid, renewalNbExpirationDate, renewalOk, renewalOperator, renewalRecycler,
          renewalStatus, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
