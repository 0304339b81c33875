/*
 * Pairs a LockDevice with a separate name String; both fields are package-private, so classes in
 * this package can reach them without the accessors.
 */
package com.sylelix.hoursekeeper.library.entity;

import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;

public class DeviceEntry {
    LockDevice device;
    String name;

    public void setDevice(LockDevice device) {
        this.device = device;
    }

    public LockDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
