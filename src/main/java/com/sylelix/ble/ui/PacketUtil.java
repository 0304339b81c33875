/*
 * Reads a file into memory and splits it into 64-byte chunks, each rendered as an uppercase hex
 * string. readFileBytes loads the whole file, splitIntoPackets cuts it up, and toHexString formats
 * each chunk. A read failure is logged and yields an empty list.
 */
package com.sylelix.ble.ui;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PacketUtil {

    private static final int PACKET_SIZE = 64;

    private PacketUtil() {
    }


    /**
     * Keeps the last two hex characters of each byte, which strips sign extension: (byte)0x80
     * gives "ffffff80" and becomes "80", while 0x0A gives "a" and becomes "0A". Null input yields
     * "".
     */
    public static String toHexString(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte aData : data) {
            String hex = Integer.toHexString(aData);
            int len = hex.length();
            if (len > 2) {
                hex = hex.substring(len - 2).toUpperCase();
            } else if (len == 1) {
                hex = "0" + hex.toUpperCase();
            } else {
                hex = hex.toUpperCase();
            }
            sb.append(hex);
        }
        return sb.toString();
    }


    /**
     * 根据BLE通信协议把data文件内容转化成BLE包list
     **/
    public static List<String> splitIntoPackets(String filePath) {
        byte[] data = readFileBytes(filePath);
        // A missing or unreadable file gives an immutable empty list; an empty file gives an empty
        // LinkedList, since the loop never runs.
        if (data == null) return Collections.emptyList();
        List<String> packetList = new LinkedList<>();
        int count = 0;
        int start = 0;
        int end = data.length;
        while (start < end) {
            byte[] sendData = new byte[PACKET_SIZE];
            for (int i = 0; i < PACKET_SIZE; i++) {
                if (start < end) {
                    sendData[i] = data[start];
                    start++;
                }
                // count advances by 64 per chunk whether or not bytes remained, so after the last
                // chunk, count minus start equals the unused tail.
                count++;
            }
            // For a 130-byte file the third chunk holds 2 bytes: count is 192, start 130 and lost
            // 62, so temp is 2 bytes long. An exact multiple of 64 gives lost 0 and a full final
            // chunk.
            int length = end;
            if (length == start) {
                int lost = count - start;
                int suplement = 64 - lost;
                byte[] temp = new byte[64 - lost];
                System.arraycopy(sendData, 0, temp, 0, suplement);
                sendData = temp;
                packetList.add(toHexString(sendData));
                break;
            }
            packetList.add(toHexString(sendData));
        }
        return packetList;
    }

    private static byte[] readFileBytes(String filePath){
        byte[] data = null;
        try (
                FileInputStream fis = new FileInputStream(new File(filePath))
        ) {
            try (
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1000)
            ) {
                // Reads in 1000-byte blocks until end of stream, and try-with-resources closes
                // both streams.
                byte[] buffer = new byte[1000];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                data = byteArrayOutputStream.toByteArray();
            }
        } catch (FileNotFoundException e) {
            Log.e("BlePacketUtil", "未找到文件" + e.toString());
        } catch (IOException e) {
            Log.e("BlePacketUtil", e.toString());
        }
        return data;
    }
}
