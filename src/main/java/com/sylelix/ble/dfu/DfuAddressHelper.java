package com.sylelix.ble.dfu;

import java.util.Locale;

/**
 * Address a lock advertises under while its bootloader runs: a Nordic bootloader entered through
 * the buttonless service advertises with the application's address plus one (last byte, with
 * carry), so the phone does not reuse the application's cached services.
 */
public class DfuAddressHelper {

    private DfuAddressHelper() {
    }

    /**
     * "AA:BB:CC:DD:EE:FF" gives "AA:BB:CC:DD:EF:00". The result uses colons and upper case; null
     * or an address that is not 6 bytes is returned unchanged.
     */
    public static String toDfuAddress(String address) {
        if (address == null) return null;
        // Separators are dropped before counting, so "aa-bb-cc-dd-ee-ff" and "AABBCCDDEEFF" are
        // read the same as the colon form.
        String hex = address.replaceAll("[^0-9A-Fa-f]", "");
        if (hex.length() != 12) return address;
        // Twelve hex digits are at most 48 bits, so parseLong cannot overflow a long here.
        long value = Long.parseLong(hex, 16);
        // The mask keeps 48 bits, so FF:FF:FF:FF:FF:FF wraps to 00:00:00:00:00:00 instead of
        // growing a seventh byte.
        value = (value + 1) & 0xFFFFFFFFFFFFL;
        String next = String.format(Locale.US, "%012X", value);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) builder.append(':');
            builder.append(next, i, i + 2);
        }
        return builder.toString();
    }
}
