/*
 * Reacts to the contacts permission request started by AlarmCorrelationAddActivity. When the
 * permission is granted it opens ContactsUserActivity for a result with REQUEST_CONTACTS, so the
 * add screen's onActivityResult can fill in the chosen contact. When it is denied it shows a
 * single-button alert with the denied-contacts message.
 */
package com.sylelix.hoursekeeper.activity.device.alarm.correlation;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.device.usermanager.add.ContactsUserActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;

import permission.PermissionCallback;

class ContactsPermissionCallback implements PermissionCallback {

    final AlarmCorrelationAddActivity activity;

    ContactsPermissionCallback(AlarmCorrelationAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.openActivityForResult(ContactsUserActivity.class, AlarmCorrelationAddActivity.REQUEST_CONTACTS);
    }

    @Override
    public void onDenied() {
        AlertDialogBuilder.create(activity.context)
                .setSingleButton(true)
                .setMessage(activity.getString(R.string.permission_denied_read_contacts))
                .show();
    }
}
