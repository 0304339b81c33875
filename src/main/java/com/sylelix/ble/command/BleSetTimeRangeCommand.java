/*
 * Builds command 25 for one time range. The index, start and end times, weekday bitmask and date
 * are appended as text, then BluetoothUtil's checksum follows. The date goes last in the frame
 * even though it is the fifth argument.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.bean.BleDeviceInfoBean;
import com.sylelix.ble.ui.BluetoothUtil;

import java.util.List;

public class BleSetTimeRangeCommand extends BaseCommand<BleDeviceInfoBean>  {

    public BleSetTimeRangeCommand(String macAddress, String index, String startTime, String endTime, String date, List<Integer> daysOfWeek, ResultCallback callback) {
        super(macAddress, callback);

        String timeRangeFrame = FRAME_PREFIX + HexUtil.byteToHex(getCommandCode()) + "";

        // The index string is parsed as a decimal integer before BluetoothUtil.toHexPadded writes
        // it at width 2.
        timeRangeFrame = timeRangeFrame + BluetoothUtil.toHexPadded(Integer.parseInt(index), 2);

        // HH:mm text loses its colon, so 08:30 becomes 0830. The digits are sent as typed, not
        // converted from decimal to hex.
        String[] split = startTime.split(":");
        String startTimeStr = split[0] + split[1];
        timeRangeFrame += startTimeStr;

        split = endTime.split(":");
        String endTimeStr = split[0] + split[1];
        timeRangeFrame += endTimeStr;

        String enableDay = CommandUtil.toBitmask(daysOfWeek);
        timeRangeFrame += enableDay;

        // A date in yyyy/MM/dd form keeps only the last two digits of the year, then the month and
        // day as typed, so single-digit months or days are sent unpadded.
        String[] dateSplit = date.split("/");
        String dateStr = dateSplit[0].substring(2);

        timeRangeFrame += dateStr;
        timeRangeFrame += dateSplit[1];
        timeRangeFrame += dateSplit[2];

        String commandFrame = timeRangeFrame + BluetoothUtil.checksum(timeRangeFrame.substring(2));

        setPayloadHex(commandFrame);

    }

    @Override
    public byte getCommandCode() {
        return 25;
    }
}
