/*
 * Gates and starts door openings for the lock device it receives at construction. A Bluetooth open
 * runs local permission and time checks, then hands off to OpenLookModel if Bluetooth is ready. A
 * remote open goes straight to OpenLookModel for a super admin, and otherwise first asks the
 * server whether this user may open remotely. Each call builds a fresh OpenLookModel.
 */
package com.sylelix.hoursekeeper.type5.mvp.model;

import android.app.Activity;

import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.LockAuthority;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.OpenLookModel;
import com.sylelix.hoursekeeper.type5.protocol.http.Type5ProtocolLockDevice;

public class LockActivityModel {
    private LockDevice lockDevice;
    private Activity activity;

    public LockActivityModel(Activity activty, LockDevice lockDevice) {
        this.activity = activty;
        this.lockDevice = lockDevice;
    }

    public void openDoorByBle(final com.sylelix.base.ResultCallback callBack) {
        // Each check returns early on refusal, so callBack is never invoked in that case.
        if (!LockAuthority.canUnlockByPhone(activity, lockDevice, true)) {
            return;
        }
        if (!LockAuthority.checkTimeAuthority(activity, lockDevice, true)) {
            return;
        }

        // A null address is normalised to an empty string before OpenLookModel reads it.
        if (lockDevice.getAddress() == null || lockDevice.getAddress().length() == 0) {
            lockDevice.setAddress("");
        }
        // If Bluetooth is not ready, nothing else happens and callBack stays unanswered.
        if (BluetoothUtil.isBluetoothReady(activity)) {
            OpenLookModel openLookModel = new OpenLookModel(activity, lockDevice);
            openLookModel.openByPhone(callBack);
        }
    }

    public void openDoorByRemote() {
        // Super admins skip both the server permission query and the time-window check used on the
        // other path.
        if (lockDevice != null && LockAuthority.isSuperAdmin(lockDevice.getLockUser())) {
            OpenLookModel openLookModel = new OpenLookModel(activity, lockDevice);
            openLookModel.openDoorByRemote();

        } else {
            Type5ProtocolLockDevice.TYPE5.isAllowRemoteOpen(AntsApplication.getUserInfo().getId(), lockDevice.getId(), new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data, int respCode, String respDesc) {
                    // Only a response whose text is exactly "true" allows the open; anything else,
                    // including null, shows the refusal toast.
                    if (data != null && "true".equals(data.toString())) {
                        //检查是否能远程开门，时间检测
                        if (!LockAuthority.checkTimeAuthority(activity, lockDevice, true)) {
                            return;
                        }
                        //开始远程开门
                        OpenLookModel openLookModel = new OpenLookModel(activity, lockDevice);
                        openLookModel.openDoorByRemote();
                    } else {
                        ToastUtils.show(activity, R.string.public_main_open_far);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });
        }


    }

}
