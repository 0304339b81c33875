/*
 * Provides static helpers for lowercase hex encoding of byte arrays, MD5 digests of a string's
 * UTF-8 bytes (as raw bytes or hex text), and a check for a connected active network. The methods
 * share no state, and none depends on another being called first.
 */
package com.example.jjhome.network.ddpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

public class NetworkHashUtil {

    public static char toHexChar(int value) {
        // Only the low four bits count, so callers may pass a sign-extended byte shifted right:
        // for 0xAB (-85), -85 >> 4 is -6, and -6 & 0x0f is 10, giving 'a'.
        value &= 0x0f;
        return (char) (value >= 0x0a ? value - 0x0a + 'a' : value + '0');
    }

    public static String toHex(byte[] buf) {
        StringBuffer s = new StringBuffer(buf.length * 2);
        for (int i = 0; i < buf.length; i++) {
            s.append(toHexChar(buf[i] >> 4));
            s.append(toHexChar(buf[i]));
        }
        return s.toString();
    }

    /**
     * Only indexes start to start+length-1 are read; a range past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String toHex(byte[] buf, int start, int length) {
        StringBuffer s = new StringBuffer(length * 2);
        for (int i = start; i < start + length; i++) {
            s.append(toHexChar(buf[i] >> 4));
            s.append(toHexChar(buf[i]));
        }
        return s.toString();
    }

    public static byte[] md5Bytes(String s) throws Exception {
        MessageDigest algorithm = MessageDigest.getInstance("MD5");
        algorithm.update(s.getBytes("UTF-8"));
        return algorithm.digest();
    }

    public static String md5Hex(String s) throws Exception {
        MessageDigest algorithm = MessageDigest.getInstance("MD5");
        byte[] messageDigest;
        algorithm.update(s.getBytes("UTF-8"));
        messageDigest = algorithm.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            // Character.forDigit with radix 16 gives lowercase digits, so the 16-byte digest
            // becomes 32 characters, the same as toHex(md5Bytes(s)).
            hexString.append(Character.forDigit((messageDigest[i] & 0xf0) >> 4, 16));
            hexString.append(Character.forDigit(messageDigest[i] & 0x0f, 16));
        }
        return hexString.toString();
    }
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, and also when one exists but is not
        // connected.
        return !(ni == null || !ni.isConnected());
    }
}
