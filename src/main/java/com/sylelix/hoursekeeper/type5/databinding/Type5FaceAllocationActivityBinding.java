/*
 * Keeps a layout's root LinearLayout and three required children, a ListView, a save TextView and
 * a title bar, in non-null fields. Either inflate overload inflates the layout resource and calls
 * bind. bind fails fast with a NullPointerException naming the first child it cannot find.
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

public final class Type5FaceAllocationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView save;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5FaceAllocationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listview, @NonNull TextView save,
      @NonNull RelativeTitleBar titleBar) {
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
  public static Type5FaceAllocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the result is a standalone tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5FaceAllocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.type5_face_allocation_activity, parent, false);
    if (attachToParent) {
      // Runs only after inflation with attach off, so parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5FaceAllocationActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId tracks the lookup in progress; if listview resolves but save does not, the break
    // skips title_bar and the message reads "Missing required view with ID: save".
    missing: {
      missingId = "listview";
      ListView listview = rootView.findViewById(R.id.listview);
      if (listview == null) {
        break missing;
      }

      missingId = "save";
      TextView save = rootView.findViewById(R.id.save);
      if (save == null) {
        break missing;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missing;
      }

      // Reaching this point means all three lookups returned non-null; the root must still be a
      // LinearLayout for the cast to succeed.
      return new Type5FaceAllocationActivityBinding((LinearLayout) rootView, listview, save,
          titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
