/*
 * Lets the user set a new lock password: the open password, or the alarm password when the intent
 * flag is set. Once both PIN fields are filled and match, the value goes through a chain of
 * asynchronous steps: a server check, a Bluetooth write to the lock, then a server update, after
 * which the screen closes. Each step starts only from the previous step's success callback. A
 * failure at any point ends the chain and leaves the screen open with a toast or dialog. One
 * loading dialog is shared by all the steps and is cancelled on failures and at the end.
 */
package com.sylelix.hoursekeeper.type5.main.lock.password;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.PinDotDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransformation;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.hoursekeeper.library.util.WeakPasswords;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockPassChangeActivityBinding;
import com.sylelix.hoursekeeper.type5.protocol.http.Type5ProtocolLockDevice;

import okhttp3.Request;

public class LockPassChangeActivity extends BaseAntsGPActivity<Type5LockPassChangeActivityBinding> {

	/**
	 * Boolean intent extra read in initView. When it is true, reqChangePwd takes the
	 * alarm-password branch and the heading text changes.
	 */
	public static final String KEY_IS_ALARM_PASSWORD = "KEY_IS_ALARM_PASSWORD";  //报警密码
	public boolean isAlarmPassword = false;

	/**
	 * BLE session for the cached setting device, obtained in initView from its address and channel
	 * code; every lock write goes through it.
	 */
	BleOperations mBleLockDevice;
	LockDevice mLockDevice;
	/**
	 * Single loading dialog reused by every server and BLE step; the failure paths and the final
	 * success cancel it.
	 */
	LoadingDialog mProgressDialogUtil;

	/**
	 * Writes the open password to the lock once BleCheckDialog lets the action run. Only after the
	 * lock's success reply is the password recorded on the server, through updateUnlockPassword.
	 */
	private void bluetoothOption(String password) {
		BleCheckDialog.checkBleThen(this, () -> {
			mProgressDialogUtil.show();
			mBleLockDevice.changeOpenPassword(password, new com.sylelix.ble.session.callback.ResultCallback() {
				@Override
				public void onFailed(int i, final String s) {
					mProgressDialogUtil.cancel();
					// Integer division groups codes by their tens: -41 or -45 gives -4 (timeout
					// message), and -31 gives -3 (not-connected message). Any other code falls to
					// the generic failure dialog, including -4 itself, which divides to 0.
					int error = i / 10;

					if (error == -4) {
						new AlertDialog2(mActivity).setSingleButton(true).setMessage(mActivity.getResources().getString(R.string.ble_connect_timeout)).show();
						//通讯超时
					} else if (error == -3) {
						new AlertDialog2(mActivity).setSingleButton(true).setMessage(mActivity.getResources().getString(R.string.ble_command_error_not_connect)).show();
						//未连接蓝牙
					} else {
						new AlertDialog2(LockPassChangeActivity.this).setMessage(LockPassChangeActivity.this.getResources().getString(R.string.public_lock_advanced_device_change_open_password_failed)).setSingleButton(true).show();
					}
				}

				@Override
				public void onSuccess(IncomingFrame f) {
					// The loading dialog stays up here; updateUnlockPassword cancels it once the
					// server replies.
					updateUnlockPassword(password);
				}
			});
		});
	}



