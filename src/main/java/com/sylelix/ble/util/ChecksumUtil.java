package com.sylelix.ble.util;

/**
 * @description 校验和计算
 */
public class ChecksumUtil {

    //禁止构造函数生成新的实例
    private ChecksumUtil() {
    }

    /**
     * Sums the bytes as unsigned values and keeps the low 16 bits, the same checksum as
     * com.sylelix.ble.ui.BluetoothUtil.checksum computes over hex text. For example, {0x11, 0x10,
     * 0x00, 0x00} gives 0x0021. A null array gives 0.
     */
    public static int compute(byte[] bytes) {
        if (bytes == null) return 0;
        int sum = 0;
        for (byte b : bytes) {
            // The mask keeps bytes above 0x7F positive; without it 0x80 would subtract 128.
            sum += b & 0xFF;
        }
        // Only the low 16 bits are kept, so a sum of 0x10005 gives 0x0005.
        return sum & 0xFFFF;
    }

    /**
     * Checksum of length bytes starting at offset.
     */
    public static int compute(byte[] bytes, int offset, int length) {
        int sum = 0;
        // There is no null or range check here; the range must lie inside the array.
        for (int i = offset; i < offset + length; i++) {
            sum += bytes[i] & 0xFF;
        }
        return sum & 0xFFFF;
    }
}
