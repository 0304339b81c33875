// Part of the server stand-in (ServerStandIn): the lock settings endpoints - rename, unbind, firmware version report
// and owner transfer, firmware check, fast fingerprints (lock users and their roles are UserRoutes', orders MineRoutes').
package com.sylelix.standin;

import static com.sylelix.standin.ServerStandIn.FAILED;
import static com.sylelix.standin.ServerStandIn.LOGIN_EXPIRED;
import static com.sylelix.standin.ServerStandIn.NO_PERMISSION;
import static com.sylelix.standin.ServerStandIn.ROLE_SUPER_ADMIN;
import static com.sylelix.standin.ServerStandIn.fail;
import static com.sylelix.standin.ServerStandIn.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiFunction;

public final class LockSettingsRoutes {
    /** What these endpoints keep for one server. */
    public static final class State {
        /** Each lock's fast fingerprints (Fingerprint fields), as the lock reported them over NB. */
        public final Map<String, List<Map<String, Object>>> fastFingerprints = new LinkedHashMap<>();
        /** The newest firmware published for each lock (LockFirmware fields); none means the lock is up to date. */
        public final Map<String, Map<String, Object>> firmware = new LinkedHashMap<>();
        /** Each lock's open (admin) password as the app last saved it. */
        public final Map<String, String> unlockPasswords = new LinkedHashMap<>();
    }

    private static final Map<ServerStandIn, State> STATES = new WeakHashMap<>();

    private LockSettingsRoutes() {
    }

    public static synchronized State of(ServerStandIn s) {
        return STATES.computeIfAbsent(s, k -> new State());
    }

