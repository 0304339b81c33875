/*
 * Holds key-request parameters; setDeviceId also adds keyType 1 beside deviceId, and
 * setFingerprintId writes under the key id.
 */
package com.sylelix.hoursekeeper.type5.protocol.params;

import com.sylelix.hoursekeeper.library.params.lock.BaseParams;

public class FastFingerprintParams extends BaseParams {

    public void setDeviceId(String deviceId) {
        this.addParams("deviceId", deviceId);
        this.addParams("keyType", 1);
    }

    public void setFingerprintId(String finger_id) {
        this.addParams("id", finger_id);
    }


}
