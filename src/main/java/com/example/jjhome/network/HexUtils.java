/*
 * Static helpers that convert between bytes, hex text and bit arrays, plus a wrapper around the
 * native Encrypt call.
 */
package com.example.jjhome.network;

import renvirex.sdk.p2ptransdk;

public class HexUtils {
    /**
     * Each byte becomes two uppercase hex digits, zero-padded; for example, {0x0A, (byte)0xFF}
     * gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bytes.length);
        String sTmp;
        for (int i = 0; i < bytes.length; i++) {
            sTmp = Integer.toHexString(0xFF & bytes[i]);
            if (sTmp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTmp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * The native call fills a 1024-byte buffer, which is then read back as a string from offset 0,
     * so the result is bounded by that buffer.
     */
    public static String encrypt(String string) {
        byte[] decodeBuffer = new byte[1024];
        p2ptransdk.Encrypt(string, decodeBuffer);
        ByteBufferReader br = new ByteBufferReader(1024);
        br.loadData(decodeBuffer, 1024);
        return br.readFixedString(0);
    }


    /**
     * This returns 16 entries: the bits of bytes[0] followed by those of bytes[1], each least
     * significant first. Any bytes after the second are ignored.
     */
    public static byte[] toBits16(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return null;
        }
        byte[] bits16 = new byte[16];
        byte[] bits_1 = toBitArray(bytes[0]);
        byte[] bits_2 = toBitArray(bytes[1]);
        System.arraycopy(bits_1, 0, bits16, 0, 8);
        System.arraycopy(bits_2, 0, bits16, 8, 8);
        return bits16;
    }

    /**
     * A null argument throws on toUpperCase. Lowercase digits are accepted, and whitespace is
     * allowed only at the ends. An odd length or any non-hex character gives null; for example,
     * "0aff" gives {0x0A, (byte)0xFF}.
     */
    public static byte[] hexToBytes(String hexStr) {
        String hexStrUpper = hexStr.toUpperCase().trim();
        if ((hexStrUpper.length() % 2) != 0) // 长度不是偶数
        {
            return null;
        }
        byte[] result = new byte[hexStrUpper.length() / 2];
        int tmp = 0;
        for (int i = 0; i < hexStrUpper.length(); i++) {
            char chr = hexStrUpper.charAt(i);
            if (chr >= '0' && chr <= '9') {
                tmp = chr - '0';
            } else if (chr >= 'A' && chr <= 'F') {
                tmp = chr - 'A' + 10;
            } else {
                return null;
            }
            tmp *= 16;
            // The second digit is read by advancing i inside the loop, so i is odd at the store
            // and i/2 is the pair index; for example, i=3 gives index 1.
            chr = hexStrUpper.charAt(++i);
            if (chr >= '0' && chr <= '9') {
                tmp += chr - '0';
            } else if (chr >= 'A' && chr <= 'F') {
                tmp += chr - 'A' + 10;
            } else {
                return null;
            }
            // tmp ranges from 0 to 255, and the cast turns values above 127 negative.
            result[i / 2] = (byte) tmp;
        }
        return result;
    }

    /**
     * Entry i holds bit i, least significant first; for example, 0x05 gives {1,0,1,0,0,0,0,0}. The
     * shift sign-extends negative bytes, but each of the 8 rounds reads only bit 0, so (byte)0x80
     * still gives 1 at index 7.
     */
    public static byte[] toBitArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 0; i < 8; i++) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }

        return array;
    }

}
