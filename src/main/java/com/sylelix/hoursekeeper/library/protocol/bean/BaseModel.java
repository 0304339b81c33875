package com.sylelix.hoursekeeper.library.protocol.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Common base of the beans the server sends: the name and the creation time most records carry.
 * It also makes every bean Serializable, so one can be put whole into an Intent or a Bundle.
 */
public class BaseModel implements Serializable {

    /**
     * Every field type in a subclass must be Serializable too, or writing the bean into a Bundle
     * throws NotSerializableException.
     */
    private String name; // 名称
    private Date createTime; // 创建时间

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no setter, so only deserialization fills it. It stays null when the server omits
     * it.
     */
    public Date getCreateTime() {
        return createTime;
    }
}
