/*
 * Base activity that screens can extend: it applies the app-wide locale to its context, registers
 * itself in ActivityStack for its lifetime, reports pause and resume to Umeng analytics, and
 * offers permission and navigation helpers. Permission requests go through
 * checkAndRequestPermission, which answers at once when it can and otherwise stores the callback
 * and launches the single result launcher, whose result later reaches that stored callback.
 * startBleAction builds on it for the location permission.
 */
package com.sylelix.base.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sylelix.base.R;
import com.sylelix.base.VoidCallback;
import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.framework.widget.dialog.MessageDialog;
import com.sylelix.base.framework.widget.dialog.callback.ButtonCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
	public Activity mActivity;

	/**
	 * Callback of the latest pending request; a second request made before the first answers
	 * replaces it, so only the newer one hears the result.
	 */
	private VoidCallback permissionCallback;
	/**
	 * Registered in a field initializer so it exists before the activity starts, which the
	 * activity result API requires.
	 */
	private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
		if (permissionCallback != null) {
			if (isGranted) {
				permissionCallback.onSuccess();
			} else {
				permissionCallback.onFailed();
			}
		}
	});

	@TargetApi(24)
	private Context updateResources(Context context) {
		Resources resources = context.getResources();
		Locale locale = GlobalApplication.getInstance().getLocale();
		Configuration configuration = resources.getConfiguration();
		configuration.setLocale(locale);
		configuration.setLocales(new LocaleList(locale));
		return context.createConfigurationContext(configuration);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The locale override runs only on API 24 and up, where setLocales and LocaleList exist;
		// older versions keep the system locale.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			super.attachBaseContext(updateResources(newBase));
		} else {
			super.attachBaseContext(newBase);
		}
	}

	/**
	 * 是否登录
	 */
	public boolean isNeedLogin() {
		// Defaults to false; subclasses override it to mark screens that need a login.
		return false;
	}

	/**
	 * 显示登出
	 */
	public void showLogout(String errorMsg) {

	}

	/**
	 * A null callback makes this a no-op; an already granted permission answers synchronously,
	 * before this method returns.
	 */
	protected void checkAndRequestPermission(String permission, final VoidCallback permissionCallback) {
		if (permissionCallback == null) return;
		if (StringUtils.isDenied(permission)) {
			permissionCallback.onFailed();
			return;
		}
		int check = ContextCompat.checkSelfPermission(this, permission);
		if (check == PackageManager.PERMISSION_GRANTED) {
			permissionCallback.onSuccess();
			return;
		}
		this.permissionCallback = permissionCallback;
		requestPermissionLauncher.launch(permission);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Paired with removeActivity in onDestroy so the stack holds only activities that have not
		// been destroyed.
		ActivityStack.getInstance().addActivity(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计时长
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计时长
		MobclickAgent.onResume(this);
	}

	public void setBackListener(View v) {
		v.setOnClickListener(view -> finish());
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void startActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	/**
	 * 蓝牙开启
	 *
	 * @param callback 结果回调
	 */
	protected void startBleAction(VoidCallback callback) {
		checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new VoidCallback() {
			@Override
			public void onFailed() {
				// The failure callback fires right away, while the dialog is still showing;
				// tapping the dialog's button opens the system settings screen.
				MessageDialog.create(mActivity)
						.setMessage(getString(R.string.permission_denied_location_go_setting))
						.setCallback(new ButtonCallback() {
							@Override
							public boolean shouldDismiss(View view) {
								Intent intent = new Intent("android.settings.SETTINGS");
								BaseActivity.this.startActivity(intent);
								return super.shouldDismiss(view);
							}
						})
						.show();
				callback.onFailed();
			}

			@Override
			public void onSuccess() {
				callback.onSuccess();
			}
		});
	}
}
