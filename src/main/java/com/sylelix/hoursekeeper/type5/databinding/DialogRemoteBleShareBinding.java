/*
 * Binds the dialog_remote_ble_share layout to two typed fields, the ImageView btnClose and the
 * LinearLayout llWechat, and keeps the LinearLayout root for getRoot. Inflating always ends in
 * bind, which checks both IDs before building the object.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class DialogRemoteBleShareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final LinearLayout llWechat;

    private DialogRemoteBleShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull LinearLayout llWechat) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.llWechat = llWechat;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogRemoteBleShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRemoteBleShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_remote_ble_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * btn_close is looked up first. If it is absent, the message names btnClose even when
     * ll_wechat is missing too; llWechat is reported only when btnClose was found.
     */
    @NonNull
    public static DialogRemoteBleShareBinding bind(@NonNull View rootView) {
        String missingId;
        ImageView btnClose = (ImageView) rootView.findViewById(R.id.btn_close);
        if (btnClose != null) {
            LinearLayout llWechat = (LinearLayout) rootView.findViewById(R.id.ll_wechat);
            if (llWechat != null) {
                return new DialogRemoteBleShareBinding((LinearLayout) rootView, btnClose, llWechat);
            }
            missingId = "llWechat";
        } else {
            missingId = "btnClose";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
