package com.sylelix.hoursekeeper.activity.mine.personal;

import android.view.View;

import listener.DialogClickListener;

/**
 * Confirm dialog for the remote-password switch. Cancelling restores the switch to its state
 * before the tap, without firing its listener. Confirming goes on to password verification.
 */
class RemotePwdSwitchListener extends DialogClickListener {
        final PersonalDataActivity activity;
        final boolean checked;

        RemotePwdSwitchListener(PersonalDataActivity activity, boolean checked) {
            this.activity = activity;
            this.checked = checked;
        }

        @Override
        public void onCancelClick(View v) {
            activity.binding.remotePwdSwitch.setCheckedImmediatelyNoEvent(!checked);
            super.onCancelClick(v);
        }

        @Override
        public boolean onConfirmClick(View v) {
            activity.confirmRemotePasswordSwitch(activity.binding.remotePwdSwitch, checked);
            return super.onConfirmClick(v);
        }
    }
