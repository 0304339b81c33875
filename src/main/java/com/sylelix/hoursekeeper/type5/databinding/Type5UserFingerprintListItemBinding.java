/*
 * Binds one row of the fingerprint list, which is a name label and a check box, to typed fields.
 * inflate builds the row from its layout resource and bind finds the two children by ID. A missing
 * child makes bind throw a NullPointerException naming it.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class Type5UserFingerprintListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final CheckBox serviceCheck;

  private Type5UserFingerprintListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull CheckBox serviceCheck) {
    this.rootView = rootView;
    this.name = name;
    this.serviceCheck = serviceCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5UserFingerprintListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5UserFingerprintListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the row layout params from that
    // container. The view is added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.type5_user_fingerprint_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5UserFingerprintListItemBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    // Lookups run name first, then serviceCheck. Breaking out of this block skips construction and
    // reaches the throw with the name of the failed lookup.
    missingId: {
      missingId = "name";
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      missingId = "serviceCheck";
      CheckBox serviceCheck = rootView.findViewById(R.id.service_check);
      if (serviceCheck == null) {
        break missingId;
      }

      // Reached only when both children exist. The cast throws ClassCastException if the row's
      // root is not a LinearLayout.
      return new Type5UserFingerprintListItemBinding((LinearLayout) rootView, name, serviceCheck);
    }
    // If name is absent, the message ends with "name" and serviceCheck is never looked up, so a
    // second missing view goes unreported until the first is fixed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
