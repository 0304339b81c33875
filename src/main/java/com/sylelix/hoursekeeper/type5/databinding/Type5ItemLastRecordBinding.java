/*
 * Binds the last record item layout, a RelativeLayout root with an image and three TextViews for
 * day, text and time. The inflate overloads create the view and forward it to bind. bind resolves
 * the four children by id in field order and builds the holder. It throws NullPointerException
 * naming the first child it could not find.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class Type5ItemLastRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView recordImg;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTime;

  private Type5ItemLastRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView recordImg, @NonNull TextView tvDay, @NonNull TextView tvText,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.recordImg = recordImg;
    this.tvDay = tvDay;
    this.tvText = tvText;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Type5ItemLastRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Type5ItemLastRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with the add below attaching the view only on request. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.type5_item_last_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Type5ItemLastRecordBinding bind(@NonNull View rootView) {
    String missingName;
    // For example, if tv_text is absent, recordImg and tvDay are found and missingName becomes
    // "tvText". The break then skips the tvTime lookup, and the thrown message ends in "tvText".
    missingId: {
      missingName = "recordImg";
      ImageView recordImg = rootView.findViewById(R.id.record_img);
      if (recordImg == null) {
        break missingId;
      }

      missingName = "tvDay";
      TextView tvDay = rootView.findViewById(R.id.tv_day);
      if (tvDay == null) {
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

      // The cast requires a RelativeLayout root, matching the type getRoot returns.
      return new Type5ItemLastRecordBinding((RelativeLayout) rootView, recordImg, tvDay, tvText,
          tvTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
