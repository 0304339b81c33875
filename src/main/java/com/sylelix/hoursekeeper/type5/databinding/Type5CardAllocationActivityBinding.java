/*
 * Gives typed access to the type5_card_allocation_activity layout: a LinearLayout root holding a
 * ListView, a save TextView and a RelativeTitleBar. inflate creates the tree and hands it to bind.
 * bind resolves the three children in order and constructs the binding only when all are present.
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

public final class Type5CardAllocationActivityBinding implements ViewBinding {
  /**
   * Comes from casting the view passed to bind, so that view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView save;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5CardAllocationActivityBinding(@NonNull LinearLayout rootView,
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
  public static Type5CardAllocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5CardAllocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params, while attaching is done by the addView below; a
    // true flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.type5_card_allocation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5CardAllocationActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId names the field whose lookup is about to run. For example, if save is absent, the
    // loop over listview succeeds, the break fires on save, and the exception names "save" without
    // looking up title_bar.
    missingId: {
      missingId = "listview";
      ListView listview = (ListView) rootView.findViewById(R.id.listview);
      if (listview == null) {
        break missingId;
      }

      missingId = "save";
      TextView save = (TextView) rootView.findViewById(R.id.save);
      if (save == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = (RelativeTitleBar) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      return new Type5CardAllocationActivityBinding((LinearLayout) rootView, listview, save,
          titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
