/*
 * Binds the dialog_hint layout to five fields: a confirm button, two image views, a message text
 * and a LinearLayout. Its root is a RelativeLayout rather than the LinearLayout used by the other
 * dialog bindings. inflate builds the view tree and calls bind, which resolves each child by
 * resource ID and throws on the first one absent.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

/**
 * Dialog prompt
 */
public final class DialogHintBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    @androidx.annotation.NonNull
    public final Button confirmButton;

    /**
     * Cancel is bound as an ImageView with ID cancel, unlike the Button cancel controls in the
     * other dialog bindings.
     */
    @androidx.annotation.NonNull
    public final ImageView cancelImage;

    @androidx.annotation.NonNull
    public final ImageView dialogImage;

    @androidx.annotation.NonNull
    public final TextView msgText;

    @androidx.annotation.NonNull
    public final LinearLayout msgLayout;

    private DialogHintBinding(@androidx.annotation.NonNull RelativeLayout rootView,
                              @androidx.annotation.NonNull Button confirmButton,
                              @androidx.annotation.NonNull ImageView cancelImage,
                              @androidx.annotation.NonNull ImageView dialogImage,
                              @androidx.annotation.NonNull TextView msgText,
                              @androidx.annotation.NonNull LinearLayout msgLayout) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.cancelImage = cancelImage;
        this.dialogImage = dialogImage;
        this.msgText = msgText;
        this.msgLayout = msgLayout;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        // The return type is RelativeLayout, so code treating these bindings' roots as
        // LinearLayout cannot use this one.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogHintBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent and no attachment; the root is returned detached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogHintBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                            @androidx.annotation.Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // A non-null parent only supplies layout parameters here; attaching needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogHintBinding bind(@androidx.annotation.NonNull View rootView) {
        // name of the first missing view, reported when a lookup fails
        String id;
        missingId:
        {
            // The check order is btn_confirm, cancel, dialog_img, dialog_msg, msg; if both
            // dialog_img and msg are absent, dialogImg is reported.
            id = "btnConfirm";
            Button confirmButton = rootView.findViewById(R.id.btn_confirm);
            if (confirmButton == null) {
                break missingId;
            }

            id = "cancel";
            ImageView cancelImage = rootView.findViewById(R.id.cancel);
            if (cancelImage == null) {
                break missingId;
            }

            id = "dialogImg";
            ImageView dialogImage = rootView.findViewById(R.id.dialog_img);
            if (dialogImage == null) {
                break missingId;
            }

            id = "dialogMsg";
            TextView msgText = rootView.findViewById(R.id.dialog_msg);
            if (msgText == null) {
                break missingId;
            }

            // The view with ID msg is bound as a LinearLayout, separate from the dialog_msg text
            // view, and must be of that type or the assignment throws ClassCastException.
            id = "msg";
            LinearLayout msgLayout = rootView.findViewById(R.id.msg);
            if (msgLayout == null) {
                break missingId;
            }

            // Requires the layout root to be a RelativeLayout; a LinearLayout root here would
            // throw ClassCastException.
            return new DialogHintBinding((RelativeLayout) rootView, confirmButton, cancelImage,
                    dialogImage, msgText, msgLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
