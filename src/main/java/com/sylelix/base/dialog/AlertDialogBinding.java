/*
 * View binding for the alert dialog layout. It inflates or receives a root LinearLayout, looks up
 * its seven child views by id once, and exposes them as final fields. inflate always inflates
 * unattached, attaches afterwards when asked, then delegates to bind. bind fails at once with a
 * NullPointerException naming the first view it cannot find.
 */
package com.sylelix.base.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.base.R;

public final class AlertDialogBinding implements ViewBinding {
    /**
     * bind casts the given root to LinearLayout, so the layout root must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final TextView dialogMsg;

    @NonNull
    public final TextView dialogRemarks;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final View lineCenter;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Private, so instances come only from bind after every view has been found.
     */
    private AlertDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnConfirm, @NonNull TextView dialogMsg, @NonNull TextView dialogRemarks,
            @NonNull TextView dialogTitle, @NonNull View lineCenter, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.dialogMsg = dialogMsg;
        this.dialogRemarks = dialogRemarks;
        this.dialogTitle = dialogTitle;
        this.lineCenter = lineCenter;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout params declared on the XML root are not applied to the returned
        // view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the root itself, which is then added by
        // hand. Passing attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertDialogBinding bind(@NonNull View rootView) {
        String missingId;
        // Each failed lookup records the field name and breaks out of this labelled block.
        // Reaching the end of the block means every view exists, and the binding is returned.
        missingId: {
            // Views are checked in field order, and only the first missing one is reported.
            Button btnCancel = rootView.findViewById(R.id.btn_cancel);
            if (btnCancel == null) {
                missingId = "btnCancel";
                break missingId;
            }

            Button btnConfirm = rootView.findViewById(R.id.btn_confirm);
            if (btnConfirm == null) {
                missingId = "btnConfirm";
                break missingId;
            }

            TextView dialogMsg = rootView.findViewById(R.id.dialog_msg);
            if (dialogMsg == null) {
                missingId = "dialogMsg";
                break missingId;
            }

            TextView dialogRemarks = rootView.findViewById(R.id.dialog_remarks);
            if (dialogRemarks == null) {
                missingId = "dialogRemarks";
                break missingId;
            }

            TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
            if (dialogTitle == null) {
                missingId = "dialogTitle";
                break missingId;
            }

            View lineCenter = rootView.findViewById(R.id.line_center);
            if (lineCenter == null) {
                missingId = "lineCenter";
                break missingId;
            }

            ScrollView scrollView = rootView.findViewById(R.id.scrollView);
            if (scrollView == null) {
                missingId = "scrollView";
                break missingId;
            }

            // A root that is not a LinearLayout fails here with ClassCastException instead of the
            // missing-id error.
            return new AlertDialogBinding((LinearLayout) rootView, btnCancel, btnConfirm,
                    dialogMsg, dialogRemarks, dialogTitle, lineCenter, scrollView);
        }
        // Reached only through a break, so missingId is always assigned. Example message: Missing
        // required view with ID: dialogMsg.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
