/*
 * Builds time rule parameters one key at a time; the week repeat list is the only value converted
 * before it is added.
 */
package com.sylelix.hoursekeeper.library.params;

import com.sylelix.hoursekeeper.library.params.lock.BaseParams;

import java.util.List;

/**
 * 时效规则请求参数类
 */
public class TimeRuleParams extends BaseParams {

    public void setUserId(String userId) {
        addParams("userId", userId);
    }

    public void setEndTime(Long endTime) {
        addParams("endTime", endTime);
    }

    public void setStartDate(Long startDate) {
        addParams("startDate", startDate);
    }

    public void setStartTime(Long startTime) {
        addParams("startTime", startTime);
    }

    public void setDeviceId(String deviceId) {
        addParams("deviceId", deviceId);
    }

    public void setEndDate(Long endDate) {
        addParams("endDate", endDate);
    }

    public void setAgingEnable(Boolean agingEnable) {
        addParams("agingEnable", agingEnable);
    }

    /**
     * Joins the days with commas and no spaces, and sends the result as one string; for example
     * [1, 3, 5] becomes 1,3,5. A null or empty list sends an empty string, and a null element is
     * appended as the text null.
     */
    public void setWeekRepeat(List<Integer> weekRepeatList) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; weekRepeatList != null && i < weekRepeatList.size(); i++) {
            if (i > 0){
                sb.append(",");
            }
            sb.append(weekRepeatList.get(i));
        }
        addParams("weekRepeat", sb.toString());
    }
}
