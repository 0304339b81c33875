/*
 * Dialog listener for the remote-password confirmation that keeps the activity and the state the
 * switch was moved to; cancel flips the switch back without an event, and confirm passes the same
 * switch and state on to the activity's password prompt.
 */
package com.sylelix.hoursekeeper.business.mine.personal;

import android.view.View;

import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

class RemotePwdSwitchListener extends FirmwareDialogListener {
        final PersonalDataActivity activity;
        final boolean checked;

        RemotePwdSwitchListener(PersonalDataActivity activity, boolean checked) {
            this.activity = activity;
            this.checked = checked;
        }

        @Override
        public void onCancel(View v) {
            activity.mDataBinding.faropenSetting.setCheckedImmediatelyNoEvent(!checked);
            super.onCancel(v);
        }

        @Override
        public boolean onConfirm(View v) {
            activity.confirmRemotePasswordSwitch(activity.mDataBinding.faropenSetting, checked);
            return super.onConfirm(v);
        }
    }
