/*
 * Decodes a reply carrying a lock's identity strings on status zero, where the data length alone
 * tells which optional fields are present. Lengths 56 and 41 start with a six-byte MAC, and
 * lengths 56 and 50 end with a 15-byte IMSI. The 15-byte IMEI and 20-byte SIM fields sit between
 * them.
 */
package com.sylelix.ble.bean;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.HexUtil;

public class BleLockImeiBean extends IncomingFrame {
    private String macAddress;
    private String imei;
    private String sim;
    private String imsi;

    public BleLockImeiBean(byte[] body) {
        super(body);
        if (status == 0) {
            // 判断是否存在蓝牙mac地址
            int macSize = 0;
            // 41 is 6 + 15 + 20, and 56 adds a 15-byte IMSI. Without a MAC, macSize stays 0 and
            // the IMEI starts at byte 0, so 35 bytes give IMEI and SIM only, and 50 bytes add the
            // IMSI.
            if (data.length == 56 || data.length == 41) {
                macSize = 6;
                byte[] macBuf = {data[0], data[1], data[2], data[3], data[4], data[5]};
                this.macAddress = HexUtil.bytesToHex(macBuf).toUpperCase();
            }
            // The IMEI and SIM offsets shift by macSize, so one set of reads serves both layouts.
            this.imei = ByteConvertUtil.bytesToAscii(data, macSize, 15);
            this.sim = ByteConvertUtil.bytesToAscii(data, macSize + 15, 20);
            if (data.length == 50 || data.length == 56) {
                this.imsi = ByteConvertUtil.bytesToAscii(data, macSize + 15 + 20, 15);
            }
        }
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSim() {
        return sim;
    }

    /**
     * The MAC address is left out of this text.
     */
    @Override
    public String toString() {
        return "BleLockImeiBean{" +
                "imei='" + imei + '\'' +
                ", sim='" + sim + '\'' +
                ", imsi='" + imsi + '\'' +
                '}';
    }
}
