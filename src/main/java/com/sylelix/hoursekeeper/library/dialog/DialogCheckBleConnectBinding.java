/*
 * Binds the dialog_check_ble_connect layout, which has three children under a LinearLayout root:
 * cancel and confirm buttons and a message text. inflate builds the view tree and passes it to
 * bind. bind looks each child up by resource ID and throws at the first absent one, so callers get
 * either all three views or an exception.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

/**
 * 检查蓝牙连接
 */
public final class DialogCheckBleConnectBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final Button cancelButton;

    @androidx.annotation.NonNull
    public final Button confirmButton;

    @androidx.annotation.NonNull
    public final TextView msgText;

    private DialogCheckBleConnectBinding(@androidx.annotation.NonNull LinearLayout rootView,
                                         @androidx.annotation.NonNull Button cancelButton,
                                         @androidx.annotation.NonNull Button confirmButton,
                                         @androidx.annotation.NonNull TextView msgText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.msgText = msgText;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogCheckBleConnectBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent and no attachment; the caller receives a detached root.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogCheckBleConnectBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                       @androidx.annotation.Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflating with the parent but attach false gives the root layout parameters matching
        // that parent; with attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_check_ble_connect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogCheckBleConnectBinding bind(@androidx.annotation.NonNull View rootView) {
        // name of the first missing view, reported when a lookup fails
        String id;
        missingId:
        {
            // If, say, btn_confirm is missing, id is left as btnConfirm when the break occurs and
            // the exception reports that name.
            id = "btnCancel";
            Button cancelButton = rootView.findViewById(R.id.btn_cancel);
            if (cancelButton == null) {
                break missingId;
            }

            id = "btnConfirm";
            Button confirmButton = rootView.findViewById(R.id.btn_confirm);
            if (confirmButton == null) {
                break missingId;
            }

            id = "dialogMsg";
            TextView msgText = rootView.findViewById(R.id.dialog_msg);
            if (msgText == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; another type throws ClassCastException.
            return new DialogCheckBleConnectBinding((LinearLayout) rootView, cancelButton,
                    confirmButton, msgText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
