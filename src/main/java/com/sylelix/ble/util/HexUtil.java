/*
 * Converts between hex text, bytes and strings, and XORs hex strings either as big numbers or byte
 * by byte. hexToBytes parses text into bytes two digits at a time. byteToHex and bytesToHex go the
 * other way, in uppercase and lowercase respectively. CommandUtil and ByteConvertUtil call these
 * for checksums, key XOR and character codes.
 */
package com.sylelix.ble.util;

import android.util.Log;

import java.math.BigInteger;

/**
 * @Description 字符进制转换工具类
 */
public class HexUtil {

    //禁止构造函数生成新的实例
    private HexUtil() {
    }


    /**
     * hex字符串转换成bytes
     *
     * @param strContent
     * @return
     */
    public static byte[] hexToBytes(String strContent) {
        String strHex = strContent.toLowerCase();
        // When "0x" appears anywhere in the text, the first two characters of the original-case
        // text are removed.
        int position = strContent.toLowerCase().indexOf("0x");
        if (position >= 0) {
            strHex = strContent.substring(2);
        }
        strHex = strHex.replaceAll("[^[0-9][a-f][A-F]]", "");
        // Only whole pairs are read, so an odd final digit is ignored.
        int arrayLength = strHex.length() / 2;
        byte[] btArray = new byte[arrayLength];
        int i = 0;
        String str;
        for (int nCount = 0; nCount < arrayLength; nCount++) {
            str = (strHex.substring(i, i + 2));
            // Long.decode parses each two-digit pair, and byteValue keeps the low eight bits, so
            // "ff" becomes -1.
            btArray[nCount] = (Long.decode("0x" + str)).byteValue();
            i += 2;
        }
        return btArray;
    }


    /**
     * String转换为HEX格式
     * 需要进行UTF-8编码转换
     *
     * @param str
     * @return
     */
    public static String stringToHex(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        byte[] bs;
        try {
            int bit;
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                // Characters 0 to 127 become one two-digit hex byte. Others are UTF-8 encoded, so
                // 'é' gives "C3A9".
                if (ch >= 0 && ch <= 127) {
                    String strHex = byteToHex((byte) ch);
                    sb.append(strHex.toUpperCase());

                } else {
                    //UTF-8 编码。
                    bs = Character.toString(ch).getBytes("utf-8");
                    for (int j = 0; j < bs.length; j++) {
                        bit = bs[j];//byte
                        if (bit < 0) {
                            bit += 256;
                        }
                        sb.append(Integer.toHexString(bit).toUpperCase());
                    }
                }
            }
        } catch (Exception e) {
            // An encoding failure is only logged, and the hex built so far is still returned.
            Log.d("BleHexConvert", e.getMessage());
        }

        return sb.toString();
    }


    /**
     * byte转换成字符hex,用于构造输出
     *
     * @param b
     * @return
     */
    public static String byteToHex(byte b) {
        String strHex = Integer.toHexString(b & 0xFF);
        strHex = strHex.toUpperCase();
        String strResult = "";
        // Single digits are padded, so 0x0A becomes "0A".
        if (strHex.length() < 2) {
            strResult = strResult + "0";
        }
        strResult += strHex;
        return strResult;
    }


    /**
     * bytes转换成字符串
     *
     * @param bs
     * @return
     */
    public static String bytesToHex(byte[] bs) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input gives null rather than "". The digits are lowercase, unlike
        // byteToHex, so {0x0A, (byte)0xFF} gives "0aff".
        if (bs == null || bs.length <= 0) {
            return null;
        }
        String stmp;
        for (int i = 0; i < bs.length; i++) {
            stmp = Integer.toHexString(bs[i] & 0xFF);
            if (stmp.length() < 2) {
                //补0
                sb.append(0);
            }
            sb.append(stmp);
        }
        return sb.toString();
    }


    /**
     * 16进制异或,把2个16进制字符串转换为10进制整 形后，再进行异或，然后再转换回16进制返回
     * 适用于 不同长度 字符串 异或运算
     *
     * @param hex1
     * @param hex2
     * @return
     */
    public static String xorHexPadded(String hex1, String hex2) {
        if (hex1 == null && hex2 == null) {
            return "";
        }
        if (hex1 == null) {
            return hex2;
        } else if (hex2 == null) {
            return hex1;
        }
        // Both strings parse as non-negative hex numbers, so leading zeros are lost and restored
        // only up to hex2's length. For example, "0f" and "0a" XOR to 5, which is padded to "05".
        // The result is lowercase, and an empty string throws NumberFormatException.
        BigInteger v1 = new BigInteger(hex1, 16);
        BigInteger v2 = new BigInteger(hex2, 16);
        BigInteger v3 = v1.xor(v2);
        String hResult = v3.toString(16);
        // When hex1 is longer than hex2, the result can exceed hex2's length and is then left
        // unpadded.
        int padLength = hex2.length() - hResult.length();
        for (int idx = 0; idx < padLength; idx++)
            hResult = "0" + hResult;
        return hResult;
    }


    /**
     * xor
     *
     * @param hex1
     * @param hex2
     * @return
     */
    public static String xorHex(String hex1, String hex2) {
        // 注意在未进行最小长度check的情况下，使用hex1的长度
        byte[] byHex2 = HexUtil.hexToBytes(hex2);
        byte[] byHex1 = HexUtil.hexToBytes(hex1);
        // hex2 must decode to at least as many bytes as hex1, or indexing throws
        // ArrayIndexOutOfBoundsException. Any extra hex2 bytes are ignored.
        for (int idx = 0; idx < byHex1.length; idx++)
            byHex1[idx] = (byte) (byHex1[idx] ^ byHex2[idx]);
        return HexUtil.bytesToHex(byHex1);
    }

}
