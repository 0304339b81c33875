/*
 * Shows the remote passwords the server holds for the cached setting device and lets the user
 * delete them. The list is reloaded from the server each time the screen resumes and whenever an
 * EmptyMarker event arrives on the main thread; a successful deletion triggers the same reload.
 * The activity refills the same list instance it handed to the adapter, then notifies the adapter.
 * The toolbar add button opens AgeSettingActivity.
 */
package com.sylelix.hoursekeeper.type5.main.lock.password;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sylelix.base.model.EmptyMarker;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.RemotePassword;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.ActivityLockRemotePassBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockRemotePassActivity extends BaseAntsGPActivity<ActivityLockRemotePassBinding> {

	private static final String TAG = "LockRemotePassActivity";

	/**
	 * Same instance passed to the adapter in initView; it is only cleared and refilled, never
	 * replaced.
	 */
	List<RemotePassword> remotePasswordList;
	private LoadingDialog mProgressDialogUtil;
	private LockRemotePasswordAdapter lockRemotePasswordAdapter;
	private LockDevice mLockDevice;

	/**
	 * On success the loading dialog is left showing, because getTempPassword shows it again and
	 * cancels it when the reload finishes.
	 */
	final void deleteTempPassword(final RemotePassword remotePassword) {
		mProgressDialogUtil.show();
		HousekeeperApi.PasswordApi.deletePassword(remotePassword.getId(), mLockDevice.getId(), new ResultCallback<Object>() {
			@Override
			public void onFailure(int code, String message) {
				Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
				mProgressDialogUtil.cancel();
			}

			@Override
			public void onSuccess(Object data, int code, String message) {
				getTempPassword();
			}
		});
	}

	private void getTempPassword() {

		Log.d(TAG, "getTempPwd");
		mProgressDialogUtil.show();
		HousekeeperApi.PasswordApi.getRemotePasswords("", mLockDevice.getId(), new ResultCallback<List<RemotePassword>>() {
			@Override
			public void onFailure(int code, String message) {
				Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
				mProgressDialogUtil.cancel();
			}

			@Override
			public void onSuccess(List<RemotePassword> data, int code, String message) {
				// Replaces the contents rather than appending, so repeated reloads do not
				// duplicate rows.
				remotePasswordList.clear();
				remotePasswordList.addAll(data);
				lockRemotePasswordAdapter.notifyDataSetChanged();
				mProgressDialogUtil.cancel();
			}
		});


	}

	@Override
	protected void initListener() {

		//设置时间
		mDataBinding.toolbarAdd.setOnClickListener(view -> startActivity(AgeSettingActivity.class));

		mDataBinding.titleBar.setBackClickListener(view -> finish());

		mDataBinding.listView.setOnItemClickListener((parent, view, position, id) -> {
			// Rows with status 1 are the ones the adapter labels as deleting; tapping them does
			// nothing, so no second delete request is sent.
			if (remotePasswordList.get(position).getStatus() == 1) {
				return;
			}
			AlertDialog2.create(mActivity).setMessage(getString(R.string.whether_delete_temporary_password)).setListener(new FirmwareDialogListener() {

				@Override
				public void onCancel(View view) {
					super.onCancel(view);
				}

				@Override
				public boolean onConfirm(View view) {
					// The item is looked up by the clicked position only when the user confirms.
					deleteTempPassword(remotePasswordList.get(position));
					return super.onConfirm(view);
				}
			}).show();
		});

	}

	@Override
	protected void initView() {
		mProgressDialogUtil = new LoadingDialog(this);
		mLockDevice = DeviceCache.getSettingDevice();
		if (mLockDevice == null) {
			finish();
		}
		remotePasswordList = new ArrayList<>();
		lockRemotePasswordAdapter = new LockRemotePasswordAdapter(this, remotePasswordList);
		mDataBinding.listView.setAdapter(lockRemotePasswordAdapter);
	}

	/**
	 * Any EmptyMarker posted on the event bus triggers a reload; the event itself carries no data.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EmptyMarker event) {

		getTempPassword();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also refreshes the list after returning from AgeSettingActivity.
		getTempPassword();
	}

	@Override
	protected ActivityLockRemotePassBinding setViewBinding() {
		return ActivityLockRemotePassBinding.inflate(getLayoutInflater());
	}

}
