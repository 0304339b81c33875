/*
 * One renewal plan: its id, its price as a double and the number of years it covers, read-only.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * NB 续费套餐
 */
public class NBPayType extends BaseModel {

    private int id;
    private double fee; // 金额
    private int years; // 年数

    public int getId() {
        return id;
    }

    public double getFee() {
        return fee;
    }

    public int getYears() {
        return years;
    }
}
