/*
 * Builds password parameters in two fixed groups: full details keyed by an Integer pwdId, or a
 * Long id with a name. The single-key setters are private.
 */
package com.sylelix.hoursekeeper.library.params;

import com.sylelix.hoursekeeper.library.params.lock.BaseParams;

/**
 * 密码请求参数类
 */
public class PasswordParams extends BaseParams {

    /**
     * 设置密码相关参数
     * @param pwdId
     * @param userId
     * @param deviceId
     * @param name
     */
    public void setPasswordDetails(Integer pwdId, String userId, String deviceId, String name) {
        // pwdId is an Integer written under its own key, separate from the Long id that
        // setIdAndName uses.
        setPwdId(pwdId);
        setUserId(userId);
        setDeviceId(deviceId);
        setName(name);
    }

    /**
     * 设置密码ID与名称
     * @param id    密码ID
     * @param name  密码名称
     */
    public void setIdAndName(Long id, String name) {
        setId(id);
        setName(name);
    }

    private void setName(String name) {
        addParams("name", name);
    }

    private void setId(Long id) {
        addParams("id", id);
    }

    private void setUserId(String userId) {
        addParams("userId", userId);
    }

    private void setDeviceId(String deviceId) {
        addParams("deviceId", deviceId);
    }

    private void setPwdId(Integer pwdId) {
        addParams("pwdId", pwdId);
    }

}
