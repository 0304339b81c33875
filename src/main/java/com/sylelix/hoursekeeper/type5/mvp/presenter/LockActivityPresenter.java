/*
 * Drives the lock screen from the device read out of DeviceCache. init() pushes the title and
 * admin flag to the view, then fires three independent requests for recent records, door state and
 * the caller's lock user. Door opening is delegated to LockActivityModel, and a successful
 * Bluetooth open is reported to the server. A kept low-battery flag means the background is only
 * refreshed when door-state data moves the level across the threshold.
 */
package com.sylelix.hoursekeeper.type5.mvp.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorStateBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.mvp.model.LockActivityModel;
import com.sylelix.hoursekeeper.type5.mvp.model.RecordModel;
import com.sylelix.hoursekeeper.type5.mvp.view.LockActivityView;
import com.sylelix.hoursekeeper.type5.protocol.http.Type5ProtocolLockDevice;
import com.sylelix.jjhome.CameraUtil;

import java.util.List;

public class LockActivityPresenter {
    private LockActivityView view;
    private LockDevice lockDevice;
    private Activity activity;
    private LockActivityModel model;
    private RecordModel recordModel;
    /**
     * True when the battery level is 200 or less; each door-state response is compared against it
     * to detect a change.
     */
    private boolean isLowBattery = false;
    private LoadingDialog progressDialogUtil;

    public LockActivityPresenter(LockActivityView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        this.lockDevice = DeviceCache.getSettingDevice();
        // The model receives its own DeviceCache.getSettingDevice() result, and init() later
        // reassigns only the presenter's field, not the model's.
        this.model = new LockActivityModel(activity, DeviceCache.getSettingDevice());
        isLowBattery = this.lockDevice.getBatteryLevel() <= 200;
        recordModel = new RecordModel();
        progressDialogUtil = new LoadingDialog( activity);

    }

    private void getLockUser() {
        // The dialog is shown before the request and closed in onAfter rather than in onSuccess.
        progressDialogUtil.show();
        HousekeeperApi.LockUserApi.getLockUserByNo(lockDevice.getId(), AntsApplication.getUserInfo().getId(), AntsApplication.getUserInfo().getPhone(), new ResultCallback<LockUser>() {

            @Override
            public void onAfter(int statusCode) {
                progressDialogUtil.cancel();
            }

            @Override
            public void onSuccess(LockUser data, int respCode, String respDesc) {
                // The fetched LockUser is attached to the presenter's device; on failure the
                // device keeps whatever user it had.
                lockDevice.setLockUser(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    private void uploadBleOpenDoor() {
        // Sent with a null callback, so the outcome of the report is not observed.
        Type5ProtocolLockDevice.TYPE5.bleOpenDoor(this.lockDevice.getId(), null);
    }


    public void getDoorStatus(){
        if(lockDevice == null || lockDevice.getId() == null){
            return;
        }
        HousekeeperApi.LockDeviceApi.getDoorState(lockDevice.getId(), new ResultCallback<DoorStateBean>() {

            @Override
            public void onSuccess(DoorStateBean data, int respCode, String respDesc) {
                updateDoorState(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    public void getLastRecord() {
        // Requests page 0 with 3 entries, no time range or keyword, and order -1.
        recordModel.reqRecordList(lockDevice.getId(), 0, 3, null, null, null, -1, new com.sylelix.base.ResultCallback<List<Record>>() {
            @Override
            public void onFailed(int code, String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<Record> data) {
                view.getLastRecord(data);
            }
        });
    }

    public void init() {
        // The device is re-read so that a change in DeviceCache since construction is picked up;
        // the three requests that follow are not chained and may complete in any order.
        this.lockDevice = DeviceCache.getSettingDevice();
        this.view.init(lockDevice.getName(), com.sylelix.hoursekeeper.library.util.LockAuthority.checkSuperAdmin(activity, lockDevice, false));
        getLastRecord();
        getDoorStatus();
        getLockUser();
    }

    public void openCamera() {
        //打开摄像机
        CameraUtil.openCamera(activity, lockDevice.getImei());
    }

    public void openDoorByBle() {
        this.model.openDoorByBle(new com.sylelix.base.ResultCallback<IncomingFrame>() {
            @Override
            public void onFailed(int code, String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(IncomingFrame data) {
                // The Bluetooth opening is uploaded only after the model reports success.
                uploadBleOpenDoor();
            }
        });
    }

    public void openDoorRemote() {
        this.model.openDoorByRemote();
    }

    public void updateBackgroundImg(){
        // Reads the presenter's device battery directly and leaves isLowBattery unchanged.
        view.updateBackgroundImg(this.lockDevice.getBatteryLevel() <= 200);
    }

    public void updateDoorState(DoorStateBean data) {
        //是否电量有变化
        if (this.isLowBattery != (Integer.parseInt(data.getBatteryLevel()) <= 200)) {
            isLowBattery =Integer.parseInt(data.getBatteryLevel()) <= 200;
            view.updateBackgroundImg(isLowBattery);
        }
        // The real door state reaches the view only when the device's display status is 1;
        // otherwise 0 is passed in its place.
        view.updateDoorState(isLowBattery, lockDevice.getDisplayDeviceStatus() == 1 ? data.getState() : 0);
    }

}
