/*
 * Binds a lock by first asking the server to register it by IMEI. If the server does not confirm
 * within 20 seconds, it resubmits with keys read from the lock over Bluetooth. initListeners fires
 * a nameless submit at once; its success starts polling the bind status every second and, when the
 * Intent carries a MAC, reads the auth key, NB info and secret key from the lock alongside the
 * polling. A confirmed status resubmits with only the name, while a timeout with keys resubmits
 * with them and then connects over Bluetooth. Either resubmit stores boundDevice, which the save
 * button renames before the success dialog and the NB summary.
 */
package com.sylelix.hoursekeeper.activity.device.guide;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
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
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import f4.MessageEvent;

import g4.HttpCallback;

import i4.BleConnectionManager;

import l4.BleDeviceFactory;

import m4.NbInfo;
import m4.SecretKeyInfo;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import q4.ActivityAddLockBinding;

import w3.NbFormatter;

import x4.DialogClickListener;

import y4.DeviceUpdateRequest;

public class AddLockDeviceNewProtocolActivity extends BaseAntsGPActivity<ActivityAddLockBinding> {

  private LoadingDialog progressDialog;
  private String authKey = null;
  /**
   * Set only when the timeout fallback resubmits with Bluetooth keys; it makes that submit connect
   * to the lock and lets showNbInfoDialog show NB data.
   */
  private boolean pendingConnect = false;
  /**
   * Secret key read last in the Bluetooth chain; it stays null if that read or an earlier one
   * fails, and is then sent as null.
   */
  private String secretKey;
  private NbInfo nbInfo;
  private Handler handler;
  /**
   * Time the nameless submit succeeded; retryBinding measures its 20-second window from it.
   */
  private long lastBindTime;
  /**
   * Device returned by a named submit; saveDeviceName and the connection-failure report both need
   * it.
   */
  private LockDevice boundDevice;
  //由启动Intent传入的设备信息
  String type, mac, model, platform, product, brand, imei;

  /**
   * Created on the first submit and reused by every later one.
   */
  private AddLockDeviceRequest addRequest;

  @Override
  protected ActivityAddLockBinding createBinding() {
    return ActivityAddLockBinding.inflate(getLayoutInflater());
  }

  @Override
  protected void initListeners() {
    mBinding.saveButton.setOnClickListener(v -> onSaveClick(v));
    // Runs before the user can act, so progressDialog must already exist, which relies on initData
    // having run first; the null arguments mark this as the nameless first submit.
    submitBind(null, null, null, null);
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
    // Appends the IMEI's last four characters, so an IMEI ending 1234 gives a name ending -1234; a
    // null IMEI, or one shorter than four characters, throws here.
    mBinding.deviceName.setText(getString(R.string.public_device_lock_default_name) + "-" + imei.substring(imei.length() - 4));
    progressDialog = new LoadingDialog(this);
    // Carries the one-second status poll and is cleared in onDestroy.
    handler = new Handler();
    mBinding.titleBar.setBackClickListener(v -> onBackClick(v));
  }

  //绑定成功
  private void onNewProtocolBound(LockDevice device) {
    PrefsUtils.put(context, "KEY_LAST_DEVICE_ID", device.getId());
    device.setCheckLockVersion(true);
    DeviceHolder.setCurrentDevice(device);
    DeviceHolder.setCurrentUser(device.getLockUser());
    MessageEvent messageEvent = new MessageEvent<>();
    messageEvent.setTarget("MainHomeViewpagerFragment");
    EventBus.getDefault().post(messageEvent);
    progressDialog.cancel();
    AlertDialogBuilder.create(context).showSuccess(context.getResources().getString(R.string.public_add_device_new_protocol_success), new DialogClickListener() {
      @Override
      public boolean onConfirmClick(View v) {
        // Confirming the success dialog moves on to the NB summary or closes the screen.
        showNbInfoDialog();
        return super.onConfirmClick(v);
      }
    });
  }

