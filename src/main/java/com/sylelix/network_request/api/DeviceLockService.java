/*
 * Retrofit service with a single GET call that fetches the lock-user record of a device for a
 * target user, wrapped in ResultBean as an RxJava Single.
 */
package com.sylelix.network_request.api;

import com.sylelix.base.net.common.ResultBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DeviceLockService {

    @GET("device/info/lock_user")
    Single<ResultBean<LockDevice>> getLockUser(@Query("deviceId") String deviceId, @Query("targetUserId") String targetUserId);
}
