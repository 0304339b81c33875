/*
 * Decodes a storage and settings reply on status zero, using one of two layouts chosen by data
 * length. Longer replies carry used and last counts for fingerprints, phones and cards; shorter
 * ones have no phone counts, which then stay zero. Both layouts end with an alarm flag, a 17-byte
 * ASCII version, and two bytes joined as hex into the electricity string.
 */
package com.sylelix.ble.bean;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.HexUtil;

public class BleLockStoreBean extends IncomingFrame {
    /**
     * Each count is a two-byte value read by ByteConvertUtil.readShort at its fixed offset.
     */
    private short fingerUsed;
    private short phoneUsed;
    private short cardUsed;

    private short fingerLast;
    private short phoneLast;
    private short cardLast;

    private boolean isAlarmOpen;
    private String version;
    private String electricity;

    public BleLockStoreBean(byte[] body) {
        super(body);
        if (status == 0) {
            // More than 30 bytes selects the layout with phone counts. Six shorts fill bytes 0 to
            // 11, the flag is byte 12, the version spans bytes 13 to 29, and the electricity bytes
            // are 30 and 31, so this branch needs at least 32 bytes.
            if (data.length > 30) {
                this.fingerUsed = ByteConvertUtil.readShort(data, 0);
                this.phoneUsed = ByteConvertUtil.readShort(data, 2);
                this.cardUsed = ByteConvertUtil.readShort(data, 4);

                this.fingerLast = ByteConvertUtil.readShort(data, 6);
                this.phoneLast = ByteConvertUtil.readShort(data, 8);
                this.cardLast = ByteConvertUtil.readShort(data, 10);

                // Any positive flag byte counts as on. A byte of 0x80 or above is negative in Java
                // and therefore reads as off.
                this.isAlarmOpen = data[12] > 0;

                this.version = ByteConvertUtil.bytesToAscii(data, 13, 17);

                byte voltage = data[30];
                byte elec = data[31];
                // The voltage and electricity bytes are concatenated as hex text, voltage first,
                // rather than combined into a number.
                this.electricity = HexUtil.byteToHex(voltage) + HexUtil.byteToHex(elec);
            } else {
                // With 30 bytes or fewer, four shorts fill bytes 0 to 7, the flag is byte 8, the
                // version spans bytes 9 to 25, and the electricity bytes are 26 and 27. This
                // layout needs at least 28 bytes; the phone counts stay zero.
                this.fingerUsed = ByteConvertUtil.readShort(data, 0);
                this.cardUsed = ByteConvertUtil.readShort(data, 2);

                this.fingerLast = ByteConvertUtil.readShort(data, 4);
                this.cardLast = ByteConvertUtil.readShort(data, 6);

                this.isAlarmOpen = data[8] > 0;

                this.version = ByteConvertUtil.bytesToAscii(data, 9, 17);

                byte voltage = data[26];
                byte elec = data[27];
                this.electricity = HexUtil.byteToHex(voltage) + HexUtil.byteToHex(elec);
            }
        }
    }

    public void setCardLast(short cardLast) {
        this.cardLast = cardLast;
    }

    public void setCardUsed(short cardUsed) {
        this.cardUsed = cardUsed;
    }

    public void setFingerLast(short fingerLast) {
        this.fingerLast = fingerLast;
    }

    public void setFingerUsed(short fingerUsed) {
        this.fingerUsed = fingerUsed;
    }

    public void setPhoneLast(short phoneLast) {
        this.phoneLast = phoneLast;
    }

    public void setPhoneUsed(short phoneUsed) {
        this.phoneUsed = phoneUsed;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public void setAlarmOpen(boolean alarmOpen) {
        isAlarmOpen = alarmOpen;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public short getCardLast() {
        return cardLast;
    }

    public short getCardUsed() {
        return cardUsed;
    }

    public String getElectricity() {
        return electricity;
    }

    public short getFingerLast() {
        return fingerLast;
    }

    public short getFingerUsed() {
        return fingerUsed;
    }

    public short getPhoneLast() {
        return phoneLast;
    }

    public short getPhoneUsed() {
        return phoneUsed;
    }

    public String getVersion() {
        return version;
    }

    public boolean isAlarmOpen() {
        return isAlarmOpen;
    }

    /**
     * Puts each field on its own line, indented by two spaces.
     */
    @Override
    public String toString() {
        return "BleLockStoreBean{" +
                "\n  fingerUsed=" + fingerUsed +
                ", \n  phoneUsed=" + phoneUsed +
                ", \n  cardUsed=" + cardUsed +
                ", \n  fingerLast=" + fingerLast +
                ", \n  phoneLast=" + phoneLast +
                ", \n  cardLast=" + cardLast +
                ", \n  isAlarmOpen=" + isAlarmOpen +
                ", \n  version='" + version + '\'' +
                ", \n  electricity=" + electricity +
                "\n}";
    }
}
