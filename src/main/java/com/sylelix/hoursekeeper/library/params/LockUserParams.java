/*
 * Builds lock user parameters either key by key or all at once from a LockUser bean.
 */
package com.sylelix.hoursekeeper.library.params;

import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;

/**
 * 设备锁使用者请求参数类
 */
public class LockUserParams extends BaseParams {

    public void setRole(int role){
        addParams("role",role);
    }

    public void setUserId(String userId) {
        addParams("userId", userId);
    }

    public void setRoleName(String roleName) {
        addParams("roleName", roleName);
    }

    public void setPhone(String phone) {
        addParams("phone", phone);
    }

    public void setDeviceId(String deviceId) {
        addParams("deviceId", deviceId);
    }

    /**
     * Copies userId, roleName, phone, deviceId and role from the bean. lockUser must not be null,
     * because its getters are called directly.
     */
    public void setLockUser(LockUser lockUser) {
        setUserId(lockUser.getUserId());
        setRoleName(lockUser.getRoleName());
        setPhone(lockUser.getPhone());
        setDeviceId(lockUser.getDeviceId());
        setRole(lockUser.getRole());
    }
}
