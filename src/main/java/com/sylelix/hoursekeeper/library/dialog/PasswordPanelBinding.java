/*
 * Wraps the dialog_password_panel layout, exposing its root LinearLayout, the clearAll button, the
 * clearOne FrameLayout, the nameText view, ten buttons num0 through num9 and the
 * passwordInputLayout container. inflate creates the tree and hands it to bind, which performs
 * fourteen ID lookups in a fixed order and throws NullPointerException at the first one that
 * returns null. Each field is final and filled once by the private constructor, so a binding
 * exists only when every child was found.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

public final class PasswordPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button clearAll;

  /**
   * Typed as FrameLayout rather than Button. If the view with ID clear_one is of another type,
   * bind throws ClassCastException at the assignment.
   */
  @NonNull
  public final FrameLayout clearOne;

  /**
   * Filled from the view with ID name. The field is called nameText, but the lookup and any error
   * message use name.
   */
  @NonNull
  public final TextView nameText;

  /**
   * num0 through num9 are separate fields rather than an array, and each is found by its own num_N
   * ID.
   */
  @NonNull
  public final Button num0;

  @NonNull
  public final Button num1;

  @NonNull
  public final Button num2;

  @NonNull
  public final Button num3;

  @NonNull
  public final Button num4;

  @NonNull
  public final Button num5;

  @NonNull
  public final Button num6;

  @NonNull
  public final Button num7;

  @NonNull
  public final Button num8;

  @NonNull
  public final Button num9;

  @NonNull
  public final LinearLayout passwordInputLayout;

  private PasswordPanelBinding(@NonNull LinearLayout root, @NonNull Button clearAll,
      @NonNull FrameLayout clearOne, @NonNull TextView nameText, @NonNull Button num0,
      @NonNull Button num1, @NonNull Button num2, @NonNull Button num3, @NonNull Button num4,
      @NonNull Button num5, @NonNull Button num6, @NonNull Button num7, @NonNull Button num8,
      @NonNull Button num9, @NonNull LinearLayout passwordInputLayout) {
    this.root = root;
    this.clearAll = clearAll;
    this.clearOne = clearOne;
    this.nameText = nameText;
    this.num0 = num0;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.num6 = num6;
    this.num7 = num7;
    this.num8 = num8;
    this.num9 = num9;
    this.passwordInputLayout = passwordInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PasswordPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which leaves a detached root without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes layout params. The root joins parent through addView below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_password_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordPanelBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its field name set for the exception message.
    String missingId;
    missingId: {
      missingId = "clearAll";
      Button clearAll = rootView.findViewById(R.id.clear_all);
      if (clearAll == null) {
        break missingId;
      }

      missingId = "clearOne";
      FrameLayout clearOne = rootView.findViewById(R.id.clear_one);
      if (clearOne == null) {
        break missingId;
      }

      // The label set here is name, so a missing R.id.name reports "name" rather than nameText.
      missingId = "name";
      TextView nameText = rootView.findViewById(R.id.name);
      if (nameText == null) {
        break missingId;
      }

      // Digit buttons are checked from num0 upward. If num3 and num7 are both missing, the message
      // names num3.
      missingId = "num0";
      Button num0 = rootView.findViewById(R.id.num_0);
      if (num0 == null) {
        break missingId;
      }

      missingId = "num1";
      Button num1 = rootView.findViewById(R.id.num_1);
      if (num1 == null) {
        break missingId;
      }

      missingId = "num2";
      Button num2 = rootView.findViewById(R.id.num_2);
      if (num2 == null) {
        break missingId;
      }

      missingId = "num3";
      Button num3 = rootView.findViewById(R.id.num_3);
      if (num3 == null) {
        break missingId;
      }

      missingId = "num4";
      Button num4 = rootView.findViewById(R.id.num_4);
      if (num4 == null) {
        break missingId;
      }

      missingId = "num5";
      Button num5 = rootView.findViewById(R.id.num_5);
      if (num5 == null) {
        break missingId;
      }

      missingId = "num6";
      Button num6 = rootView.findViewById(R.id.num_6);
      if (num6 == null) {
        break missingId;
      }

      missingId = "num7";
      Button num7 = rootView.findViewById(R.id.num_7);
      if (num7 == null) {
        break missingId;
      }

      missingId = "num8";
      Button num8 = rootView.findViewById(R.id.num_8);
      if (num8 == null) {
        break missingId;
      }

      missingId = "num9";
      Button num9 = rootView.findViewById(R.id.num_9);
      if (num9 == null) {
        break missingId;
      }

      missingId = "passwordInputLayout";
      LinearLayout passwordInputLayout = rootView.findViewById(R.id.password_input_layout);
      if (passwordInputLayout == null) {
        break missingId;
      }

      // The root cast happens only after all fourteen lookups pass. A root that is not a
      // LinearLayout throws ClassCastException.
      return new PasswordPanelBinding((LinearLayout) rootView, clearAll, clearOne, nameText, num0,
          num1, num2, num3, num4, num5, num6, num7, num8, num9, passwordInputLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
