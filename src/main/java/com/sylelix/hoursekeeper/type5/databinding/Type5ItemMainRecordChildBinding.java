/*
 * Binds the child row of a main record: a LinearLayout root with two images, a bottom view and two
 * TextViews for text and time. The inflate overloads produce the root and pass it to bind. bind
 * looks up the five children by id in field order, then either builds the holder with its final
 * fields or throws naming the first missing child.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class Type5ItemMainRecordChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView capture;

  /**
   * Typed as a plain View, so a view of any class with id l_bottom satisfies the lookup. The
   * message center child binding casts a view of the same id to TextView instead.
   */
  @NonNull
  public final View lBottom;

  @NonNull
  public final ImageView recordImg;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTime;

  private Type5ItemMainRecordChildBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView capture, @NonNull View lBottom, @NonNull ImageView recordImg,
      @NonNull TextView tvText, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.capture = capture;
    this.lBottom = lBottom;
    this.recordImg = recordImg;
    this.tvText = tvText;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5ItemMainRecordChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5ItemMainRecordChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. attachToParent true requires a non-null parent, which then receives the
    // view through addView.
    View root = inflater.inflate(R.layout.type5_item_main_record_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5ItemMainRecordChildBinding bind(@NonNull View rootView) {
    String missingName;
    // For example, a layout without l_bottom leaves missingName at "lBottom". recordImg, tvText
    // and tvTime are then never looked up, and the throw reports "lBottom".
    missingId: {
      missingName = "capture";
      ImageView capture = rootView.findViewById(R.id.capture);
      if (capture == null) {
        break missingId;
      }

      missingName = "lBottom";
      View lBottom = rootView.findViewById(R.id.l_bottom);
      if (lBottom == null) {
        break missingId;
      }

      missingName = "recordImg";
      ImageView recordImg = rootView.findViewById(R.id.record_img);
      if (recordImg == null) {
        break missingId;
      }

      missingName = "tvText";
      TextView tvText = rootView.findViewById(R.id.tv_text);
      if (tvText == null) {
        break missingId;
      }

      missingName = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      return new Type5ItemMainRecordChildBinding((LinearLayout) rootView, capture, lBottom,
          recordImg, tvText, tvTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
