/*
 * Process-wide key-value cache with optional per-key expiry, held in two static maps that init
 * must create before any other call. put records an absolute deadline of the current time plus the
 * given milliseconds. get returns a value only while its deadline has not passed. Expired values
 * stay in the values map and are only hidden from get.
 */
package com.sylelix.base.core.app;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类作为一个通用的缓存使用（带过期时间）
 */
public class ValueCache {

    private static Map<String, Object> values;//可以存放任意对象
    private static Map<String, Long> expiries;//存放每一个对象的失效时间

    private ValueCache() {
    }

    public static void init() {
        values = new HashMap<>();
        expiries = new HashMap<>();
    }

    public static <T> T get(String key) {//根据key获取值
        try {
            Long expiryTime = expiries.get(key);
            // A key with no deadline never expires, and a deadline equal to the current time still
            // counts as live. Example: put with 5000 at time 1000 stores 6000, so get returns the
            // value up to time 6000 and null after it.
            if (expiryTime == null || expiryTime >= System.currentTimeMillis()) {
                T value = (T) values.get(key);
                if (value != null) {
                    return value;//如果未设置失效时间，或失效时间大于当前系统时间，则获取值
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void remove(String key) {//根据key移除失效时间
        try {
            expiries.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void put(String key, Object value) {//存入值
        put(key, value, -1);//默认永不过期
    }

    public static void put(String key, Object value, long expireTime) {//存入值并设置过期时间
        values.put(key, value);
        // A negative expireTime clears any earlier deadline, so putting a key again without expiry
        // makes it permanent. Zero sets the deadline to now, so the value is visible only within
        // the same millisecond.
        if (expireTime < 0) {//值 <0 永不过期
            expiries.remove(key);
        } else {
            expiries.put(key, System.currentTimeMillis() + expireTime);
        }
    }

}
