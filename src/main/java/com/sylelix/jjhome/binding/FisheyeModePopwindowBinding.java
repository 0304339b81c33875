/*
 * Gives typed access to the fisheye_mode_popwindow layout: two radio buttons and one radio group
 * under a LinearLayout root. inflate builds the view tree and passes it to bind. bind finds each
 * view by id in order and throws a NullPointerException naming the first one that is absent.
 * Otherwise it builds the binding, so its fields are always non-null.
 */
package com.sylelix.jjhome.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.jjhome.R;

public final class FisheyeModePopwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioMode1;

  @NonNull
  public final RadioButton radioMode2;

  @NonNull
  public final RadioGroup radioGroup1;

  private FisheyeModePopwindowBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioMode1, @NonNull RadioButton radioMode2,
      @NonNull RadioGroup radioGroup1) {
    this.rootView = rootView;
    this.radioMode1 = radioMode1;
    this.radioMode2 = radioMode2;
    this.radioGroup1 = radioGroup1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FisheyeModePopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FisheyeModePopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only supplies layout params. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fisheye_mode_popwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FisheyeModePopwindowBinding bind(@NonNull View rootView) {
    // The name of each view is recorded before its lookup so that a missing one can be reported.
    String missingId;
    // A break from this labelled block skips the return and lands on the throw.
    missingId: {
      missingId = "radioMode1";
      RadioButton radioMode1 = rootView.findViewById(R.id.radio_mode1);
      if (radioMode1 == null) {
        break missingId;
      }

      missingId = "radioMode2";
      RadioButton radioMode2 = rootView.findViewById(R.id.radio_mode2);
      if (radioMode2 == null) {
        break missingId;
      }

      // The reported name is the id name "rg1", not the field name.
      missingId = "rg1";
      RadioGroup radioGroup1 = rootView.findViewById(R.id.rg1);
      if (radioGroup1 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FisheyeModePopwindowBinding((LinearLayout) rootView, radioMode1, radioMode2,
          radioGroup1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
