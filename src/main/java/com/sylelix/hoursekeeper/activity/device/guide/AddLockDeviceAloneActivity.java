/*
 * Binds a lock scanned by QR code: it reads the lock over Bluetooth first, then registers it with
 * the server. initData checks the scanned IMEI and opens a confirm dialog. Confirming with
 * Bluetooth on reads the lock's device info, checks its IMEI against the scanned one, formats its
 * MAC and then reads its auth key. The save button submits the name, MAC and key only after both
 * reads succeed. Once the server accepts, the lock is connected over Bluetooth, and a failed
 * connection is reported to the server before the failure dialog. formattedMac and authKey are
 * shared between the read callbacks and the save handler, and every read failure clears both.
 */
package com.sylelix.hoursekeeper.activity.device.guide;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import c4.PrefsUtils;
import c4.StringUtils;
import c4.ToastUtils;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import f4.MessageEvent;

import g4.HttpCallback;

import l4.BleDeviceFactory;

import m4.DeviceInfo;

import n4.BleStateChecker;

import org.greenrobot.eventbus.EventBus;

import q4.ActivityAddLockBinding;

import x4.DialogClickListener;

public class AddLockDeviceAloneActivity extends BaseAntsGPActivity<ActivityAddLockBinding> {

  private LoadingDialog progressDialog;
  /**
   * Lock handle built from the Intent MAC in initData; both reads use it, while the bind step
   * builds a separate handle from the formatted MAC.
   */
  private BleLockDevice bleLock;
  /**
   * Set only when the user confirms the success dialog; the delayed check in finishIfNotBound
   * reads it.
   */
  private boolean bindSucceeded = false;
  /**
   * Colon-separated MAC from the last device-info read; null until that read succeeds and again
   * after any read failure.
   */
  private String formattedMac = null;
  private String authKey = null;
  //由启动Intent传入的设备信息
  String type, mac, model, platform, product, brand, imei;

  /**
   * Built on the first submit with the Intent MAC and reused by later submits.
   */
  private AddLockDeviceRequest addRequest;

  @Override
  protected ActivityAddLockBinding createBinding() {
    return ActivityAddLockBinding.inflate(getLayoutInflater());
  }

  @Override
  protected void initListeners() {
    mBinding.saveButton.setOnClickListener(v -> onSaveClick(v));
  }

  @Override
  protected void initData() {
    Intent intent = getIntent();
    type = intent.getStringExtra("type");
    mac = intent.getStringExtra("mac");
    model = intent.getStringExtra("model");
    platform = intent.getStringExtra("platform");
    product = intent.getStringExtra("product");
    brand = intent.getStringExtra("brand");
    imei = intent.getStringExtra("imei");
    mBinding.deviceName.setText(R.string.public_device_lock_default_name);
    progressDialog = new LoadingDialog(this);
    // A missing or empty IMEI ends the screen before any Bluetooth handle or dialog is created,
    // because the lock's reported IMEI is compared with it later.
    if (imei == null || "".equals(imei)) {
      ToastUtils.showToast(context, R.string.public_add_lock_qr_error);
      finish();
      return;
    }
    mBinding.titleBar.setBackClickListener(v -> onBackClick(v));
    bleLock = BleDeviceFactory.create(context, mac, "");
    showBindConfirmDialog();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returning from either of these requests reopens the bind confirmation, so the user can try
    // again.
    if (requestCode == 5959 || requestCode == 0) {
      showBindConfirmDialog();
    }
  }

  private void showBindConfirmDialog() {
    new ConfirmDialog(this)
        .setClickListener(new DialogClickListener() {

          @Override
          public void onCancelClick(View v) {
            super.onCancelClick(v);
            finish();
          }

          @Override
          public boolean onConfirmClick(View v) {
            // With Bluetooth off no read starts; the progress dialog is shown only if it is not
            // already up, so a repeated confirm does not stack it.
            if (BleStateChecker.isEnabled(context)) {
              progressDialog.setMessage(getString(R.string.binding_ble));
              if (!progressDialog.isShowing()) {
                progressDialog.show();
              }
                fetchMac();
            }
            return true;
          }
        })
        .show();
  }

