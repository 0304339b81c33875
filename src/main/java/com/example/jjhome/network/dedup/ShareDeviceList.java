/*
 * Top-level reply holding an error code and text, the device entries, and nonce and session
 * strings. toString lists each device as its index, a colon and the entry's own toString, one
 * entry per line, followed by the error fields.
 */
package com.example.jjhome.network.dedup;

import java.util.List;

//ShareDeviceList设备列表信息
public class ShareDeviceList {
    public int errCode;
    public String errInfo;
    public List<DeviceListItem> deviceList;
    public String nonce;
    public String sessionId;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // deviceList must not be null here because size() is called on it. An empty list prints as
        // device_list= with nothing after, and nonce and sessionId are never printed.
        for (int i = 0;i < deviceList.size(); i++) {
            sb.append(i + ":");
            sb.append(deviceList.get(i).toString());
            sb.append(" \n");
        }
        return "ShareDeviceListBean{" +
                "device_list=" + sb.toString() +
                ", errcode=" + errCode +
                ", errinfo='" + errInfo + '\'' +
                '}';
    }
}
