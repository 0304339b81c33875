/*
 * Callbacks the lock-screen presenter uses to push the title, admin flag, recent records,
 * background and door state into the UI.
 */
package com.sylelix.hoursekeeper.type5.mvp.view;

import com.sylelix.hoursekeeper.library.protocol.bean.Record;

import java.util.List;

public interface LockActivityView {
    void init(String title, boolean isVisboleSetting);

    void getLastRecord(List<Record> data);

    void updateBackgroundImg(boolean isLowBattery);

    void updateDoorState(boolean isLowBattery, int state);
}
