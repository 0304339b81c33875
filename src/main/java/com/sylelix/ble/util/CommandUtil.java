/*
 * Builds command strings for the device. It appends a four-digit hex checksum, splits long hex
 * commands into 40-character chunks, encodes dates as two-digit decimal fields, turns bit
 * positions into a one-byte mask and XORs hex text with a key. Checksums come from
 * ChecksumUtil.compute over the bytes that HexUtil.hexToBytes decodes. Hex formatting and XOR come
 * from HexUtil. Time zones are whole-hour offsets from GMT.
 */
package com.sylelix.ble.util;

import android.util.Log;

import com.sylelix.base.core.util.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * @description 用于请求解析
 */
public class CommandUtil {

    private static final String TAG = "BleCmdUtil";
    //禁止构造函数生成新的实例
    private CommandUtil() {
    }

    //命令分段的字符长度
    private static final int CHUNK_SIZE = 40;

    /**
     * 添加校验和信息（将校验和加到command末尾）
     *
     * @param command
     * @return
     */
    public static String appendChecksum(String command) {
        // The prefix checks ignore case. A "0x" prefix drops four characters, which leaves both
        // the prefix and the first byte after it out of the checksum; a leading "aa" byte is also
        // left out. The returned string still keeps the whole original command, so "aa0102" is
        // summed over "0102" and returned as "aa0102" followed by four hex digits.
        String commandValue = command.toLowerCase().startsWith("0x") ? command.substring(4)
                : command.toLowerCase().startsWith("aa") ? command.substring(2) : command;
        String checksum = checksumOf(commandValue);
        return command + checksum;
    }

    /**
     * 计算校验和
     *
     * @param hex
     * @return
     */
    public static String checksumOf(String hex) {
        byte[] values = HexUtil.hexToBytes(hex);
        return checksumOf(values);
    }

    /**
     * 将命令按每个CHUNK_SIZE个字符进行分割
     *
     * @param command
     * @return
     */
    public static String[] splitHex(String command) {
        String hex;
        String[] chunks = null;
        if (StringUtils.isNotEmpty(command)) {
            // Only the "0x" prefix is stripped here. A null or empty command returns null, not an
            // empty array.
            hex = command.toLowerCase().startsWith("0x") ? command.substring(2) : command;
            if (hex.length() <= CHUNK_SIZE) {
                chunks = new String[]{hex};
            } else {
                int fullCount = hex.length() / CHUNK_SIZE;
                // For example, 100 characters give fullCount 2 and length 3: chunks 0-39 and
                // 40-79, plus a 20-character tail 80-99.
                int length = fullCount + ((hex.length() % CHUNK_SIZE) > 0 ? 1 : 0);
                chunks = new String[length];
                for (int i = 0; i < fullCount; i++) {
                    chunks[i] = hex.substring(i * CHUNK_SIZE, (i + 1) * CHUNK_SIZE);
                }
                if (length == fullCount + 1) {
                    chunks[fullCount] = hex.substring(fullCount * CHUNK_SIZE);
                }
            }
        }
        return chunks;
    }

    public static String checksumOf(byte[] bytes) {
        // The checksum prints as at least four uppercase hex digits, so getChecksumBytes yields
        // two bytes when the value fits in 16 bits.
        return String.format("%04X", ChecksumUtil.compute(bytes));
    }

    public static byte[] getChecksumBytes(byte[] bytes) {
        return HexUtil.hexToBytes(checksumOf(bytes));
    }

    public static String formatTime(Date time, boolean hasWeek) {
        // A zero offset here means GMT+0, not the phone's own zone. Pass null to the
        // three-argument form to use the local zone.
        return formatTime(time, hasWeek, 0);
    }

