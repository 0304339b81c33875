/*
 * Holds typed references to the views of the change_pass_activity layout: three EditTexts, three
 * CheckBoxes, two TextViews and one LinearLayout. inflate builds the tree from that layout and
 * passes it to bind. bind resolves the nine children in field order and constructs the instance
 * only when all exist; otherwise it throws a NullPointerException naming the first missing one.
 * Fields are final, so the binding always points at the tree it was built from.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class ChangePassBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView forgetPwdBtn;

    /**
     * Typed as LinearLayout; if the view under iv_back is another class, the assignment in bind
     * throws ClassCastException rather than yielding null.
     */
    @NonNull
    public final LinearLayout ivBack;

    @NonNull
    public final EditText passwordNew;

    @NonNull
    public final EditText passwordNewConfirm;

    @NonNull
    public final EditText passwordOld;

    @NonNull
    public final CheckBox passwordUndisplayCheckboxNew;

    @NonNull
    public final CheckBox passwordUndisplayCheckboxNewConfirm;

    @NonNull
    public final CheckBox passwordUndisplayCheckboxOld;

    @NonNull
    public final TextView registerBtn;

    /**
     * Private, and bind is the only caller. Argument order must match what bind passes: three
     * EditTexts and three CheckBoxes share types, so a swap would still compile but fill the wrong
     * fields.
     */
    private ChangePassBinding(@NonNull LinearLayout rootView, @NonNull TextView forgetPwdBtn,
            @NonNull LinearLayout ivBack, @NonNull EditText passwordNew, @NonNull EditText passwordNewConfirm,
            @NonNull EditText passwordOld, @NonNull CheckBox passwordUndisplayCheckboxNew,
            @NonNull CheckBox passwordUndisplayCheckboxNewConfirm,
            @NonNull CheckBox passwordUndisplayCheckboxOld, @NonNull TextView registerBtn) {
        this.rootView = rootView;
        this.forgetPwdBtn = forgetPwdBtn;
        this.ivBack = ivBack;
        this.passwordNew = passwordNew;
        this.passwordNewConfirm = passwordNewConfirm;
        this.passwordOld = passwordOld;
        this.passwordUndisplayCheckboxNew = passwordUndisplayCheckboxNew;
        this.passwordUndisplayCheckboxNewConfirm = passwordUndisplayCheckboxNewConfirm;
        this.passwordUndisplayCheckboxOld = passwordUndisplayCheckboxOld;
        this.registerBtn = registerBtn;
    }

    @NonNull
    public static ChangePassBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangePassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching; when parent is non-null it only supplies layout parameters
        // for the root.
        View root = inflater.inflate(R.layout.change_pass_activity, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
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
    public static ChangePassBinding bind(@NonNull View rootView) {
        // Each lookup records the name reported if that view is missing.
        String missingId;
        // Any null lookup jumps past the return to the throw at the end of the block.
        missingId: {
            missingId = "forgetPwdBtn";
            TextView forgetPwdBtn = rootView.findViewById(R.id.forget_pwd_btn);
            if (forgetPwdBtn == null) {
                break missingId;
            }

            missingId = "ivBack";
            LinearLayout ivBack = rootView.findViewById(R.id.iv_back);
            if (ivBack == null) {
                break missingId;
            }

            missingId = "passwordNew";
            EditText passwordNew = rootView.findViewById(R.id.password_new);
            if (passwordNew == null) {
                break missingId;
            }

            missingId = "passwordNewConfirm";
            EditText passwordNewConfirm = rootView.findViewById(R.id.password_new_confirm);
            if (passwordNewConfirm == null) {
                break missingId;
            }

            missingId = "passwordOld";
            EditText passwordOld = rootView.findViewById(R.id.password_old);
            if (passwordOld == null) {
                break missingId;
            }

            // Lookups run in field order, so if several views are absent only the earliest is
            // reported.
            missingId = "passwordUndisplayCheckboxNew";
            CheckBox passwordUndisplayCheckboxNew = rootView.findViewById(R.id.password_undisplay_checkbox_new);
            if (passwordUndisplayCheckboxNew == null) {
                break missingId;
            }

            missingId = "passwordUndisplayCheckboxNewConfirm";
            CheckBox passwordUndisplayCheckboxNewConfirm = rootView.findViewById(R.id.password_undisplay_checkbox_new_confirm);
            if (passwordUndisplayCheckboxNewConfirm == null) {
                break missingId;
            }

            missingId = "passwordUndisplayCheckboxOld";
            CheckBox passwordUndisplayCheckboxOld = rootView.findViewById(R.id.password_undisplay_checkbox_old);
            if (passwordUndisplayCheckboxOld == null) {
                break missingId;
            }

            missingId = "registerBtn";
            TextView registerBtn = rootView.findViewById(R.id.register_btn);
            if (registerBtn == null) {
                break missingId;
            }

            // The root must be a LinearLayout; a different root type throws ClassCastException
            // from this cast.
            return new ChangePassBinding((LinearLayout) rootView, forgetPwdBtn, ivBack, passwordNew,
                    passwordNewConfirm, passwordOld, passwordUndisplayCheckboxNew,
                    passwordUndisplayCheckboxNewConfirm, passwordUndisplayCheckboxOld, registerBtn);
        }
        // Example: a layout lacking register_btn passes eight checks and then yields "Missing
        // required view with ID: registerBtn".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
