/*
 * Binds the activity_universal_mode layout to a RecyclerView, a TextView, a RelativeTitleBar and
 * an ImageView under a LinearLayout root. inflate creates the tree and passes it to bind. bind
 * finds the four children in order, returns a new instance only when all exist, and otherwise
 * throws a NullPointerException naming the first absent view.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.R;

public final class UniversalModeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * No adapter is attached here; the RecyclerView is handed over exactly as inflated.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView scanBtn;

    @NonNull
    public final RelativeTitleBar titleBar;

    @NonNull
    public final ImageView waitAnimation;

    /**
     * Only bind calls this, after all four lookups returned non-null.
     */
    private UniversalModeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recycler,
            @NonNull TextView scanBtn, @NonNull RelativeTitleBar titleBar, @NonNull ImageView waitAnimation) {
        this.rootView = rootView;
        this.recycler = recycler;
        this.scanBtn = scanBtn;
        this.titleBar = titleBar;
        this.waitAnimation = waitAnimation;
    }

    @NonNull
    public static UniversalModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the full form with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UniversalModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is passed as false; parent, if given, only shapes the root's layout
        // parameters.
        View root = inflater.inflate(R.layout.activity_universal_mode, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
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
    public static UniversalModeBinding bind(@NonNull View rootView) {
        // Each lookup records the name reported if that view is missing.
        String missingId;
        // Each break skips the remaining lookups and the return.
        missingId: {
            missingId = "recycler";
            RecyclerView recycler = rootView.findViewById(R.id.recycler);
            if (recycler == null) {
                break missingId;
            }

            missingId = "scanBtn";
            TextView scanBtn = rootView.findViewById(R.id.scan_btn);
            if (scanBtn == null) {
                break missingId;
            }

            missingId = "titleBar";
            RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
            if (titleBar == null) {
                break missingId;
            }

            missingId = "waitAnimation";
            ImageView waitAnimation = rootView.findViewById(R.id.wait_animation);
            if (waitAnimation == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new UniversalModeBinding((LinearLayout) rootView, recycler, scanBtn, titleBar,
                    waitAnimation);
        }
        // Example: a missing wait_animation gives "Missing required view with ID: waitAnimation".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
