/*
 * Gives typed access to the six child views of the type5_activity_fast_fingerprint layout. Among
 * them are a ListView, a RelativeTitleBar from the shared assets module and two SmartRefreshLayout
 * containers. Inflating always goes through bind, which finds each view by ID and returns an
 * object only if all six exist, so every public field of a built instance can be used without null
 * checks.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class Type5ActivityFastFingerprintBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView fastFingerprintListview;

    /**
     * llNoMessage and refreshLayout share the SmartRefreshLayout type but come from the distinct
     * IDs ll_no_message and refreshLayout, so they are separate views.
     */
    @NonNull
    public final SmartRefreshLayout llNoMessage;

    /**
     * Found by the ID ll_root. Because findViewById checks the view it is called on as well as its
     * descendants, this is the same object as rootView if the top element carries that ID.
     */
    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RelativeTitleBar titleBar;

    @NonNull
    public final TextView tvNotice;

    /**
     * Private; bind calls it only after all six lookups succeed.
     */
    private Type5ActivityFastFingerprintBinding(@NonNull LinearLayout rootView, @NonNull ListView fastFingerprintListview, @NonNull SmartRefreshLayout llNoMessage, @NonNull LinearLayout llRoot, @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeTitleBar titleBar, @NonNull TextView tvNotice) {
        this.rootView = rootView;
        this.fastFingerprintListview = fastFingerprintListview;
        this.llNoMessage = llNoMessage;
        this.llRoot = llRoot;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.tvNotice = tvNotice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static Type5ActivityFastFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since the root is attached with addView after
     * inflation rather than by the inflater.
     */
    @NonNull
    public static Type5ActivityFastFingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.type5_activity_fast_fingerprint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups follow the field order and stop at the first miss. For example, a layout missing
     * both refreshLayout and tv_notice fails with "Missing required view with ID: refreshLayout".
     * Here the resource ID refreshLayout matches the field name, unlike the snake_case IDs.
     */
    @NonNull
    public static Type5ActivityFastFingerprintBinding bind(@NonNull View rootView) {
        String missingId;
        ListView fastFingerprintListview = (ListView) rootView.findViewById(R.id.fast_fingerprint_listview);
        if (fastFingerprintListview != null) {
            SmartRefreshLayout llNoMessage = (SmartRefreshLayout) rootView.findViewById(R.id.ll_no_message);
            if (llNoMessage != null) {
                LinearLayout llRoot = (LinearLayout) rootView.findViewById(R.id.ll_root);
                if (llRoot != null) {
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
                    if (refreshLayout != null) {
                        RelativeTitleBar titleBar = (RelativeTitleBar) rootView.findViewById(R.id.title_bar);
                        if (titleBar != null) {
                            TextView tvNotice = (TextView) rootView.findViewById(R.id.tv_notice);
                            if (tvNotice != null) {
                                return new Type5ActivityFastFingerprintBinding((LinearLayout) rootView, fastFingerprintListview, llNoMessage, llRoot, refreshLayout, titleBar, tvNotice);
                            }
                            missingId = "tvNotice";
                        } else {
                            missingId = "titleBar";
                        }
                    } else {
                        missingId = "refreshLayout";
                    }
                } else {
                    missingId = "llRoot";
                }
            } else {
                missingId = "llNoMessage";
            }
        } else {
            missingId = "fastFingerprintListview";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
