package com.sylelix.hoursekeeper.library.model;

import java.io.Serializable;

/**
 * 国家/地区区号: one row of the country code list.
 */
public class CountryCode implements Serializable {

    private String name; // 英文名称
    private String localName; // 中文名称
    /**
     * Held as a number, so a "+" sign or leading zero is not part of it.
     */
    private int code; // 国际区号, e.g. 86

    public String getName() {
        return name;
    }

    public String getLocalName() {
        return localName;
    }

    public int getCode() {
        return code;
    }
}
