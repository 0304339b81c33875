/*
 * Bridges a void result to the add-lock-by-BLE screen: on success it opens the activity's BLE
 * device selection dialog, and on failure it passes this callback to CallbackHelper.invoke.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import com.sylelix.base.CallbackHelper;
import com.sylelix.base.VoidCallback;

public final class AddLockByBleCallback implements VoidCallback {

	private final AddLockByBleActivity activity;

	public AddLockByBleCallback(AddLockByBleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailed() {
		CallbackHelper.invoke(this);
	}

	@Override
	public final void onSuccess() {
		activity.showBleSelectDialog();
	}

}
