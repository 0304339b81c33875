// Part of the server stand-in (ServerStandIn): the add-lock endpoints — the factory's lock storage (what a QR code's
// IMEI stands for), the bind check, /bind/user/lock by IMEI and the NB/Wi-Fi bind poll.
package com.sylelix.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AddLockRoutes {
    private static final Map<ServerStandIn, AddLockRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final ServerStandIn server;
    /** The factory's storage by IMEI: LockStroageBean {address, product{brand, name, model, type, platform{code}}}. */
    private final Map<String, Map<String, Object>> storage = new ConcurrentHashMap<>();
    /** IMEIs whose lock has reached the server by itself (over NB or Wi-Fi). */
    private final Set<String> online = ConcurrentHashMap.newKeySet();
    /** Every /bind/user/lock body, in order. */
    public final List<Map<String, String>> binds = Collections.synchronizedList(new ArrayList<>());

    private AddLockRoutes(ServerStandIn server) {
        this.server = server;
    }

    static void install(ServerStandIn s) {
        AddLockRoutes r = new AddLockRoutes(s);
        BY_SERVER.put(s, r);
        r.routes();
    }

    /** The add-lock part of this server. */
    public static AddLockRoutes of(ServerStandIn s) {
        return BY_SERVER.get(s);
    }

    /** Puts a lock in the factory's storage, as its QR code's IMEI will be looked up. */
    public void stock(String imei, String address, String brand, String name, String model, int type, String platform) {
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("code", platform);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("brand", brand);
        product.put("name", name);
        product.put("model", model);
        product.put("type", type);
        product.put("platform", code);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("address", address);
        bean.put("product", product);
        storage.put(imei, bean);
    }

    /** The lock with this IMEI reaches the server by itself (its NB module or Wi-Fi is connected). */
    public void comesOnline(String imei) {
        online.add(imei);
    }

    /** The bound lock with this IMEI, or null. */
    public Map<String, Object> lockByImei(String imei) {
        if (imei == null) return null;
        for (Map<String, Object> lock : server.locks.values()) {
            if (imei.equals(lock.get("imei"))) return lock;
        }
        return null;
    }

    private static boolean mine(Map<String, Object> lock, ServerStandIn.Call c) {
        return String.valueOf(c.account.get("id")).equals(String.valueOf(lock.get("ownerId")));
    }

    private void routes() {
        server.route("device/check/lock/bind", (c, s) -> {
            if (c.account == null) return ServerStandIn.fail(ServerStandIn.LOGIN_EXPIRED, "Login expired, please log in again");
            Map<String, Object> lock = lockByImei(c.param("lockIMEI"));
            return lock == null ? ServerStandIn.ok("") : ServerStandIn.fail(ServerStandIn.FAILED, "The lock is bound to an account");
        });
        server.route("lock_storage/find", (c, s) -> {
            if (c.account == null) return ServerStandIn.fail(ServerStandIn.LOGIN_EXPIRED, "Login expired, please log in again");
            String imei = c.param("lockIMEI");
            return ServerStandIn.ok(imei == null ? null : storage.get(imei));
        });
        server.route("bind/user/lock", (c, s) -> {
            if (c.account == null) return ServerStandIn.fail(ServerStandIn.LOGIN_EXPIRED, "Login expired, please log in again");
            binds.add(new LinkedHashMap<>(c.params));
            Map<String, Object> lock = lockByImei(c.param("lockIMEI"));
            if (lock != null && !mine(lock, c)) return ServerStandIn.fail(ServerStandIn.FAILED, "The lock is bound to an account");
            if (lock == null) {
                Map<String, String> p = new LinkedHashMap<>(c.params);
                // a bind over NB or Wi-Fi sends no MAC: the factory's storage knows it
                Map<String, Object> stocked = storage.get(String.valueOf(p.get("lockIMEI")));
                if (p.get("address") == null && stocked != null) p.put("address", (String) stocked.get("address"));
                // the app sends the lock's power as read over Bluetooth: voltage byte + percent byte, in hex
                String power = p.get("power");
                if (power != null && power.matches("[0-9A-Fa-f]{4}")) {
                    p.put("power", String.valueOf(Integer.parseInt(power.substring(2), 16) * 10));
                }
                lock = s.bindLock((String) c.account.get("phone"), p);
            } else {
                // binding the same lock again (the named step of a new-protocol or Wi-Fi bind) completes it
                if (c.param("deviceName") != null) lock.put("name", c.param("deviceName"));
                if (c.param("channelCode") != null) lock.put("channelCode", c.param("channelCode"));
                if (c.param("address") != null) lock.put("address", c.param("address"));
                if (c.param("version") != null) lock.put("version", c.param("version"));
            }
            Map<String, Object> d = new LinkedHashMap<>(lock);
            d.remove("asleep");
            d.put("lockUser", userOf(s, (String) lock.get("id"), c));
            return ServerStandIn.ok(d);
        });
        server.route("device/check/lock/binding", (c, s) -> {
            if (c.account == null) return ServerStandIn.fail(ServerStandIn.LOGIN_EXPIRED, "Login expired, please log in again");
            String imei = c.param("lockIMEI");
            Map<String, Object> lock = lockByImei(imei);
            return lock != null && online.contains(imei) ? ServerStandIn.ok(null)
                    : ServerStandIn.fail(ServerStandIn.FAILED, "The lock has not reported yet");
        });
        // unbinding (the rollback) and renaming are LockSettingsRoutes' /unbind/user/lock and /device/lock/relation/update
    }

    /** The caller's LockUser entry on the lock. */
    private static Map<String, Object> userOf(ServerStandIn s, String deviceId, ServerStandIn.Call c) {
        for (Map<String, Object> u : s.lockUsers(deviceId)) {
            if (String.valueOf(c.account.get("id")).equals(String.valueOf(u.get("userId")))) return u;
        }
        return null;
    }
}
