/*
 * Opens the contact picker once the read-contacts permission is granted, or explains the refusal
 * in a dialog; the picked contact comes back to UserAdminAddActivity.onActivityResult.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.add;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;

import y3.PermissionCallback;

class ContactsPermissionCallback implements PermissionCallback {
    final UserAdminAddActivity activity;

    ContactsPermissionCallback(UserAdminAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // This request code must match the one checked in onActivityResult, or the picked phone
        // and name are ignored.
        activity.startActivityForResult(ContactsUserActivity.class,UserAdminAddActivity.REQUEST_CONTACTS);
    }

    @Override
    public void onDenied() {
        AlertDialogBuilder.create(activity.context)
                .setSingleButton(true)
                .setMessage(activity.getString(R.string.permission_denied_read_contacts))
                .show();
    }

}
