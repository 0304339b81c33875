package com.sylelix.network_request.service;

import android.content.Context;

import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.network_request.RetrofitClient;
import com.sylelix.network_request.api.DeviceLockService;

import io.reactivex.rxjava3.core.Single;

/**
 * Device calls over {@link DeviceLockService}; results arrive on the main thread.
 */
public final class DeviceService {

    private DeviceService() {
    }

    /**
     * The device as seen for the target user (its target lock user filled in).
     */
    public static Single<LockDevice> getLockDevice(Context context, String deviceId, String targetUserId) {
        // Returns a cold Single, so nothing is sent until it is subscribed. A reply without data
        // fails as a NetworkException.
        return RetrofitClient.create(DeviceLockService.class)
                .getLockUser(deviceId, targetUserId)
                .compose(RetrofitClient.data(context));
    }
}
