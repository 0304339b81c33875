package com.sylelix.hoursekeeper.library.dialog;

import android.app.Activity;

import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;

/**
 * 二选一对话框: a title and two buttons, each of which is a choice (confirm = the right button,
 * cancel = the left one). Built with {@link #with(Activity)} and shown through AlertDialog2.
 */
public class ChoiceDialog {

    private final AlertDialog2 dialog;

    private ChoiceDialog(Activity activity) {
        // The dialog is created up front, so every setter below acts on this one instance.
        dialog = AlertDialog2.create(activity);
        // Two buttons, one per choice. With a single button there would be no cancel choice.
        dialog.setSingleButton(false);
    }

    /**
     * Entry point. Each call builds a new dialog, so a chain is configured and shown once.
     */
    public static ChoiceDialog with(Activity activity) {
        return new ChoiceDialog(activity);
    }

    public ChoiceDialog setTitle(String title) {
        dialog.setDialogTitle(title);
        return this;
    }

    public ChoiceDialog setConfirmText(String text) {
        dialog.setConfirmText(text);
        return this;
    }

    public ChoiceDialog setCancelText(String text) {
        dialog.setCancelText(text);
        return this;
    }

    /**
     * onConfirm gets the confirm choice, onCancel the cancel choice.
     */
    public ChoiceDialog setListener(FirmwareDialogListener listener) {
        dialog.setListener(listener);
        return this;
    }

    /**
     * Whether the back key closes the dialog without a choice.
     */
    public ChoiceDialog setCancelable(boolean cancelable) {
        // Applies to the back key only. Touches outside the dialog are set separately.
        dialog.setCancelable2(cancelable);
        return this;
    }

    /**
     * Whether a touch outside the dialog closes it without a choice.
     */
    public ChoiceDialog setTouchOutsideCancelable(boolean cancelable) {
        dialog.setTouchOutsideCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
