/*
 * Gives typed access to the views of the fish_eye_popwindow layout: seven radio buttons and two
 * radio groups under a LinearLayout root. Callers either inflate the layout with one of the
 * inflate methods, which hand the new view to bind, or pass an already inflated view straight to
 * bind. bind looks the views up by id in a fixed order and stops at the first one it cannot find,
 * throwing a NullPointerException that names it. The private constructor runs only once all nine
 * views are found, so every public field is non-null. getRoot hands back the LinearLayout so it
 * can be shown or added to a parent.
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

public final class FishEyePopwindowBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private, so callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioMode1;

  @NonNull
  public final RadioButton radioMode2;

  @NonNull
  public final RadioButton radioMode3;

  @NonNull
  public final RadioButton radioMode4;

  @NonNull
  public final RadioButton radioMode5;

  @NonNull
  public final RadioButton radioMode6;

  @NonNull
  public final RadioButton radioMode7;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioGroup radioGroup2;

  private FishEyePopwindowBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioMode1,
      @NonNull RadioButton radioMode2, @NonNull RadioButton radioMode3,
      @NonNull RadioButton radioMode4, @NonNull RadioButton radioMode5,
      @NonNull RadioButton radioMode6, @NonNull RadioButton radioMode7,
      @NonNull RadioGroup radioGroup1, @NonNull RadioGroup radioGroup2) {
    this.rootView = rootView;
    this.radioMode1 = radioMode1;
    this.radioMode2 = radioMode2;
    this.radioMode3 = radioMode3;
    this.radioMode4 = radioMode4;
    this.radioMode5 = radioMode5;
    this.radioMode6 = radioMode6;
    this.radioMode7 = radioMode7;
    this.radioGroup1 = radioGroup1;
    this.radioGroup2 = radioGroup2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FishEyePopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FishEyePopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets it build layout params for the root from that parent. The view is then added by
    // hand, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fish_eye_popwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FishEyePopwindowBinding bind(@NonNull View rootView) {
    // The name of each view is recorded before its lookup so that a missing one can be reported.
    String missingId;
    // Labelled block. Each failed lookup breaks out to the throw below it, and the return inside
    // the block is the only way to leave it normally.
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

      missingId = "radioMode3";
      RadioButton radioMode3 = rootView.findViewById(R.id.radio_mode3);
      if (radioMode3 == null) {
        break missingId;
      }

      missingId = "radioMode4";
      RadioButton radioMode4 = rootView.findViewById(R.id.radio_mode4);
      if (radioMode4 == null) {
        break missingId;
      }

      missingId = "radioMode5";
      RadioButton radioMode5 = rootView.findViewById(R.id.radio_mode5);
      if (radioMode5 == null) {
        break missingId;
      }

      missingId = "radioMode6";
      RadioButton radioMode6 = rootView.findViewById(R.id.radio_mode6);
      if (radioMode6 == null) {
        break missingId;
      }

      missingId = "radioMode7";
      RadioButton radioMode7 = rootView.findViewById(R.id.radio_mode7);
      if (radioMode7 == null) {
        break missingId;
      }

      // The name reported for the groups is the id name ("rg1", "rg2"), not the field name
      // radioGroup1 or radioGroup2.
      missingId = "rg1";
      RadioGroup radioGroup1 = rootView.findViewById(R.id.rg1);
      if (radioGroup1 == null) {
        break missingId;
      }

      missingId = "rg2";
      RadioGroup radioGroup2 = rootView.findViewById(R.id.rg2);
      if (radioGroup2 == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout. Any other root type ends in
      // a ClassCastException here.
      return new FishEyePopwindowBinding((LinearLayout) rootView, radioMode1, radioMode2,
          radioMode3, radioMode4, radioMode5, radioMode6, radioMode7, radioGroup1, radioGroup2);
    }
    // Reached only through a break, so missingId holds the view that was being looked up. For
    // example, if radio_mode3 is absent the message ends in "radioMode3", and the later views are
    // never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
