/*
 * Checks the second password entry against the new-password field and writes it to the confirm
 * field only when the two match.
 */
package com.sylelix.hoursekeeper.activity.device.password;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.InputDialog;

class ConfirmPasswordListener extends InputDialog.InputListener {
    final LockPassChangeActivity activity;

    ConfirmPasswordListener(LockPassChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInput(String confirmPwd) {
        // On a mismatch the confirm field is cleared, not left holding the old value, and a
        // not-equal message is shown.
        if (confirmPwd.equals(activity.binding.newPasswordEdit.getText().toString())) {
            activity.binding.confirmPasswordEdit.setText(confirmPwd);
        } else {
            activity.binding.confirmPasswordEdit.setText("");
            AlertDialogBuilder.create(activity).setCancelable(true).setMessage(activity.getResources()
                    .getString(R.string.public_change_password_not_equals)).show();
        }
        return true;
    }
}