    /** A fast fingerprint the lock reports: enrolled at the lock for its users userId1/userId2. */
    public static Map<String, Object> lockReportsFastFingerprint(ServerStandIn s, String deviceId, String keyId,
                                                                 int userId1, int userId2) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", s.newId());
        f.put("deviceId", deviceId);
        f.put("keyId", keyId);
        f.put("userId1", userId1);
        f.put("userId2", userId2);
        f.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        synchronized (s) {
            of(s).fastFingerprints.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(f);
        }
        return f;
    }

    /** Publishes a firmware for the lock, as /device/version/check answers it. */
    public static void publishFirmware(ServerStandIn s, String deviceId, String versionCode, String declaration) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("url", s.url() + "/firmware/" + versionCode + ".bin");
        f.put("versionCode", versionCode);
        f.put("declaration", declaration);
        f.put("byteNum", 4096);
        f.put("force", 0);
        synchronized (s) {
            of(s).firmware.put(deviceId, f);
        }
    }

    private static Map<String, Object> lockUser(ServerStandIn s, String deviceId, Object userId) {
        List<Map<String, Object>> users = s.lockUsers(deviceId);
        if (users == null || userId == null) return null;
        for (Map<String, Object> u : users) {
            if (userId.equals(u.get("userId"))) return u;
        }
        return null;
    }

    private static Map<String, Object> me(ServerStandIn.Call c, ServerStandIn s, String deviceId) {
        return deviceId != null && s.locks.containsKey(deviceId) ? lockUser(s, deviceId, c.account.get("id")) : null;
    }

    private static int role(Map<String, Object> u) {
        return (Integer) u.get("role");
    }

    /** A handler that needs a logged-in account. */
    private static BiFunction<ServerStandIn.Call, ServerStandIn, Object[]> loggedIn(
            BiFunction<ServerStandIn.Call, ServerStandIn, Object[]> h) {
        return (c, s) -> c.account == null ? fail(LOGIN_EXPIRED, "Login expired, please log in again") : h.apply(c, s);
    }

    private static void routeIfAbsent(ServerStandIn s, String path, BiFunction<ServerStandIn.Call, ServerStandIn, Object[]> h) {
        if (s.handler(path) == null) s.route(path, loggedIn(h));
    }

    static void install(ServerStandIn s) {
        routeIfAbsent(s, "device/lock/relation/update", (c, x) -> {
            String deviceId = c.param("deviceId");
            Map<String, Object> me = me(c, x, deviceId);
            if (me == null) return fail(FAILED, "Device does not exist");
            if (c.param("deviceName") != null) {
                if (c.param("deviceName").trim().isEmpty()) return fail(FAILED, "Device name is empty");
                x.locks.get(deviceId).put("name", c.param("deviceName"));
                return ok(null);
            }
            Map<String, Object> u = lockUser(x, deviceId, c.param("userId"));
            if (u == null) return fail(FAILED, "User does not exist");
            if (role(me) != ROLE_SUPER_ADMIN && role(me) >= role(u)) return fail(NO_PERMISSION, "No permission");
            u.put("allowPhoneUnlock", Boolean.parseBoolean(c.param("isAllowPhoneUnlock")));
            return ok(null);
        });
        routeIfAbsent(s, "unbind/user/lock", (c, x) -> {
            String deviceId = c.param("deviceId");
            Map<String, Object> me = me(c, x, deviceId);
            if (me == null) return fail(FAILED, "Device does not exist");
            if (role(me) == ROLE_SUPER_ADMIN) {
                // the owner deletes the lock: every user loses it
                x.locks.remove(deviceId);
            } else {
                x.lockUsers(deviceId).remove(me);
            }
            return ok(null);
        });
        // /device/lock/update with version (after an upgrade) or newOwnerId (owner transfer); other forms go to the
        // handler installed before
        BiFunction<ServerStandIn.Call, ServerStandIn, Object[]> update = s.handler("device/lock/update");
        s.route("device/lock/update", (c, x) -> {
            if (c.param("version") == null && c.param("newOwnerId") == null) {
                return update == null ? fail(FAILED, "Nothing to update") : update.apply(c, x);
            }
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            String deviceId = c.param("deviceId");
            Map<String, Object> me = me(c, x, deviceId);
            if (me == null) return fail(FAILED, "Device does not exist");
            Map<String, Object> lock = x.locks.get(deviceId);
            if (c.param("version") != null) {
                lock.put("version", c.param("version"));
                return ok(null);
            }
            if (role(me) != ROLE_SUPER_ADMIN) return fail(NO_PERMISSION, "No permission");
            Map<String, Object> to = lockUser(x, deviceId, c.param("newOwnerId"));
            if (to == null || to == me) return fail(FAILED, "User does not exist");
            to.put("role", ROLE_SUPER_ADMIN);
            me.put("role", ServerStandIn.ROLE_ADMIN);
            lock.put("ownerId", to.get("userId"));
            x.pushOwnerTransfer(deviceId, me, to);
            return ok(null);
        });
        routeIfAbsent(s, "device/version/check", (c, x) -> {
            String deviceId = c.param("deviceId");
            if (me(c, x, deviceId) == null) return fail(FAILED, "Device does not exist");
            return ok(of(x).firmware.get(deviceId));
        });
        // the lock's open (admin) password: checked before it is written to the lock, saved after
        routeIfAbsent(s, "device/lock/check/unlock_pwd", (c, x) -> {
            Map<String, Object> me = me(c, x, c.param("deviceId"));
            if (me == null) return fail(FAILED, "Device does not exist");
            if (role(me) != ROLE_SUPER_ADMIN) return fail(NO_PERMISSION, "No permission");
            String pwd = c.param("unlockPwd");
            if (pwd == null || !pwd.matches("\\d{6}")) return fail(FAILED, "The password must be 6 digits");
            return ok(null);
        });
        routeIfAbsent(s, "device/lock/unlock_pwd/update", (c, x) -> {
            Map<String, Object> me = me(c, x, c.param("deviceId"));
            if (me == null) return fail(FAILED, "Device does not exist");
            if (role(me) != ROLE_SUPER_ADMIN) return fail(NO_PERMISSION, "No permission");
            of(x).unlockPasswords.put(c.param("deviceId"), c.param("unlockPwd"));
            return ok(null);
        });
        routeIfAbsent(s, "signalDelivery/device/keyList", (c, x) -> {
            String deviceId = c.param("deviceId");
            if (me(c, x, deviceId) == null) return fail(FAILED, "Device does not exist");
            return ok(new ArrayList<>(of(x).fastFingerprints.getOrDefault(deviceId, new ArrayList<>())));
        });
        routeIfAbsent(s, "signalDelivery/device/modifyKeyName", (c, x) -> {
            Map<String, Object> f = fastFingerprint(c, x);
            if (f == null) return fail(FAILED, "Fingerprint does not exist");
            if (c.param("keyName") == null || c.param("keyName").trim().isEmpty()) return fail(FAILED, "Name is empty");
            f.put("name", c.param("keyName"));
            return ok(null);
        });
        routeIfAbsent(s, "signalDelivery/device/delLockKey", (c, x) -> {
            Map<String, Object> f = fastFingerprint(c, x);
            if (f == null) return fail(FAILED, "Fingerprint does not exist");
            of(x).fastFingerprints.get((String) f.get("deviceId")).remove(f);
            return ok(null);
        });
    }

    /** The fast fingerprint named by "id", if it is on a lock of the account's. */
    private static Map<String, Object> fastFingerprint(ServerStandIn.Call c, ServerStandIn s) {
        for (Map.Entry<String, List<Map<String, Object>>> e : of(s).fastFingerprints.entrySet()) {
            for (Map<String, Object> f : e.getValue()) {
                if (f.get("id").equals(c.param("id"))) return me(c, s, e.getKey()) == null ? null : f;
            }
        }
        return null;
    }
}
