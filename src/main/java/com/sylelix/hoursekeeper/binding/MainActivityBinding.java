/*
 * Wraps the views of the main_activity layout so callers get typed references instead of repeated
 * lookups. Both inflate overloads build the view tree and hand its root to bind. bind finds each
 * required child by id in a fixed order and passes them all to the private constructor, so a
 * binding exists only once every child has been found. The first absent child ends binding with a
 * NullPointerException that names it.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class MainActivityBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot. It is the view bind received, cast to
   * RelativeLayout, so the layout's top element has to be a RelativeLayout or bind fails with a
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout bottomTabBar;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final TextView deviceText;

  @NonNull
  public final ImageView homeImg;

  @NonNull
  public final TextView homeText;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final ImageView mineImg;

  @NonNull
  public final TextView mineText;

  @NonNull
  public final LinearLayout radiobuttonHome;

  @NonNull
  public final LinearLayout radiobuttonMine;

  @NonNull
  public final LinearLayout radiobuttonMyDevice;

  /**
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private MainActivityBinding(@NonNull RelativeLayout root, @NonNull LinearLayout bottomTabBar,
      @NonNull ImageView deviceImg, @NonNull TextView deviceText, @NonNull ImageView homeImg,
      @NonNull TextView homeText, @NonNull FrameLayout mainFrame, @NonNull ImageView mineImg,
      @NonNull TextView mineText, @NonNull LinearLayout radiobuttonHome, @NonNull LinearLayout radiobuttonMine,
      @NonNull LinearLayout radiobuttonMyDevice) {
    this.root = root;
    this.bottomTabBar = bottomTabBar;
    this.deviceImg = deviceImg;
    this.deviceText = deviceText;
    this.homeImg = homeImg;
    this.homeText = homeText;
    this.mainFrame = mainFrame;
    this.mineImg = mineImg;
    this.mineText = mineText;
    this.radiobuttonHome = radiobuttonHome;
    this.radiobuttonMine = radiobuttonMine;
    this.radiobuttonMyDevice = radiobuttonMyDevice;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout_ attributes are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. That way the
    // value passed to bind is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each lookup records the name reported if its view is missing.
    String missingId;
    // Labeled block: every failed lookup breaks out of it straight to the throw below, carrying
    // the name set just before that lookup. Reaching the return means all eleven views were found.
    missingView: {
      missingId = "bottomTabBar";
      LinearLayout bottomTabBar = rootView.findViewById(R.id.bottom_tab_bar);
      if (bottomTabBar == null) {
        break missingView;
      }

      missingId = "deviceImg";
      ImageView deviceImg = rootView.findViewById(R.id.device_img);
      if (deviceImg == null) {
        break missingView;
      }

      missingId = "deviceText";
      TextView deviceText = rootView.findViewById(R.id.device_text);
      if (deviceText == null) {
        break missingView;
      }

      missingId = "homeImg";
      ImageView homeImg = rootView.findViewById(R.id.home_img);
      if (homeImg == null) {
        break missingView;
      }

      missingId = "homeText";
      TextView homeText = rootView.findViewById(R.id.home_text);
      if (homeText == null) {
        break missingView;
      }

      missingId = "mainFrame";
      FrameLayout mainFrame = rootView.findViewById(R.id.main_frame);
      if (mainFrame == null) {
        break missingView;
      }

      missingId = "mineImg";
      ImageView mineImg = rootView.findViewById(R.id.mine_img);
      if (mineImg == null) {
        break missingView;
      }

      missingId = "mineText";
      TextView mineText = rootView.findViewById(R.id.mine_text);
      if (mineText == null) {
        break missingView;
      }

      missingId = "radiobuttonHome";
      LinearLayout radiobuttonHome = rootView.findViewById(R.id.radiobutton_home);
      if (radiobuttonHome == null) {
        break missingView;
      }

      missingId = "radiobuttonMine";
      LinearLayout radiobuttonMine = rootView.findViewById(R.id.radiobutton_mine);
      if (radiobuttonMine == null) {
        break missingView;
      }

      missingId = "radiobuttonMyDevice";
      LinearLayout radiobuttonMyDevice = rootView.findViewById(R.id.radiobutton_my_device);
      if (radiobuttonMyDevice == null) {
        break missingView;
      }

      return new MainActivityBinding((RelativeLayout) rootView, bottomTabBar, deviceImg, deviceText,
          homeImg, homeText, mainFrame, mineImg, mineText, radiobuttonHome, radiobuttonMine,
          radiobuttonMyDevice);
    }
    // For example, if bottom_tab_bar and both device views exist but home_img does not, missingId
    // is "homeImg" and the message ends with that name. Views after it are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