	/**
	 * Alarm password flow: server check, then BLE write via setAlarmPassword, then server update on
	 * success.
	 */
	private void changAlarmPassword(String password) {
		BleCheckDialog.checkBleThen(this, new BleCheckDialog.BleConfirmCallback() {
			@Override
			public void doSomething() {
				mProgressDialogUtil.show();
				// The server check runs here before the BLE write, even when reqChangePwd has
				// already run the same check, so the lock is written only after this call
				// succeeds.
				Type5ProtocolLockDevice.TYPE5.checkAlarmPassword(mLockDevice.getId(), password, new ResultCallback<Object>() {
					@Override
					public void onAfter(int id) {
						super.onAfter(id);
						mProgressDialogUtil.cancel();
					}

					@Override
					public void onFailure(int code, String message) {
						ToastUtils.showToast(mActivity, message);
					}

					@Override
					public void onStart(Request request, int id) {
						super.onStart(request, id);
						mProgressDialogUtil.show();
					}

					@Override
					public void onSuccess(Object data, int code, String message) {
						mBleLockDevice.setAlarmPassword(password, new com.sylelix.ble.session.callback.ResultCallback() {
							@Override
							public void onFailed(int i, final String s) {
								mProgressDialogUtil.cancel();
								// Same tens grouping of error codes as in bluetoothOption, with
								// the same three messages.
								int error = i / 10;

								if (error == -4) {
									new AlertDialog2(mActivity).setSingleButton(true).setMessage(mActivity.getResources().getString(R.string.ble_connect_timeout)).show();
									//通讯超时
								} else if (error == -3) {
									new AlertDialog2(mActivity).setSingleButton(true).setMessage(mActivity.getResources().getString(R.string.ble_command_error_not_connect)).show();
									//未连接蓝牙
								} else {
									new AlertDialog2(LockPassChangeActivity.this).setMessage(LockPassChangeActivity.this.getResources().getString(R.string.public_lock_advanced_device_change_open_password_failed)).setSingleButton(true).show();
								}
							}

							@Override
							public void onSuccess(IncomingFrame f) {
								updateAlarmPassword(password);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Chooses the flow. Open passwords go straight to setOpenPassword. Alarm passwords are first
	 * checked on the server and then handed to changAlarmPassword.
	 */
	private void reqChangePwd(final String password) {

		if (!isAlarmPassword) {
			setOpenPassword(password);
		} else {
			Type5ProtocolLockDevice.TYPE5.checkAlarmPassword(mLockDevice.getId(), password, new ResultCallback<Object>() {
				@Override
				public void onAfter(int id) {
					super.onAfter(id);
					mProgressDialogUtil.cancel();
				}

				@Override
				public void onFailure(int code, String message) {
					ToastUtils.showToast(mActivity, message);
				}

				@Override
				public void onStart(Request request, int id) {
					super.onStart(request, id);
					mProgressDialogUtil.show();
				}

				@Override
				public void onSuccess(Object data, int code, String message) {
					changAlarmPassword(password);
				}
			});

		}

	}

	/**
	 * Shows the loading dialog and asks the server to accept the new open password. Only on
	 * success does it move on to the BLE write; a rejection shows the server's message as a toast.
	 */
	private void setOpenPassword(final String password) {
		mProgressDialogUtil.show();
		Type5ProtocolLockDevice.TYPE5.CheckOpenPassword(mLockDevice.getId(), password, new ResultCallback<Object>() {
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				mProgressDialogUtil.cancel();
			}

			@Override
			public void onFailure(int code, String message) {
				ToastUtils.showToast(mActivity, message);
			}

			@Override
			public void onSuccess(Object data, int code, String message) {
				bluetoothOption(password);
			}
		});
	}

	/**
	 * Final step of the alarm flow, reached only after the lock acknowledged setAlarmPassword. It
	 * stores the password on the server, toasts success and closes the screen. On failure the
	 * message is shown and the screen stays open.
	 */
	final void updateAlarmPassword(final String password) {
		Type5ProtocolLockDevice.TYPE5.updateAlarmPassword(mLockDevice.getId(), password, new ResultCallback<Object>() {
			@Override
			public void onFailure(int code, String message) {
				ToastUtils.showToast(mActivity, message);
				mProgressDialogUtil.cancel();
			}

			@Override
			public void onSuccess(Object data, int code, String message) {
				ToastUtils.showToast(mActivity, R.string.common_oper_success);
				mProgressDialogUtil.cancel();
				finish();
			}
		});
	}

	/**
	 * Final step of the open-password flow, reached only after the lock acknowledged
	 * changeOpenPassword. Success closes the screen; failure shows the server message and keeps
	 * the screen open.
	 */
	final void updateUnlockPassword(final String password) {
		Type5ProtocolLockDevice.TYPE5.updateOpenPassword(mLockDevice.getId(), password, new ResultCallback<Object>() {
			@Override
			public void onFailure(int code, String message) {
				ToastUtils.showToast(mActivity, message);
				mProgressDialogUtil.cancel();
			}

			@Override
			public void onSuccess(Object data, int code, String message) {
				mProgressDialogUtil.cancel();
				ToastUtils.showToast(mActivity, R.string.common_oper_success);
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		mDataBinding.passwordText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PinDotDialog.create(LockPassChangeActivity.this).setTitle(LockPassChangeActivity.this.getString(R.string.public_lock_advanced_input_new_pwd)).setListener(new PinDotDialog.PinDotListener() {
					@Override
					public boolean onFinish(final String password) {
						// A weak PIN is not rejected outright. The user either confirms to keep it
						// or cancels, which clears the field, and onFinish returns true in both
						// cases.
						if (WeakPasswords.isWeakPassword(password)) {
							AlertDialog2.create(LockPassChangeActivity.this).setMessage(getResources().getString(R.string.public_lock_advanced_simple_password_tip)).setConfirmText(getResources().getString(R.string.public_lock_advanced_simple_password_continue_setting)).setListener(new FirmwareDialogListener() {
								@Override
								public void onCancel(View view) {
									mDataBinding.passwordText.setText("");
								}

								@Override
								public boolean onConfirm(View view) {
									mDataBinding.passwordText.setText(password);
									return super.onConfirm(view);
								}
							}).show();
							return true;
						}
						mDataBinding.passwordText.setText(password);
						return true;
					}
				}).show();
			}
		});

		mDataBinding.password2Text.setOnClickListener(view -> {
			PinDotDialog.create(LockPassChangeActivity.this).setTitle(getString(R.string.public_lock_advanced_input_new_pwd_check)).setListener(new PinDotDialog.PinDotListener() {
				@Override
				public boolean onFinish(String password) {
					// The confirmation is compared with the first field as it is now. Changing the
					// first PIN afterwards can make the two differ, so onChangePwdClick compares
					// them again before submitting.
					if (password.equals(mDataBinding.passwordText.getText().toString())) {
						mDataBinding.password2Text.setText(password);
					} else {
						mDataBinding.password2Text.setText("");
						AlertDialog2.create(LockPassChangeActivity.this).setSingleButton(true).setMessage(getResources().getString(R.string.public_change_password_not_equals)).show();
					}
					return true;
				}
			}).show();
		});

		setBackListener(mDataBinding.ivBack);

		// Each checkbox toggles masking for its own field.
		mDataBinding.passwordUndisplayCheckbox.setOnCheckedChangeListener(InputWidgets.createPasswordToggleListener(mDataBinding.passwordText));
		mDataBinding.passwordUndisplayCheckboxConfirm.setOnCheckedChangeListener(InputWidgets.createPasswordToggleListener(mDataBinding.password2Text));
	}

	@Override
	protected void initView() {
		// Defaults to the open-password flow when the extra is absent.
		isAlarmPassword = this.getIntent().getBooleanExtra(KEY_IS_ALARM_PASSWORD, false);
		mProgressDialogUtil = new LoadingDialog(this);
		mLockDevice = DeviceCache.getSettingDevice();
		// mLockDevice is used here without a null check, so the cached setting device must be set
		// before this screen opens.
		mBleLockDevice = BleClientCache.obtain(mActivity, mLockDevice.getAddress(), mLockDevice.getChannelCode());
		if (isAlarmPassword) {
			mDataBinding.text.setText(R.string.public_lock_alarm_change_pwd);
		}
		// The product image is centre-cropped with rounded corners, and icon_k is shown if loading
		// fails.
		RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.icon_k).transform(new RoundedCornersTransformation(7, 0));
		Glide.with(this).load(mLockDevice.getProduct().getImageStyle2()).apply(options).into(mDataBinding.productImg);
	}

	public void onChangePwdClick(final View v) {
		String newPass = mDataBinding.passwordText.getText().toString();
		String newPass2 = mDataBinding.password2Text.getText().toString();

		// An empty first field is reported before any mismatch, so two empty fields never reach
		// the equality check.
		if (StringUtils.isEmpty(newPass)) {
			//新密码必填!
			AlertDialog2.create(LockPassChangeActivity.this).setSingleButton(true).setMessage(getResources().getString(R.string.public_change_password_new_not_null)).show();
			return;
		}

		if (!StringUtils.isEqual(newPass, newPass2)) {
			//请重新确认新密码!
			AlertDialog2.create(LockPassChangeActivity.this).setSingleButton(true).setMessage(getResources().getString(R.string.public_change_password_not_equals)).show();
			return;
		}

		// Both fields are equal at this point, so the text of the first field is submitted.
		reqChangePwd(mDataBinding.passwordText.getText().toString());
	}

	@Override
	protected Type5LockPassChangeActivityBinding setViewBinding() {
		return Type5LockPassChangeActivityBinding.inflate(getLayoutInflater());
	}
}
