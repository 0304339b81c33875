/*
 * Holds the WeChat payment parameters the server signed, as strings with getters only, so they are
 * handed on as received.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数, as the server signed them for PayReq.
 */
public class OrderPayBean extends BaseModel {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Gson reads this from the JSON key packageStr or package, because package is a Java keyword
     * and cannot be a field name.
     */
    @SerializedName(value = "packageStr", alternate = {"package"})
    private String packageStr;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
