package com.sylelix.ble.session;

import android.content.Context;

import com.sylelix.ble.session.callback.BleOperations;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands out the {@link BleOperations} of a lock, keyed by its address and channel code, so the
 * screens working on the same lock share one object. A lock whose channel code changes (after
 * registration) gets a new entry. The most recently used entries are kept.
 */
public class BleClientCache {

    private static final int MAX_ENTRIES = 8;

    /**
     * The third argument true orders entries by access, so the get() in obtain moves a lock to the
     * end and eviction drops the least recently used entry, not the first inserted.
     */
    private static final Map<String, BleOperations> CACHE = new LinkedHashMap<String, BleOperations>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, BleOperations> eldest) {
            // Checked after each put: the ninth distinct key evicts one entry, so the cache never
            // holds more than 8.
            return size() > MAX_ENTRIES;
        }
    };

    private BleClientCache() {
    }

    /**
     * The operations for the lock at address (AA:BB:CC:DD:EE:FF) with the given channel code (""
     * or null before the lock is registered). context is the screen that uses them.
     */
    public static synchronized BleOperations obtain(Context context, String address, String channelCode) {
        String code = channelCode == null ? "" : channelCode;
        // The address is upper-cased so "aa:bb:…" and "AA:BB:…" share one entry; a null address or
        // code becomes "", so obtain(ctx, null, null) uses the key "|".
        String key = (address == null ? "" : address.toUpperCase()) + "|" + code;
        BleOperations operations = CACHE.get(key);
        if (operations == null) {
            operations = new BleOperations(context, address, code);
            CACHE.put(key, operations);
        } else {
            // A reused entry takes the newest screen's context because BleOperations holds it only
            // weakly and the earlier screen may be gone.
            operations.setContext(context);
        }
        return operations;
    }

    /**
     * Forgets all entries.
     */
    public static synchronized void clear() {
        CACHE.clear();
    }
}
