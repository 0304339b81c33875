/*
 * Wraps the dialog_delete_account_sms layout in typed fields under a LinearLayout root. The fields
 * are cancel and confirm buttons, a title text, a center line view, an ImageView and a TextView
 * with IDs phone_get_code and phone_get_code_text, and an EditText with ID sms_code. inflate
 * creates the view tree and hands it to bind. bind resolves these seven children in order and
 * throws at the first missing one. Text the user enters is read through smsCodeEdit.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

/**
 * Delete account enter SMS dialog
 */
public final class DialogDeleteAccountSmsBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final Button cancelButton;

    @androidx.annotation.NonNull
    public final Button confirmButton;

    @androidx.annotation.NonNull
    public final TextView titleText;

    @androidx.annotation.NonNull
    public final View lineCenter;

    /**
     * phone_get_code is bound as an ImageView and phone_get_code_text as a TextView. Both IDs must
     * have these types in the layout, or the assignments in bind throw ClassCastException.
     */
    @androidx.annotation.NonNull
    public final ImageView phoneGetCode;

    @androidx.annotation.NonNull
    public final TextView phoneGetCodeText;

    /**
     * Its getText() holds whatever the user typed; the binding itself neither reads nor validates
     * it.
     */
    @androidx.annotation.NonNull
    public final EditText smsCodeEdit;

    private DialogDeleteAccountSmsBinding(@androidx.annotation.NonNull LinearLayout rootView,
                                          @androidx.annotation.NonNull Button cancelButton,
                                          @androidx.annotation.NonNull Button confirmButton,
                                          @androidx.annotation.NonNull TextView titleText,
                                          @androidx.annotation.NonNull View lineCenter,
                                          @androidx.annotation.NonNull ImageView phoneGetCode,
                                          @androidx.annotation.NonNull TextView phoneGetCodeText,
                                          @androidx.annotation.NonNull EditText smsCodeEdit) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.titleText = titleText;
        this.lineCenter = lineCenter;
        this.phoneGetCode = phoneGetCode;
        this.phoneGetCodeText = phoneGetCodeText;
        this.smsCodeEdit = smsCodeEdit;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogDeleteAccountSmsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent and no attachment; the root is returned detached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogDeleteAccountSmsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                        @androidx.annotation.Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Given a parent, the inflater only derives layout parameters from it; attachToParent true
        // with a null parent fails at addView below.
        View root = inflater.inflate(R.layout.dialog_delete_account_sms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogDeleteAccountSmsBinding bind(@androidx.annotation.NonNull View rootView) {
        // name of the first missing view, reported when a lookup fails
        String id;
        missingId:
        {
            // Seven checks run in order. For instance, a layout missing sms_code but having the
            // other six fails last and reports smsCode.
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

            id = "phoneGetCode";
            ImageView phoneGetCode = rootView.findViewById(R.id.phone_get_code);
            if (phoneGetCode == null) {
                break missingId;
            }

            id = "phoneGetCodeText";
            TextView phoneGetCodeText = rootView.findViewById(R.id.phone_get_code_text);
            if (phoneGetCodeText == null) {
                break missingId;
            }

            id = "smsCode";
            EditText smsCodeEdit = rootView.findViewById(R.id.sms_code);
            if (smsCodeEdit == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; any other root type throws
            // ClassCastException.
            return new DialogDeleteAccountSmsBinding((LinearLayout) rootView, cancelButton,
                    confirmButton, titleText, lineCenter, phoneGetCode, phoneGetCodeText, smsCodeEdit);
        }
        // The exception carries the camel-case name in id, for example phoneGetCodeText rather
        // than phone_get_code_text.
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
