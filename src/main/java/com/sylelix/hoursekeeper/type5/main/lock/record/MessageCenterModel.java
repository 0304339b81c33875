/*
 * Holds one group of MessageCenter items together with a dayForYears string and a weeks number for
 * that group. It has the same shape as MainRecordModel, and its accessors only store and return
 * values without checks.
 */
package com.sylelix.hoursekeeper.type5.main.lock.record;

import com.sylelix.hoursekeeper.library.protocol.bean.MessageCenter;

import java.util.List;

public class MessageCenterModel {

    private String dayForYears;
    private int weeks;
    /**
     * The setter keeps the caller's list reference without copying it.
     */
    private List<MessageCenter> itemList;

    public String getDayForYears() {
        return dayForYears;
    }

    public void setDayForYears(String dayForYears) {
        this.dayForYears = dayForYears;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public List<MessageCenter> getItemList() {
        return itemList;
    }

    public void setItemList(List<MessageCenter> itemList) {
        this.itemList = itemList;
    }
}
