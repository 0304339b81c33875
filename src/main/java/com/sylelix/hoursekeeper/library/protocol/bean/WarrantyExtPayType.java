/*
 * Holds one payment option record with code, fee, years, status, platformId and id, each read and
 * written directly by its getter and setter.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

import java.io.Serializable;

public class WarrantyExtPayType extends BaseModel implements Serializable {
    private String code;
    /**
     * A primitive double, so it reads 0.0 when never set, and as binary floating point it may not
     * hold decimal amounts such as 0.1 exactly.
     */
    private double fee;
    private Integer id;
    private Integer platformId;
    private Integer status;
    private Integer years;

    public String getCode() {
        return this.code;
    }

    public double getFee() {
        return this.fee;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getPlatformId() {
        return this.platformId;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getYears() {
        return this.years;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setYears(Integer years) {
        this.years = years;
    }


    /**
     * Output starts with NBPayType{ rather than the class name, so log searches must use that
     * prefix.
     */
    public String toString() {
        return "NBPayType{id=" + this.id + ", code='" + this.code + '\'' + ", years=" + this.years + ", fee=" + this.fee + ", status=" + this.status + ", platformId=" + this.platformId + '}';
    }
}
