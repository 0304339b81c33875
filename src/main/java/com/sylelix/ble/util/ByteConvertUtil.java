/*
 * Converts between byte arrays, shorts and character codes. It writes and reads 16-bit values
 * big-endian at an offset the caller gives, and turns characters into hex or decimal code text.
 * Only bytesToAscii checks its bounds.
 */
package com.sylelix.ble.util;

/**
 * @descrption byte 相关类型的转换
 */

public class ByteConvertUtil {

    //禁止构造函数生成新的实例
    private ByteConvertUtil() {
    }

    public static void writeShort(byte[] value, short s, int index) {
        // The high byte goes first: s = 0x1234 stores 0x12 at index and 0x34 at index+1, so two
        // bytes from index must exist.
        value[index + 0] = (byte) (s >> 8);
        value[index + 1] = (byte) (s >> 0);
    }


    /**
     * 字符串转换为Hex格式（按每个字符的ASCII码值）
     *
     * @param hex
     * @return
     */
    public static String asciiToHex(String hex) {
        StringBuilder sb = new StringBuilder();
        char[] chars = hex.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Byte.parseByte accepts only 0..127, so any character above 127 throws
            // NumberFormatException. 'A' (65) becomes "41".
            byte by = Byte.parseByte(Integer.toString(chars[i]));
            sb.append(HexUtil.byteToHex(by));
        }
        return sb.toString();
    }


    /**
     * 从bytes的指定位置读取short（高位在前）
     *
     * @param bs    bytes字符
     * @param index 开始位置
     * @return short值
     */
    public static short readShort(byte[] bs, int index) {
        // The high byte keeps its sign and the low byte is masked to 0..255. For example, bytes
        // 0xFF and 0x80 give 0xFF80, which reads as -128.
        int strByte1 = (bs[index + 0] << 8);
        int Value = strByte1 | (bs[index + 1] & 0xff);
        return (short) Value;
    }


    /**
     * bytes转换成ASCII,后字符串
     *
     * @param bs     bytes字符
     * @param index  开始位置
     * @param length 长度
     * @return 字符串
     */
    public static String bytesToAscii(byte[] bs, int index, int length) {
        StringBuilder sb = new StringBuilder();
        if (index < 0 || index >= bs.length) {
            return null;
        }
        // The length is clipped to the bytes that remain, so a request past the end returns the
        // shorter tail. Each byte widens with its sign, so bytes above 0x7F become chars from
        // U+FF80 up.
        if (bs.length < length + index) {
            length = bs.length - index;
        }
        char[] cs = new char[length];
        for (int i = 0; i < cs.length; i++) {
            cs[i] = (char) bs[i + index];
        }
        sb.append(cs);
        return sb.toString();
    }

    /**
     * 输入字符串，返回字符串内字符相对应的10进制ACSII码值
     *
     * @param chars
     * @return
     */
    public static String charsToCodes(String chars) {
        StringBuilder sb = new StringBuilder();
        char[] cs = chars.toCharArray();
        for (char i : cs) {
            // The decimal codes are joined with no separator, so "AB" becomes "6566".
            sb.append(Integer.valueOf(i));
        }
        return sb.toString();
    }


}
