/*
 * Binds the item_file_list layout: a LinearLayout root holding two text views, begin and end.
 * inflate creates the views and calls bind. bind fetches both by id and throws a
 * NullPointerException naming the first one not found. A finished binding therefore always holds
 * both text views.
 */
package com.sylelix.jjhome.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.jjhome.R;

public final class ItemFileListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBegin;

  @NonNull
  public final TextView tvEnd;

  private ItemFileListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBegin,
      @NonNull TextView tvEnd) {
    this.rootView = rootView;
    this.tvBegin = tvBegin;
    this.tvEnd = tvEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so the inflater uses parent only for layout params. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileListBinding bind(@NonNull View rootView) {
    // The name of each view is recorded before its lookup so that a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "tvBegin";
      TextView tvBegin = rootView.findViewById(R.id.tv_begin);
      if (tvBegin == null) {
        break missingId;
      }

      missingId = "tvEnd";
      TextView tvEnd = rootView.findViewById(R.id.tv_end);
      if (tvEnd == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemFileListBinding((LinearLayout) rootView, tvBegin, tvEnd);
    }
    // Only a break gets here. If tv_begin is missing, the message ends in "tvBegin" and tv_end is
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