  private void fetchSecretKey() {
    BleLockDevice bleLockDevice = BleDeviceFactory.create(context, mac, "");
    bleLockDevice.readAuthKey(new LockCallback() {
      @Override
      public void onError(int error, String msg) {
        // A failed auth-key read is only reported; authKey stays null, so the timeout fallback
        // shows the failure dialog.
        AdminPasswordApi.reportFailure("", "android", true, msg + ",蓝牙绑锁，获取信道密码失败", 2);
      }

      @Override
      public void onSuccess(BleResult result) {
        authKey = result.getAuthKey();
        fetchNbInfo(bleLockDevice);
      }
    });
  }

  private void fetchNbInfo(BleLockDevice bleLockDevice) {
    bleLockDevice.readNbInfo(new LockCallback<NbInfo>() {
      @Override
      public void onError(int error, String msg) {
        nbInfo = null;
        AdminPasswordApi.reportFailure("", "android", true, msg + ",蓝牙绑锁，获取nb信息失败", 2);
      }

      @Override
      public void onSuccess(NbInfo result) {
        nbInfo = result;
        // The secret key is read only after NB info succeeds; if NB info fails, secretKey also
        // stays null.
        bleLockDevice.readSecretKeyInfo(new LockCallback<SecretKeyInfo>() {
          @Override
          public void onError(int error, String msg) {

          }

          @Override
          public void onSuccess(SecretKeyInfo result) {
            secretKey = result.getSecretKey();
          }
        });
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
    // Renaming needs a device from a named submit; without one saveDeviceName just closes the
    // screen.
    saveDeviceName();
  }

  private void onBackClick(View v) {
    finish();
  }

  //请求后端绑定
  private void submitBind(String mac, String authKey, String deviceName, String secretKey) {
    progressDialog.show();
    if (addRequest == null) {
      // Built with this call's mac argument, which is null on the first submit from initListeners.
      addRequest = new AddLockDeviceRequest(this, mac);
    }
    // Integer.valueOf throws NumberFormatException if the Intent type is null or not numeric.
    addRequest.submit(mac, authKey, deviceName, model, platform, Integer.valueOf(type), product, brand, imei, secretKey, new HttpCallback<LockDevice>() {

      @Override
      public void onSuccess(LockDevice device, int code, String msg) {
        //带设备名的请求：记录设备；否则开始轮询绑定状态
        if (!TextUtils.isEmpty(deviceName)) {
          boundDevice = device;
          if (pendingConnect) {
            connectDevice();
          } else {
            progressDialog.cancel();
          }
        }else{
          lastBindTime = System.currentTimeMillis();
          progressDialog.setMessage(getString(R.string.binding));
          // Polling starts before the Bluetooth reads, so the window can run out before the keys
          // arrive; in that case the failure dialog is shown.
          retryBinding();
          if(StringUtils.isNotEmpty(AddLockDeviceNewProtocolActivity.this.mac)){
            // Checks the Intent field, not the null parameter; without a MAC no reads start, and
            // the fallback cannot resubmit.
            fetchSecretKey();
          }
        }

      }

      @Override
      public void onFailure(int code, String msg) {
        progressDialog.cancel();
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
      // With no recorded device there is nothing to report, so only the progress dialog closes and
      // no failure dialog appears.
      if(device == null){
          progressDialog.cancel();
           return;
      }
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

  private void retryBinding() {
    //20秒内每秒查询一次绑定状态；超时后若已取得蓝牙信息则带上重新提交
    if (System.currentTimeMillis() - lastBindTime < 20 * 1000) {
      addRequest.checkBindStatus(imei, new HttpCallback<Object>() {
        @Override
        public void onSuccess(Object object, int errorCode, String errorMsg) {
          // A confirmed bind drops any Bluetooth connection the key reads opened, then resubmits
          // with just the name.
          BleConnectionManager.getInstance().disconnect();
          submitBind(null, null, mBinding.deviceName.getText().toString(), null);
        }

        @Override
        public void onFailure(int code, String msg) {
          // a check that ends after the screen is gone starts no further poll
          if (!isDestroyed()) handler.postDelayed(() -> retryBinding(), 1000);
        }
      });
      return;
    }
    // Uses the Intent MAC; pendingConnect is set before the submit so that its success callback
    // connects to the lock.
    if (StringUtils.isNotEmpty(authKey) && StringUtils.isNotEmpty(mac)) {
        pendingConnect = true;
      submitBind(mac, authKey, mBinding.deviceName.getText().toString(), secretKey);
      return;
    }
    // With neither a confirmation nor keys within the window, the flow ends in the failure dialog.
    showBindFailedDialog();
  }

  private void connectDevice() {
    BleDeviceFactory.create(context, mac, "")
      .connect(true, new LockCallback() {
        @Override
        public void onError(int error, String msg) {
          // A failed connection reports boundDevice, set by the submit just before, back to the
          // server.
          notifyBindServer(boundDevice);
        }

        @Override
        public void onSuccess(BleResult result) {
          progressDialog.cancel();
        }
      });
  }

  private void showNbInfoDialog() {
    // The NB summary appears only after the Bluetooth route and a successful NB read; otherwise
    // confirming success just closes the screen.
    if (!pendingConnect) {
      finish();
      return;
    }
    if (nbInfo == null) {
      finish();
      return;
    }
    // Each line pairs a label with a value; the signal appears both as its raw number and through
    // NbFormatter, and dismissing the dialog closes the screen.
    AlertDialogBuilder.createInfo(context).setCancelable(true).setMessage(getResources().getString(R.string.check_nb_signal) + " : " + nbInfo.getSignal() + "(" + NbFormatter.formatSignal(context, nbInfo.getSignal()) + ")" + "\n"
        + getResources().getString(R.string.net_state) + ":" + NbFormatter.formatNetState(context, nbInfo.getNetState()) + "\n"
        + getResources().getString(R.string.check_nb_state) + " : " + NbFormatter.formatNbState(context, nbInfo.getNbState()) + "\n"
        + getResources().getString(R.string.check_nb_snr) + " : " + nbInfo.getSnr() + "\n"
        + getResources().getString(R.string.check_nb_ccid) + " : " + nbInfo.getCcid()
    ).setClickListener(new DialogClickListener() {
      @Override
      public void onDismiss() {
        finish();
        super.onDismiss();
      }
    }).show();
  }

  private void showBindFailedDialog() {
    progressDialog.cancel();
    // This dialog can be cancelled, and any dismissal closes the screen.
    new AlertDialogBuilder(context).setCancelable(true)
        .setMessage(getString(R.string.bind_check_nb))
        .setClickListener(new DialogClickListener() {
          @Override
          public void onDismiss() {
            finish();
          }
        })
        .show();
  }

    private void saveDeviceName() {
        if (boundDevice == null) {
            finish();
            return;
        }
        DeviceUpdateRequest request = new DeviceUpdateRequest();
        request.setDeviceId(boundDevice.getId());
        // Line breaks become spaces, so a name typed over two lines as Front and Door is saved as
        // Front Door.
        String name = mBinding.deviceName.getText().toString().replaceAll("\r|\n", " ");
        if (StringUtils.isEmpty(name)) {
            AlertDialogBuilder.create(context).setCancelable(true).setMessage(getString(R.string.public_setting_device_name_null)).show();
            return;
        }
        request.setName(name);
        AlarmApiHolder.CorrelationHttpApi.updateInfo(request, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object, int errorCode, String errorMsg) {
                // Only a successful rename leads to the success dialog; a failure leaves the
                // screen open with a toast.
                onNewProtocolBound(boundDevice);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(context, msg);
            }

            // onStart and onFinish bracket the request with the progress dialog.
            @Override
            public void onStart(Request request, int apiCode) {
                progressDialog.show();
            }

            @Override
            public void onFinish(int apiCode) {
                progressDialog.cancel();
            }
        });
    }

  @Override
  protected void onDestroy() {
    if (progressDialog != null) {
      progressDialog.cancel();
    }
    // Removes any queued poll so retryBinding does not run after destruction; the isDestroyed
    // check covers a status reply that arrives later.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