  private void fetchMac() {
    bleLock.readDeviceInfo(new LockCallback<DeviceInfo>() {
      @Override
      public void onError(int error, String msg) {
        formattedMac = null;
        authKey = null;
        showBindFailedDialog();
      }

      @Override
      public void onSuccess(DeviceInfo result) {
        //判断当前连接的锁imei信息和扫码前的一致
        if(!result.getImei().equals(imei) || result.getMac() == null || result.getMac().length() == 0){
            formattedMac = null;
            authKey = null;
            showBindFailedDialog();
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        //拼接成 xx:xx:xx:xx:xx:xx 的形式
        for (int i = 0; i < result.getMac().length(); i++) {
          char s = result.getMac().charAt(i);
          stringBuilder.append(s);
          // A colon goes after every second character except the one at index 11. A 12-character
          // MAC A1B2C3D4E5F6 becomes A1:B2:C3:D4:E5:F6 with no trailing colon.
          if ((i + 1) % 2 == 0 && i != 11) {
            stringBuilder.append(":");
          }
        }
        formattedMac = stringBuilder.toString();
        // The auth key is read only after a valid MAC, so authKey is never set without
        // formattedMac.
        fetchAuthKey();
      }
    });
  }

  private void fetchAuthKey() {
    bleLock.readAuthKey(new LockCallback() {
      @Override
      public void onError(int error, String msg) {
        formattedMac = null;
        authKey = null;
        showBindFailedDialog();
      }

      @Override
      public void onSuccess(BleResult result) {
        // The progress dialog closes here and the user must still enter a name and press save;
        // nothing is submitted automatically.
        authKey = result.getAuthKey();
        if (progressDialog != null) {
          progressDialog.cancel();
        }
      }
    });
  }

  private void onSaveClick(View v) {
    //验证名字的有效性
    String deviceName = mBinding.deviceName.getText().toString();
    if (StringUtils.isEmpty(deviceName)) {
      ToastUtils.showToast(context, R.string.public_device_add_name_not_null_tip);
      return;
    }
    // Sends only once both reads have produced values; a tap before that does nothing.
    if (StringUtils.isEmpty(formattedMac) || StringUtils.isEmpty(authKey)) {
      return;
    }
    submitBind(formattedMac, authKey);
  }

  private void onBackClick(View v) {
    finish();
  }

  //请求后端绑定
  private void submitBind(String mac, String authKey) {
    progressDialog.show();
    if (addRequest == null) {
      // The Intent field mac is used here, not the formatted parameter that shadows it.
      addRequest = new AddLockDeviceRequest(this, this.mac);
    }
    // Integer.valueOf throws NumberFormatException if the Intent type is null or not numeric; the
    // argument after imei is passed as null from this screen.
    addRequest.submit(mac, authKey, mBinding.deviceName.getText().toString(), model, platform, Integer.valueOf(type), product, brand, imei, null, new HttpCallback<LockDevice>() {
      // Inside this callback mac is the formatted parameter, so the Bluetooth connection uses the
      // colon form rather than the Intent value.
      @Override
      public void onSuccess(LockDevice device, int code, String msg) {
        //后端绑定成功后  通过蓝牙绑定
        BleDeviceFactory.create(context, mac, "")
            .connect(true, new LockCallback() {
          @Override
          public void onError(int error, String msg) {
            // A failed connection after server registration goes to notifyBindServer, which ends
            // in the failure dialog whatever the report returns.
            notifyBindServer(device);
          }

          @Override
          public void onSuccess(BleResult result) {
            onBindSuccess(device);
          }
        });
      }

      @Override
      public void onFailure(int code, String msg) {
        progressDialog.cancel();
        // Shows the server's message, and cancelling the dialog closes the screen.
        AlertDialogBuilder.create(context).setCancelable(true).setMessage(msg).setClickListener(new DialogClickListener() {
          @Override
          public void onCancelClick(View v) {
            finish();
            super.onCancelClick(v);
          }
        }).show();
      }
    });
  }

  //蓝牙连接失败时通知后端，然后提示绑定失败
  private void notifyBindServer(LockDevice device) {
    // Both outcomes of the notify call end in the same failure dialog.
    AlarmApiHolder.CorrelationHttpApi.notifyBind(device.getId(), new HttpCallback<Object>() {

      @Override
      public void onSuccess(Object object, int errorCode, String errorMsg) {
        showBindFailedDialog();
      }

      @Override
      public void onFailure(int code, String msg) {
        showBindFailedDialog();
      }
    });
  }

  //绑定成功
  private void onBindSuccess(LockDevice device) {
    // The new device becomes the current device and user, and its id is stored, before the home
    // page event is posted.
    PrefsUtils.put(context, "KEY_LAST_DEVICE_ID", device.getId());
    device.setCheckLockVersion(true);
    DeviceHolder.setCurrentDevice(device);
    DeviceHolder.setCurrentUser(device.getLockUser());
    MessageEvent messageEvent = new MessageEvent<>();
    messageEvent.setTarget("MainHomeViewpagerFragment");
    EventBus.getDefault().post(messageEvent);
    // Two seconds later the screen finishes unless the user has already confirmed the success
    // dialog, which finishes it anyway; an unanswered dialog therefore does not keep the screen
    // open.
    new Handler().postDelayed(() -> finishIfNotBound(), 2000);
    progressDialog.cancel();
    AlertDialogBuilder.create(context).showSuccess(context.getResources().getString(R.string.public_add_device_new_protocol_success), new DialogClickListener() {
      @Override
      public boolean onConfirmClick(View v) {
        bindSucceeded = true;
        finish();
        return super.onConfirmClick(v);
      }
    });
  }

  private void finishIfNotBound() {
    if (!bindSucceeded) {
      finish();
    }
  }

  private void showBindFailedDialog() {
    // Every failure path uses this dialog. It cannot be cancelled or closed by touching outside
    // it, and both buttons close the screen.
    progressDialog.cancel();
    new AlertDialogBuilder(this).setCancelable(false)
        .setMessage(getString(R.string.bind_check_nb))
        .setPositiveButton(getString(R.string.common_confirm))
        .setNegativeButton(getString(R.string.common_cancel))
        .setCanceledOnTouchOutside(false)
        .setClickListener(new DialogClickListener() {

          @Override
          public void onCancelClick(View v) {
            super.onCancelClick(v);
            finish();
          }

          @Override
          public boolean onConfirmClick(View v) {
            finish();
            return true;
          }
        })
        .show();
  }

  @Override
  protected void onDestroy() {
    // Closes the progress dialog so it does not outlive the activity.
    if (progressDialog != null) {
      progressDialog.cancel();
    }
    super.onDestroy();
  }

}
