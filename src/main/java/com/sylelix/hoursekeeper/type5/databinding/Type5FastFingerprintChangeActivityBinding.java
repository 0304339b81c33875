/*
 * Wraps a layout rooted in a LinearLayout with an EditText, two TextViews and a title bar as
 * required children. Callers get an instance from inflate, which creates the tree from its layout
 * resource, or from bind on an existing tree. bind resolves the four children in sequence and
 * throws on the first missing one rather than returning a partly filled binding.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5FastFingerprintChangeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText changeFingerprintName;

  @NonNull
  public final TextView commonCompleteBtn;

  @NonNull
  public final TextView fingerprintDelete;

  @NonNull
  public final RelativeTitleBar titleBar;

  private Type5FastFingerprintChangeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText changeFingerprintName, @NonNull TextView commonCompleteBtn,
      @NonNull TextView fingerprintDelete, @NonNull RelativeTitleBar titleBar) {
    this.rootView = rootView;
    this.changeFingerprintName = changeFingerprintName;
    this.commonCompleteBtn = commonCompleteBtn;
    this.fingerprintDelete = fingerprintDelete;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5FastFingerprintChangeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the new root detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5FastFingerprintChangeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while attach is false lets the inflater build layout parameters for the
    // root without adding it; addView below handles attachment.
    View root = inflater.inflate(R.layout.type5_fast_fingerprint_change_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5FastFingerprintChangeActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // Setting missingId before each lookup ties the exception text to the step that failed: if
    // only fingerprint_delete is absent, the message is "Missing required view with ID:
    // fingerprintDelete".
    missing: {
      missingId = "changeFingerprintName";
      EditText changeFingerprintName = rootView.findViewById(R.id.change_fingerprint_name);
      if (changeFingerprintName == null) {
        break missing;
      }

      missingId = "commonCompleteBtn";
      TextView commonCompleteBtn = rootView.findViewById(R.id.common_complete_btn);
      if (commonCompleteBtn == null) {
        break missing;
      }

      missingId = "fingerprintDelete";
      TextView fingerprintDelete = rootView.findViewById(R.id.fingerprint_delete);
      if (fingerprintDelete == null) {
        break missing;
      }

      missingId = "titleBar";
      RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missing;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException here.
      return new Type5FastFingerprintChangeActivityBinding((LinearLayout) rootView,
          changeFingerprintName, commonCompleteBtn, fingerprintDelete, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
