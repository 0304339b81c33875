/*
 * Wraps the views of the capture_activity layout so callers reach them through typed fields
 * instead of repeated lookups. Either inflate overload creates the view tree and hands it to bind.
 * bind looks up nine child views in a fixed order and either builds an instance holding them or
 * throws a NullPointerException naming the first one absent. getRoot returns the top
 * RelativeLayout. Every reference is final and set at construction, so an instance stays tied to
 * the one tree it was built from.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class CaptureActivityBinding implements ViewBinding {
    /**
     * The top of the inflated tree, kept private and exposed only through getRoot, which the
     * ViewBinding interface requires.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout captureContainer;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final CheckBox ibCaptureLight;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final LinearLayout llCaptureBottom;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView scanTip;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * Private, so instances come only from bind, which checks that each view is non-null before
     * calling it.
     */
    private CaptureActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout captureContainer, @NonNull FrameLayout flContainer,
            @NonNull CheckBox ibCaptureLight, @NonNull ImageView imageView3,
            @NonNull LinearLayout llCaptureBottom, @NonNull LinearLayout rootLayout, @NonNull TextView scanTip,
            @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.captureContainer = captureContainer;
        this.flContainer = flContainer;
        this.ibCaptureLight = ibCaptureLight;
        this.imageView3 = imageView3;
        this.llCaptureBottom = llCaptureBottom;
        this.rootLayout = rootLayout;
        this.scanTip = scanTip;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @NonNull
    public static CaptureActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CaptureActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the inflater never attaches the root itself. A non-null parent is still
        // given so the root's layout parameters can be generated from it, and attachment happens
        // just below only when requested.
        View root = inflater.inflate(R.layout.capture_activity, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because it is dereferenced
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CaptureActivityBinding bind(@NonNull View rootView) {
        // Each lookup records the name reported if that view is missing.
        String missingId;
        // Labeled block: every failed lookup breaks out to the throw below, and only a full set of
        // non-null views reaches the return inside.
        missingId: {
            missingId = "captureContainer";
            RelativeLayout captureContainer = rootView.findViewById(R.id.capture_container);
            if (captureContainer == null) {
                break missingId;
            }

            // The reported name follows the layout id fl_my_container, so a failure reads
            // "flMyContainer" although the field is flContainer.
            missingId = "flMyContainer";
            FrameLayout flContainer = rootView.findViewById(R.id.fl_my_container);
            if (flContainer == null) {
                break missingId;
            }

            missingId = "ibCaptureLight";
            CheckBox ibCaptureLight = rootView.findViewById(R.id.ib_capture_light);
            if (ibCaptureLight == null) {
                break missingId;
            }

            missingId = "imageView3";
            ImageView imageView3 = rootView.findViewById(R.id.imageView3);
            if (imageView3 == null) {
                break missingId;
            }

            missingId = "llCaptureBottom";
            LinearLayout llCaptureBottom = rootView.findViewById(R.id.ll_capture_bottom);
            if (llCaptureBottom == null) {
                break missingId;
            }

            missingId = "rootLayout";
            LinearLayout rootLayout = rootView.findViewById(R.id.root_layout);
            if (rootLayout == null) {
                break missingId;
            }

            missingId = "scanTip";
            TextView scanTip = rootView.findViewById(R.id.scan_tip);
            if (scanTip == null) {
                break missingId;
            }

            missingId = "toolbar";
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            missingId = "toolbarTitle";
            TextView toolbarTitle = rootView.findViewById(R.id.toolbar_title);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The cast assumes the root is a RelativeLayout; any other root type raises
            // ClassCastException here, after all nine lookups have succeeded.
            return new CaptureActivityBinding((RelativeLayout) rootView, captureContainer,
                    flContainer, ibCaptureLight, imageView3, llCaptureBottom, rootLayout,
                    scanTip, toolbar, toolbarTitle);
        }
        // Reached only through a break. The message names the first missing view in lookup order;
        // with both scanTip and toolbar absent it reads "Missing required view with ID: scanTip".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
