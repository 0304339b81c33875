/*
 * Binds the fingerprint allocation screen layout, a LinearLayout holding a ListView, a save
 * TextView and a RelativeTitleBar. Both inflate overloads funnel into bind. bind finds the three
 * children by id in a fixed order and builds a holder whose fields are all final, or throws with
 * the name of the first child it could not find.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5FingerprintAllocationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView save;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5FingerprintAllocationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listview, @NonNull TextView save, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.listview = listview;
    this.save = save;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5FingerprintAllocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5FingerprintAllocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding to parent afterwards means the inflater uses parent only for
    // layout parameters. attachToParent true requires a non-null parent, because parent.addView is
    // called on it.
    View root = inflater.inflate(R.layout.type5_fingerprint_allocation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5FingerprintAllocationActivityBinding bind(@NonNull View rootView) {
    String missingName;
    // Each lookup sets missingName first. For example, if save is absent, listview is found,
    // missingName becomes "save", the break skips the titleBar lookup, and the throw below reports
    // "save".
    missingId: {
      missingName = "listview";
      ListView listview = rootView.findViewById(R.id.listview);
      if (listview == null) {
        break missingId;
      }

      missingName = "save";
      TextView save = rootView.findViewById(R.id.save);
      if (save == null) {
        break missingId;
      }

      missingName = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      return new Type5FingerprintAllocationActivityBinding((LinearLayout) rootView, listview, save,
          titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