    /**
     * 格式化时间参数
     *
     * @param time
     * @return
     */
    public static String formatTime(Date time, boolean hasWeek, Integer timeZone) {

        Calendar calendar = null;
        if (timeZone != null) {
            // Only whole hours are expressible, so -5 becomes "GMT-5" and 8 becomes "GMT+8". An id
            // that TimeZone does not recognise falls back to GMT.
            String formatString = timeZone >= 0 ? "+" + timeZone : "-" + Math.abs(timeZone);
            Log.i(TAG, "时区：GMT" + formatString);
            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT" + formatString));
        } else {
            calendar = Calendar.getInstance();
        }
        calendar.setTime(time);
        // Years are stored as an offset from 2000 and clamped at 0, so 2019 becomes 19 and years
        // before 2000 become 00.
        int y = calendar.get(Calendar.YEAR) - 2000;//19
        if (y < 0) y = 0;
        int m = calendar.get(Calendar.MONTH) + 1;//5
        int d = calendar.get(Calendar.DAY_OF_MONTH);//2
        int h = calendar.get(Calendar.HOUR_OF_DAY);//14
        int min = calendar.get(Calendar.MINUTE);//14
        int sec = calendar.get(Calendar.SECOND);//15
        if (hasWeek) {
            //Date转换成Calendar后要注意，Calendar的星期几是从1-7，而Date则是从0-6
            int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;//0:星期天.......6：星期六

            // With the weekday, Thursday 2 May 2019 14:14:15 gives "19050204141415". Without it,
            // the same time gives "190502141415".
            return String.format("%02d%02d%02d%02d%02d%02d%02d",
                    y,
                    m,
                    d,
                    week,
                    h,
                    min,
                    sec
            );

        } else {
            return String.format("%02d%02d%02d%02d%02d%02d",
                    y,
                    m,
                    d,
                    h,
                    min,
                    sec);
        }
    }

    public static String formatTimeShort(Date time, Integer timeZone) {
        Calendar calendar = null;
        if (timeZone != null) {
            String formatString = timeZone >= 0 ? "+" + timeZone : "-" + Math.abs(timeZone);
            Log.i(TAG, "时区：GMT" + formatString);
            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT" + formatString));
        } else {
            calendar = Calendar.getInstance();
        }
        calendar.setTime(time);
        // Unlike formatTime, the year keeps all four digits and seconds are dropped, so the same
        // moment gives "201905021414".
        int y = calendar.get(Calendar.YEAR);//2019
        if (y < 0) y = 0;
        int m = calendar.get(Calendar.MONTH) + 1;//5
        int d = calendar.get(Calendar.DAY_OF_MONTH);//2
        int h = calendar.get(Calendar.HOUR_OF_DAY);//14
        int min = calendar.get(Calendar.MINUTE);//14

        return String.format("%02d%02d%02d%02d%02d",
                y,
                m,
                d,
                h,
                min
        );
    }

    /**
     * 将数组内的所有数值，按照对于的bit置1，并返回16进制字符
     *
     * @param seq
     * @return
     */
    public static String toBitmask(List<Integer> seq) {
        byte value = 0;
        for (Integer num : seq) {
            // Each number sets the bit at that position, so {0, 3} gives "09". A position of 8
            // sets nothing, because the byte cast keeps only the low eight bits.
            value |= (byte) (1 << num);
        }
        return HexUtil.byteToHex(value);
    }

    /**
     * 字符串（多个字符）与 密钥 进行异或 运算
     *
     * @param characters
     * @param key
     * @return
     */
    public static String xorWithKey(
            String characters,
            String key) {
        if (characters == null || key == null)
            return null;
        // The key length sets the block size. Each full block of characters is XORed with the
        // whole key, then any tail is XORed with the same-length start of the key. For example, 10
        // characters with a 4-character key give two full blocks and a 2-character tail. An empty
        // key makes the division throw ArithmeticException.
        int length = key.length();
        int count1 = characters.length() / length;
        String[] strArray = new String[count1];
        for (int idx = 0; idx < count1; idx++)
            // xor
            strArray[idx] = HexUtil.xorHexPadded(
                    characters.substring(idx * length, (idx + 1) * length),
                    key
            );
        //characters变成字符串
        StringBuilder builder = new StringBuilder();
        for (int idx = 0; idx < count1; idx++) {
            builder.append(strArray[idx]);
        }
        int remLength = characters.length() % length;
        if (remLength > 0) {
            // residual part
            builder.append(HexUtil.xorHexPadded(
                    characters.substring(characters.length() - remLength),
                    key.substring(0, remLength)
            ));
        }
        // Each block is zero-padded by xorHexPadded to its key length, so block widths are kept in
        // the joined result, which is then uppercased.
        return builder.toString().toUpperCase();
    }
}
