/*
 * Parses a registration reply. On status zero, the hex data is split into two parts: the encrypted
 * channel code (its first 16 hex characters, eight bytes) and the secret key (the rest). The plain
 * channel code is then recovered by XORing the two through CommandUtil and upper-casing the
 * result. On any other status, all three fields stay null until a setter fills them.
 */
package com.sylelix.ble.bean;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.CommandUtil;

public class BleDeviceRegisterBean extends IncomingFrame {
    private String channelCodeSecret;
    private String channelCode;
    private String secretKey;

    public BleDeviceRegisterBean(byte[] body) {
       super(body);
        if (status == 0) {
            String hexStr = getDataHex();
            // The data area needs at least 16 hex characters; a shorter one makes substring throw
            // StringIndexOutOfBoundsException.
            this.channelCodeSecret = hexStr.substring(0, 16);
            this.secretKey = hexStr.substring(16);
            // 加密通道码与密钥异或得到通道码
            this.channelCode = CommandUtil.xorWithKey(channelCodeSecret, secretKey).toUpperCase();
        }
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelCodeSecret(String channelCodeSecret) {
        this.channelCodeSecret = channelCodeSecret;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelCodeSecret() {
        return channelCodeSecret;
    }

    public String getSecretKey() {
        return secretKey;
    }

    /**
     * The secret key is printed alongside both codes.
     */
    @Override
    public String toString() {
        return "BleDeviceRegisterBean{" +
                "channelCodeSecret='" + channelCodeSecret + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", secretKey='" + secretKey + '\'' +
                '}';
    }
}
