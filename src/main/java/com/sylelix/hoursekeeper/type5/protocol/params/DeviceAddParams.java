/*
 * Collects the fields for a lock-binding request by passing each setter's value to the inherited
 * addParams under a fixed key. Each setter writes one key, except setLocationAddress, which writes
 * two. Device name and unlock password are skipped when null or empty, so those keys stay unset
 * rather than carrying blank text. The boolean flag is sent as the text true or false, and the
 * allowed, used, type and time zone values are passed as ints.
 */
package com.sylelix.hoursekeeper.type5.protocol.params;

import android.text.TextUtils;

import com.sylelix.hoursekeeper.library.params.lock.BaseParams;

public class DeviceAddParams extends BaseParams {

    /**
     * The one address is written under both userAddress and lockAddress, so after this call the
     * two keys hold the same value.
     */
    public void setLocationAddress(String address) {
        this.addParams("userAddress", address);
        this.addParams("lockAddress", address);
    }

    public void setLocationCode(String cityCode) {
        this.addParams("lockCityCode", cityCode);
    }

    public void setAddress(String address) {
        this.addParams("address", address);
    }

    public void setChannelCode(String channelCode) {
        this.addParams("channelCode", channelCode);
    }

    public void setPlatformCode(String platformCode) {
        this.addParams("platformCode", platformCode);
    }

    public void setDeviceId(String deviceId) {
        this.addParams("deviceId", deviceId);
    }

    public void setIMEI(String address) {
        this.addParams("lockIMEI", address);
    }

    public void setVersion(String version) {
        this.addParams("version", version);
    }

    public void setPower(String power) {
        this.addParams("power", power);
    }

    public void setBrand(String brand) {
        this.addParams("brand", brand);
    }

    public void setModel(String model) {
        this.addParams("model", model);
    }

    public void setProductName(String productName) {
        this.addParams("productName", productName);
    }

    public void setAppEvn(String appEvn) {
        this.addParams("env", appEvn);
    }

    public void setDeviceName(String deviceName) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so either leaves
        // deviceName unset; a string of only spaces still gets through.
        if (!TextUtils.isEmpty(deviceName)) {
            this.addParams("deviceName", deviceName);
        }
    }

    public void setSIM(String sim) {
        this.addParams("sim", sim);
    }

    public void setImsi(String imsi) {
        this.addParams("IMSI", imsi);
    }

    public void setLongitude(String longitude) {
        this.addParams("longitude", longitude);
    }

    public void setLatitude(String latitude) {
        this.addParams("latitude", latitude);
    }

    public void setAltitude(String altitude) {
        this.addParams("altitude", altitude);
    }

    /**
     * The allowed and used counts, like type and timeZone below, are passed as ints rather than
     * strings.
     */
    public void setPhoneAllowed(int allowed) {
        this.addParams("phoneAllowed", allowed);
    }

    public void setCardAllowed(int allowed) {
        this.addParams("cardAllowed", allowed);
    }

    public void setFingerAllowed(int allowed) {
        this.addParams("fingerAllowed", allowed);
    }

    public void setPhoneUsed(int used) {
        this.addParams("phoneUsed", used);
    }

    public void setCardUsed(int used) {
        this.addParams("cardUsed", used);
    }

    public void setFingerUsed(int used) {
        this.addParams("fingerUsed", used);
    }

    public void setOpenPassword(String password) {
        // Same rule as setDeviceName: null or empty skips the call, so any unlockPwd value added
        // earlier is left untouched.
        if (!TextUtils.isEmpty(password)) {
            this.addParams("unlockPwd", password);
        }
    }

    public void setType(int type) {
        this.addParams("type", type);
    }

    public void setIsIOTDeivce(boolean isIOTDeivce) {
        // Both branches write the same key, so the flag always goes out as the text true or false,
        // never as a JSON boolean.
        if (isIOTDeivce) {
            this.addParams("isIOTDeivce", "true");
        } else {
            this.addParams("isIOTDeivce", "false");
        }
    }

    public void setTimeZone(int time_zone) {
        this.addParams("timeZone", time_zone);
    }
}
