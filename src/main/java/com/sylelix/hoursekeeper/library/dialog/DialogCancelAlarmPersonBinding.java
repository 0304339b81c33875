/*
 * Typed view holder for the dialog_cancel_alarm_person layout, with seven children under a
 * LinearLayout root: cancel and delete buttons, message, user name and user phone texts, an image
 * view and a LinearLayout list item. inflate creates the tree from the layout resource and calls
 * bind. bind finds each child by resource ID one after another and constructs the binding only
 * once all are present. It matches DialogCancelAlarmFingerBinding except that a user phone text
 * takes the place of the finger name text.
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
public final class DialogCancelAlarmPersonBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final Button cancelButton;

    @androidx.annotation.NonNull
    public final Button deleteButton;

    @androidx.annotation.NonNull
    public final TextView msgText;

    @androidx.annotation.NonNull
    public final LinearLayout listItem;

    /**
     * bind requires the user_head_pic view to be an ImageView; any other type makes the assignment
     * there throw ClassCastException.
     */
    @androidx.annotation.NonNull
    public final ImageView userHeadPic;

    @androidx.annotation.NonNull
    public final TextView userNameText;

    @androidx.annotation.NonNull
    public final TextView userPhoneText;

    private DialogCancelAlarmPersonBinding(@androidx.annotation.NonNull LinearLayout rootView,
                                           @androidx.annotation.NonNull Button cancelButton,
                                           @androidx.annotation.NonNull Button deleteButton,
                                           @androidx.annotation.NonNull TextView msgText,
                                           @androidx.annotation.NonNull LinearLayout listItem,
                                           @androidx.annotation.NonNull ImageView userHeadPic,
                                           @androidx.annotation.NonNull TextView userNameText,
                                           @androidx.annotation.NonNull TextView userPhoneText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.msgText = msgText;
        this.listItem = listItem;
        this.userHeadPic = userHeadPic;
        this.userNameText = userNameText;
        this.userPhoneText = userPhoneText;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogCancelAlarmPersonBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent and no attachment; the root is returned detached with default layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogCancelAlarmPersonBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                         @androidx.annotation.Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // parent, if non-null, only provides layout parameters. Attachment happens below and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_cancel_alarm_person, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogCancelAlarmPersonBinding bind(@androidx.annotation.NonNull View rootView) {
        // name of the first missing view, reported when a lookup fails
        String id;
        missingId:
        {
            // Checks run btn_cancel, btn_delete, dialog_msg, list_item, user_head_pic, user_name,
            // user_phone. A layout lacking only user_phone passes six checks and reports
            // userPhone.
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

            id = "userPhone";
            TextView userPhoneText = rootView.findViewById(R.id.user_phone);
            if (userPhoneText == null) {
                break missingId;
            }

            // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
            return new DialogCancelAlarmPersonBinding((LinearLayout) rootView, cancelButton,
                    deleteButton, msgText, listItem, userHeadPic, userNameText, userPhoneText);
        }
        // id here always names the one lookup that failed, since every path out of the block other
        // than the return is a break taken right after id is set.
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
