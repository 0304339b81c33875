/*
 * Binds the dialog_cancel_alarm_finger layout to seven typed fields under a LinearLayout root:
 * cancel and delete buttons, message, finger name and user name texts, an image view and a
 * LinearLayout list item. inflate creates the views from the layout resource and passes the root
 * to bind. bind resolves each child by resource ID in a fixed order and throws at the first one
 * absent. A returned binding therefore has every field non-null, and callers fill in the texts and
 * image through these fields.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

/**
 * cancel alarm dialog
 */
public final class DialogCancelAlarmFingerBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final Button cancelButton;

    /**
     * Looked up as btn_delete, not btn_confirm as in the alert bindings, so code written against
     * those bindings' confirmButton does not carry over unchanged.
     */
    @androidx.annotation.NonNull
    public final Button deleteButton;

    @androidx.annotation.NonNull
    public final TextView msgText;

    @androidx.annotation.NonNull
    public final TextView fingerNameText;

    /**
     * Typed as LinearLayout, so the view with ID list_item must be a LinearLayout; any other type
     * fails with ClassCastException at the assignment in bind.
     */
    @androidx.annotation.NonNull
    public final LinearLayout listItem;

    @androidx.annotation.NonNull
    public final ImageView userHeadPic;

    @androidx.annotation.NonNull
    public final TextView userNameText;

    private DialogCancelAlarmFingerBinding(@androidx.annotation.NonNull LinearLayout rootView,
                                           @androidx.annotation.NonNull Button cancelButton,
                                           @androidx.annotation.NonNull Button deleteButton,
                                           @androidx.annotation.NonNull TextView msgText,
                                           @androidx.annotation.NonNull TextView fingerNameText,
                                           @androidx.annotation.NonNull LinearLayout listItem,
                                           @androidx.annotation.NonNull ImageView userHeadPic,
                                           @androidx.annotation.NonNull TextView userNameText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.msgText = msgText;
        this.fingerNameText = fingerNameText;
        this.listItem = listItem;
        this.userHeadPic = userHeadPic;
        this.userNameText = userNameText;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogCancelAlarmFingerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent, no attachment; the returned root is free-standing.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogCancelAlarmFingerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                         @androidx.annotation.Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Parent, when given, only shapes the layout parameters here; attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_cancel_alarm_finger, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogCancelAlarmFingerBinding bind(@androidx.annotation.NonNull View rootView) {
        // name of the first missing view, reported when a lookup fails
        String id;
        missingId:
        {
            // The order of checks decides the message: with both user_head_pic and user_name
            // missing, userHeadPic is reported because its check comes first.
            id = "btnCancel";
            Button cancelButton = rootView.findViewById(R.id.btn_cancel);
            if (cancelButton == null) {
                break missingId;
            }

            id = "btnDelete";
            Button deleteButton = rootView.findViewById(R.id.btn_delete);
            if (deleteButton == null) {
                break missingId;
            }

            id = "dialogMsg";
            TextView msgText = rootView.findViewById(R.id.dialog_msg);
            if (msgText == null) {
                break missingId;
            }

            id = "fingerName";
            TextView fingerNameText = rootView.findViewById(R.id.finger_name);
            if (fingerNameText == null) {
                break missingId;
            }

            id = "listItem";
            LinearLayout listItem = rootView.findViewById(R.id.list_item);
            if (listItem == null) {
                break missingId;
            }

            id = "userHeadPic";
            ImageView userHeadPic = rootView.findViewById(R.id.user_head_pic);
            if (userHeadPic == null) {
                break missingId;
            }

            id = "userName";
            TextView userNameText = rootView.findViewById(R.id.user_name);
            if (userNameText == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; any other type throws ClassCastException.
            return new DialogCancelAlarmFingerBinding((LinearLayout) rootView, cancelButton,
                    deleteButton, msgText, fingerNameText, listItem, userHeadPic, userNameText);
        }
        // The message carries the camel-case name held in id, not the resource name, for example
        // fingerName for finger_name.
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
