/*
 * Typed handle on the dialog_alert_delete layout: cancel and confirm buttons, message and remarks
 * texts and a scroll view under a LinearLayout root. inflate builds the view tree and forwards it
 * to bind. bind finds each of the five views by resource ID and fails on the first one absent, so
 * a returned object always has every field set. Unlike DialogAlertBinding it has no title, check
 * box or center line field.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

public final class DialogAlertDeleteBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final Button cancelButton;

    @androidx.annotation.NonNull
    public final Button confirmButton;

    @androidx.annotation.NonNull
    public final TextView msgText;

    @androidx.annotation.NonNull
    public final TextView remarksText;

    @androidx.annotation.NonNull
    public final ScrollView scrollView;

    private DialogAlertDeleteBinding(@androidx.annotation.NonNull LinearLayout rootView,
                                     @androidx.annotation.NonNull Button cancelButton,
                                     @androidx.annotation.NonNull Button confirmButton,
                                     @androidx.annotation.NonNull TextView msgText,
                                     @androidx.annotation.NonNull TextView remarksText,
                                     @androidx.annotation.NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.msgText = msgText;
        this.remarksText = remarksText;
        this.scrollView = scrollView;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogAlertDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Shortcut with no parent; the returned root is detached and has default layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogAlertDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                   @androidx.annotation.Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // A non-null parent here supplies layout parameters only. The view is attached below just
        // when attachToParent is true, which then needs parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_alert_delete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogAlertDeleteBinding bind(@androidx.annotation.NonNull View rootView) {
        // name of the first missing view, reported when a lookup fails
        String id;
        missingId:
        {
            // Checks follow the order btn_cancel, btn_confirm, dialog_msg, dialog_remarks,
            // scrollView. The first null sets the reported name, so a layout missing both
            // dialog_msg and scrollView reports dialogMsg.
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

            id = "dialogRemarks";
            TextView remarksText = rootView.findViewById(R.id.dialog_remarks);
            if (remarksText == null) {
                break missingId;
            }

            id = "scrollView";
            ScrollView scrollView = rootView.findViewById(R.id.scrollView);
            if (scrollView == null) {
                break missingId;
            }

            // The root view must be a LinearLayout; another root type makes this cast throw
            // ClassCastException.
            return new DialogAlertDeleteBinding((LinearLayout) rootView, cancelButton, confirmButton,
                    msgText, remarksText, scrollView);
        }
        // Only reached through a break, so id always holds the name of the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
