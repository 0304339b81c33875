/*
 * Static Android helpers. A readiness check prompts the user to turn on Bluetooth or location. Hex
 * helpers used by the command classes pad numbers, build random digit strings and compute the
 * four-hex-digit frame checksum.
 */
package com.sylelix.ble.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.ble.R;

import java.util.Random;

public class BluetoothUtil {

    private BluetoothUtil() {
    }

    /**
     * Returns true only when an adapter exists, is enabled, and a GPS or network location provider
     * is on. Otherwise it may start a prompt and returns false, so callers must check again after
     * the user acts.
     */
    public static boolean isBluetoothReady(Activity activity) {
        if (activity == null)
            return false;
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null)
            return false;
        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null)
            return false;
        if (!adapter.isEnabled()) {
            Intent enableIntent = new Intent();
            enableIntent.setAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The result arrives in the activity's onActivityResult with request code 5959.
            activity.startActivityForResult(enableIntent, 5959);
            return false;
        }
        if (!isLocationEnabled(activity)) {
            // The dialog's OK button opens the system location settings; the method returns false
            // at once without waiting for the user's choice.
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.open_the_application_location_permission))
                    .setMessage(activity.getString(R.string.please_open_location))
                    .setPositiveButton(activity.getString(R.string.common_ok), (dialog, which) -> {
                        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivityForResult(locationIntent, 0);
                    }).setNeutralButton(activity.getString(R.string.common_cancel), (dialog, which) -> dialog.dismiss())
                    .show();
            return false;
        }
        return true;
    }

    private static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGPS || isNetwork;
    }

    /**
     * Produces length*2 characters, each drawn from Random.nextInt(9), so every digit lies between
     * 0 and 8; randomDigits(2) yields four characters.
     */
    public static String randomDigits(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < (length * 2); i++) {
            int random = new Random().nextInt(9);
            builder.append(random);
        }
        return builder.toString();
    }

    /**
     * Left-pads the lowercase hex of num with zeros to length*2 characters; toHexPadded(255, 2)
     * gives "00ff", and longer values are not truncated.
     */
    public static String toHexPadded(int num, int length) {
        StringBuilder stringBuilder = new StringBuilder();
        String numHex = Integer.toHexString(num);
        for (int i = 0; i < length * 2 - numHex.length(); i++) {
            stringBuilder.append("0");
        }
        return stringBuilder.append(numHex).toString();
    }

    /**
     * Adds each two-character hex pair as a byte value, keeps the sum modulo 65536 and pads it to
     * four lowercase hex digits; "FF01" sums to 256 and gives "0100". Input must be an even-length
     * hex string, and empty input gives "".
     */
    public static String checksum(String data) {
        if (StringUtils.isEmpty(data))
            return "";
        int checksum = 0;
        int length = data.length();
        int index = 0;
        while (index < length) {
            checksum += Integer.parseInt(data.substring(index, index + 2), 16);
            index += 2;
        }
        String queryChcksum = Integer.toHexString(checksum % 65536);
        int le = queryChcksum.length();
        if (le == 3) {
            queryChcksum = "0" + queryChcksum;
        } else if (le == 2) {
            queryChcksum = "00" + queryChcksum;
        } else if (le == 1) {
            queryChcksum = "000" + queryChcksum;
        }
        return queryChcksum;
    }


}
