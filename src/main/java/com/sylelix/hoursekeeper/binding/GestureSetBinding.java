/*
 * Binds the activity_set_gestrue_password layout to a RelativeTitleBar, three TextViews, an
 * UnlockView and nine plain View fields, point1 to point9. inflate builds the tree and passes it
 * to bind. bind checks fourteen child ids in a fixed order and constructs the instance only if all
 * are found; the first missing one is named in a NullPointerException. All references are final
 * and set once.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.view.UnlockView;

public final class GestureSetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeTitleBar titleBar;

    @NonNull
    public final TextView tvGestrue;

    @NonNull
    public final TextView tvSkip;

    @NonNull
    public final TextView tvText;

    @NonNull
    public final UnlockView unlock;

    /**
     * Declared as View, so any view type under v_p1 satisfies bind; callers needing a subtype must
     * cast it themselves.
     */
    @NonNull
    public final View point1;

    @NonNull
    public final View point2;

    @NonNull
    public final View point3;

    @NonNull
    public final View point4;

    @NonNull
    public final View point5;

    @NonNull
    public final View point6;

    @NonNull
    public final View point7;

    @NonNull
    public final View point8;

    @NonNull
    public final View point9;

    /**
     * Takes nine View parameters in a row, and bind passes point1 to point9 in order. Because all
     * share one type, a reordering would compile but misassign them.
     */
    private GestureSetBinding(@NonNull LinearLayout rootView, @NonNull RelativeTitleBar titleBar,
            @NonNull TextView tvGestrue, @NonNull TextView tvSkip, @NonNull TextView tvText,
            @NonNull UnlockView unlock, @NonNull View point1, @NonNull View point2, @NonNull View point3,
            @NonNull View point4, @NonNull View point5, @NonNull View point6, @NonNull View point7, @NonNull View point8,
            @NonNull View point9) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tvGestrue = tvGestrue;
        this.tvSkip = tvSkip;
        this.tvText = tvText;
        this.unlock = unlock;
        this.point1 = point1;
        this.point2 = point2;
        this.point3 = point3;
        this.point4 = point4;
        this.point5 = point5;
        this.point6 = point6;
        this.point7 = point7;
        this.point8 = point8;
        this.point9 = point9;
    }

    @NonNull
    public static GestureSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GestureSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false for attachment, so the decision rests on attachToParent below.
        View root = inflater.inflate(R.layout.activity_set_gestrue_password, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GestureSetBinding bind(@NonNull View rootView) {
        // Each lookup records the name reported if that view is missing.
        String missingId;
        // Lookups run titleBar, the three TextViews, unlock, then the nine points; a break at any
        // step skips every later lookup.
        missingId: {
            missingId = "titleBar";
            RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
            if (titleBar == null) {
                break missingId;
            }

            missingId = "tvGestrue";
            TextView tvGestrue = rootView.findViewById(R.id.tv_gestrue);
            if (tvGestrue == null) {
                break missingId;
            }

            missingId = "tvSkip";
            TextView tvSkip = rootView.findViewById(R.id.tv_skip);
            if (tvSkip == null) {
                break missingId;
            }

            missingId = "tvText";
            TextView tvText = rootView.findViewById(R.id.tv_text);
            if (tvText == null) {
                break missingId;
            }

            missingId = "unlock";
            UnlockView unlock = rootView.findViewById(R.id.unlock);
            if (unlock == null) {
                break missingId;
            }

            // The reported name follows the id v_p1, so a failure reads "vP1" though the field is
            // point1; the same holds for vP2 to vP9.
            missingId = "vP1";
            View point1 = rootView.findViewById(R.id.v_p1);
            if (point1 == null) {
                break missingId;
            }

            missingId = "vP2";
            View point2 = rootView.findViewById(R.id.v_p2);
            if (point2 == null) {
                break missingId;
            }

            missingId = "vP3";
            View point3 = rootView.findViewById(R.id.v_p3);
            if (point3 == null) {
                break missingId;
            }

            missingId = "vP4";
            View point4 = rootView.findViewById(R.id.v_p4);
            if (point4 == null) {
                break missingId;
            }

            missingId = "vP5";
            View point5 = rootView.findViewById(R.id.v_p5);
            if (point5 == null) {
                break missingId;
            }

            missingId = "vP6";
            View point6 = rootView.findViewById(R.id.v_p6);
            if (point6 == null) {
                break missingId;
            }

            missingId = "vP7";
            View point7 = rootView.findViewById(R.id.v_p7);
            if (point7 == null) {
                break missingId;
            }

            missingId = "vP8";
            View point8 = rootView.findViewById(R.id.v_p8);
            if (point8 == null) {
                break missingId;
            }

            missingId = "vP9";
            View point9 = rootView.findViewById(R.id.v_p9);
            if (point9 == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after all fourteen lookups succeed; any other
            // root type throws ClassCastException.
            return new GestureSetBinding((LinearLayout) rootView, titleBar, tvGestrue, tvSkip,
                    tvText, unlock, point1, point2, point3, point4, point5, point6, point7, point8,
                    point9);
        }
        // Example: if v_p5 and v_p9 are both absent, only "Missing required view with ID: vP5" is
        // reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
