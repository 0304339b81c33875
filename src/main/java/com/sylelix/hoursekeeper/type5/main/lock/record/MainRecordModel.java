/*
 * Holds one group of Record items together with a dayForYears string and a weeks number that go
 * with that group. It only stores and returns values, with no checks, so null or unset fields
 * reach callers unchanged.
 */
package com.sylelix.hoursekeeper.type5.main.lock.record;

import com.sylelix.hoursekeeper.library.protocol.bean.Record;

import java.util.List;

public class MainRecordModel {

    private String dayForYears;
    /**
     * The list reference is stored and returned as it is, without a copy, so changes made through
     * any holder of it show up here.
     */
    private List<Record> itemList;
    private int weeks;

    public String getDayForYears() {
        return dayForYears;
    }

    public List<Record> getItemList() {
        return itemList;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setDayForYears(String dayForYears) {
        this.dayForYears = dayForYears;
    }

    public void setItemList(List<Record> itemList) {
        this.itemList = itemList;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }


}
