package com.sylelix.hoursekeeper.library.util;

import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;

/**
 * Reads the lock firmware version ("V3.1.2", "A3.0.1", "2.5.0" ...).
 */
public class FirmwareVersion {

    private FirmwareVersion() {
    }

    /**
     * Whether the major version (the number before the first '.', after an optional V or A
     * prefix) is 3 or more. Such locks keep remote passwords on the server. An unreadable
     * version counts as older.
     */
    public static boolean isMajorVersionAtLeast3(LockDevice device) {
        return device != null && getMajorVersion(device.getVersion()) >= 3;
    }

    private static int getMajorVersion(String version) {
        if (version == null) {
            return -1;
        }
        String v = version.trim();
        // Strips one prefix letter only: "VA3.0" keeps "A3.0" and yields -1.
        if (v.startsWith("V") || v.startsWith("v") || v.startsWith("A") || v.startsWith("a")) {
            v = v.substring(1);
        }
        int i = 0;
        // Character.isDigit also takes non-ASCII digits, and parseInt accepts them too.
        while (i < v.length() && Character.isDigit(v.charAt(i))) {
            i++;
        }
        if (i == 0) {
            return -1;
        }
        try {
            return Integer.parseInt(v.substring(0, i));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
