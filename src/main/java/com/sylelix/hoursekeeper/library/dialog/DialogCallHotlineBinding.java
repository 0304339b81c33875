/*
 * Exposes the views of the dialog_call_hotline layout as final fields: cancel and confirm buttons,
 * message, remarks and title texts, and a center line view, all inside a LinearLayout root.
 * inflate turns the layout resource into views and calls bind. bind finds each of the six children
 * by resource ID in turn and builds the binding only when every lookup returns a view. Callers
 * then set texts and click listeners through these fields on the same view instances that are
 * displayed.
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
 * 拨打服务热线
 */
public final class DialogCallHotlineBinding implements ViewBinding {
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
    public final TextView titleText;

    /**
     * Typed only as View, so without a cast only generic View operations such as visibility are
     * available.
     */
    @androidx.annotation.NonNull
    public final View lineCenter;

    private DialogCallHotlineBinding(@androidx.annotation.NonNull LinearLayout rootView,
                                     @androidx.annotation.NonNull Button cancelButton,
                                     @androidx.annotation.NonNull Button confirmButton,
                                     @androidx.annotation.NonNull TextView msgText,
                                     @androidx.annotation.NonNull TextView remarksText,
                                     @androidx.annotation.NonNull TextView titleText,
                                     @androidx.annotation.NonNull View lineCenter) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.msgText = msgText;
        this.remarksText = remarksText;
        this.titleText = titleText;
        this.lineCenter = lineCenter;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogCallHotlineBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent and no attach: the root comes back detached with default layout parameters.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogCallHotlineBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                   @androidx.annotation.Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflating against parent without attaching yields layout parameters suited to that
        // parent. When attachToParent is true, parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.dialog_call_hotline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogCallHotlineBinding bind(@androidx.annotation.NonNull View rootView) {
        // name of the first missing view, reported when a lookup fails
        String id;
        missingId:
        {
            // Each failed lookup breaks out with id naming that view. For example, if only
            // line_center is missing, the first five checks pass and the exception names
            // lineCenter.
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

            id = "dialogTitle";
            TextView titleText = rootView.findViewById(R.id.dialog_title);
            if (titleText == null) {
                break missingId;
            }

            id = "lineCenter";
            View lineCenter = rootView.findViewById(R.id.line_center);
            if (lineCenter == null) {
                break missingId;
            }

            // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
            return new DialogCallHotlineBinding((LinearLayout) rootView, cancelButton, confirmButton,
                    msgText, remarksText, titleText, lineCenter);
        }
        // Thrown only when a required view is absent; nothing partially bound is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
