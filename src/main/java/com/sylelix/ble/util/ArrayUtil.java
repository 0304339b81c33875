/*
 * Joins byte arrays end to end by copying them into a grown array, with each overload handling
 * null input in its own way.
 */
package com.sylelix.ble.util;

import java.util.Arrays;

/**
 * @description 数组工具
 */
public class ArrayUtil {

    //禁止构造函数生成新的实例
    private ArrayUtil() {
    }

    /**
     * 合并byte[]数组，将value2连接到value1后部
     *
     * @param value1 待插入数组
     * @param value2 待插入数组
     * @return
     */
    public static byte[] concat(byte[] value1, byte[] value2) {
        if (value1 == null)
            value1 = new byte[0];
        // When value2 is null or empty, value1 itself is returned rather than a copy, so later
        // writes to the result also change the caller's array.
        if (value2 == null || value2.length == 0)
            return value1;
        byte[] result = Arrays.copyOf(value1, value1.length + value2.length);
        System.arraycopy(value2, 0, result, value1.length, value2.length);
        return result;
    }

    /**
     * 合并byte[]数组
     *
     * @param values
     * @return
     */
    public static byte[] concat(byte[]... values) {
        if (values == null || values.length == 0) return new byte[0];
        // With a single argument the first array is returned as it is. A null element anywhere
        // makes the whole result empty, so concat({1},{2},null) gives {} rather than {1,2}.
        byte[] result = values[0];
        if (result == null) return new byte[0];
        for (int i = 1; i < values.length; i++) {
            if (values[i] == null) return new byte[0];
            byte[] temp = Arrays.copyOf(result, result.length + values[i].length);
            System.arraycopy(values[i], 0, temp, result.length, values[i].length);
            result = temp;
        }
        return result;
    }
}
