// Part of the server stand-in (ServerStandIn): a lock's users and their keys (fingerprints, door cards, keypad
// passwords, faces), as the request classes under library/lock/user and library/net/request/lock/user send them.
package com.sylelix.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A lock user (LockUser fields) carries its keys in fingerprintList, doorCardList, doorPwdList and faceList; every key
 * belongs to one user of the lock. Rights: the super admin (role 1) manages everyone else; an admin (2) only users of
 * a lower rank (3).
 */
public final class UserRoutes {
    public static final String FINGERS = "fingerprintList";
    public static final String CARDS = "doorCardList";
    public static final String PWDS = "doorPwdList";
    public static final String FACES = "faceList";
    /** Slots of each kind a lock holds, unless the lock reports its own (the *Allowed fields). */
    public static final int CAPACITY = 100;
    private static final String[] KINDS = {FINGERS, CARDS, PWDS, FACES};
    private static final Gson GSON = new Gson();

    private UserRoutes() {
    }

    static void install(ServerStandIn s) {
        s.route("device/lock/user/list", (c, x) -> {
            Object[] denied = member(c, s);
            if (denied != null) return denied;
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> u : s.lockUsers(c.param("deviceId"))) users.add(withKeys(u));
            return ServerStandIn.ok(users);
        });
        s.route("device/info/lock_user", (c, x) -> {
            Object[] denied = member(c, s);
            if (denied != null) return denied;
            String deviceId = c.param("deviceId");
            Map<String, Object> target = user(s, deviceId, c.param("targetUserId"));
            if (target == null) return ServerStandIn.fail(ServerStandIn.FAILED, "User does not exist");
            Map<String, Object> d = new LinkedHashMap<>(s.locks.get(deviceId));
            d.remove("asleep");
            s.putCounts(deviceId, d);
            d.put("lockUser", withKeys(me(c, s)));
            d.put("targetLockUser", withKeys(target));
            return ServerStandIn.ok(d);
        });
        s.route("device/lock/user/add", (c, x) -> {
            Object[] denied = member(c, s);
            if (denied != null) return denied;
            String deviceId = c.param("deviceId");
            int role = Integer.parseInt(c.param("role"));
            if (role <= ServerStandIn.ROLE_SUPER_ADMIN || !outranks(me(c, s), role)) return noRight();
            String phone = c.param("phone") == null ? "" : c.param("phone");
            for (Map<String, Object> u : s.lockUsers(deviceId)) {
                if (!phone.isEmpty() && phone.equals(u.get("phone"))) {
                    return ServerStandIn.fail(ServerStandIn.FAILED, "The user already exists");
                }
            }
            Map<String, Object> a = phone.isEmpty() ? null : s.accounts.get(phone);
            Map<String, Object> u;
            if (a != null) {
                u = s.addLockUser(deviceId, phone, role, c.param("roleName"));
            } else {
                // someone without an account (or without a phone): a lock user of its own
                u = new LinkedHashMap<>();
                u.put("userId", s.newId());
                u.put("deviceId", deviceId);
                u.put("phone", phone);
                u.put("role", role);
                u.put("roleName", c.param("roleName"));
                u.put("allowPhoneUnlock", false);
                u.put("allowRemoteUnlock", false);
                u.put("agingEnable", false);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", u.get("userId"));
                info.put("phone", phone);
                info.put("nickName", c.param("roleName"));
                u.put("userinfo", info);
                u.put("createTime", now());
                s.lockUsers(deviceId).add(u);
            }
            Map<?, ?> info = (Map<?, ?>) u.get("userinfo");
            // the key the lock knows the user by: the account's uid, else the phone number
            if (info.get("uid") == null && !phone.isEmpty()) ((Map<String, Object>) info).put("uid", phone);
            return ServerStandIn.ok(withKeys(u));
        });
        s.route("device/lock/user/del", (c, x) -> {
            Object[] denied = member(c, s);
            if (denied != null) return denied;
            Map<String, Object> target = user(s, c.param("deviceId"), c.param("userId"));
            if (target == null) return ServerStandIn.fail(ServerStandIn.FAILED, "User does not exist");
            if (!canManage(me(c, s), target)) return noRight();
            s.lockUsers(c.param("deviceId")).remove(target);
            return ServerStandIn.ok(null);
        });
        s.route("device/lock/relation/user/update", (c, x) -> {
            Object[] denied = member(c, s);
            if (denied != null) return denied;
            Map<String, Object> me = me(c, s);
            Map<String, Object> target = user(s, c.param("deviceId"), c.param("userId"));
            if (target == null) return ServerStandIn.fail(ServerStandIn.FAILED, "User does not exist");
            int role = c.param("role") == null ? (Integer) target.get("role") : Integer.parseInt(c.param("role"));
            if (role != (Integer) target.get("role")) {
                if (target == me || role <= ServerStandIn.ROLE_SUPER_ADMIN || !outranks(me, role)) return noRight();
            }
            if (target != me && !canManage(me, target)) return noRight();
            target.put("role", role);
            if (c.param("roleName") != null) target.put("roleName", c.param("roleName"));
            return ServerStandIn.ok(null);
        });
        s.route("device/lock/relation/phone/update", (c, x) -> {
            Object[] denied = member(c, s);
            if (denied != null) return denied;
            String deviceId = c.param("deviceId");
            Map<String, Object> target = user(s, deviceId, c.param("userId"));
            if (target == null) return ServerStandIn.fail(ServerStandIn.FAILED, "User does not exist");
            if (!canManage(me(c, s), target)) return noRight();
            String phone = c.param("phone");
            for (Map<String, Object> u : s.lockUsers(deviceId)) {
                if (u != target && phone != null && phone.equals(u.get("phone"))) {
                    return ServerStandIn.fail(ServerStandIn.FAILED, "The phone number is already used");
                }
            }
            target.put("phone", phone);
            return ServerStandIn.ok(null);
        });
        s.route("device/lock/relation/aging/set", (c, x) -> {
            Object[] denied = member(c, s);
            if (denied != null) return denied;
            Map<String, Object> target = user(s, c.param("deviceId"), c.param("userId"));
            if (target == null) return ServerStandIn.fail(ServerStandIn.FAILED, "User does not exist");
            if (!canManage(me(c, s), target) || target == me(c, s)) return noRight();
            boolean on = Boolean.parseBoolean(c.param("agingEnable"));
            target.put("agingEnable", on);
            for (String f : new String[]{"startDate", "endDate", "startTime", "endTime"}) {
                String v = c.param(f);
                target.put(f, on && v != null && !v.isEmpty() ? format(new Date(Long.parseLong(v))) : null);
            }
            target.put("weekRepeat", on ? c.param("weekRepeat") : null);
            return ServerStandIn.ok(null);
        });
        s.route("device/lock/checkFingerOrCardUsed", (c, x) -> {
            Object[] denied = member(c, s);
            if (denied != null) return denied;
            String kind = "1".equals(c.param("type")) ? CARDS : FINGERS;
            Object allowed = s.locks.get(c.param("deviceId")).get(CARDS.equals(kind) ? "cardAllowed" : "fingerAllowed");
            return all(s, c.param("deviceId"), kind).size() >= (allowed == null ? CAPACITY : ((Number) allowed).intValue())
                    ? ServerStandIn.fail(ServerStandIn.FAILED, "The lock is full") : ServerStandIn.ok(null);
        });

        // ---- fingerprints
        s.route("device/lock/finger/add", (c, x) -> addKey(c, s, FINGERS, "pageId", c.param("pageId"), c.param("fingerName"),
                Boolean.parseBoolean(c.param("alarmEnable"))));
        s.route("device/lock/finger/update", (c, x) -> {
            if (c.account == null) return expired();
            if (c.param("fingerprints") != null) {
                return allocate(c, s, FINGERS, c.param("fingerprints"), "fingerId", "fingerName");
            }
            Object[] r = rename(c, s, FINGERS, c.param("fingerId"), c.param("fingerName"));
            if (r == null && c.param("alarmEnable") != null) {
                find(s, FINGERS, c.param("fingerId")).put("alarmEnable", Boolean.parseBoolean(c.param("alarmEnable")));
            }
            return r == null ? ServerStandIn.ok(null) : r;
        });
        s.route("device/lock/finger/del", (c, x) -> removeKey(c, s, FINGERS, c.param("fingerId")));
        s.route("device/lock/finger/del/page", (c, x) -> {
            Object[] denied = member(c, s);
            if (denied != null) return denied;
            for (Map<String, Object> k : all(s, c.param("deviceId"), FINGERS)) {
                if (String.valueOf(k.get("pageId")).equals(c.param("pageId"))) return removeKey(c, s, FINGERS, String.valueOf(k.get("id")));
            }
            return ServerStandIn.ok(null);
        });
        s.route("device/lock/user/fingers", (c, x) -> list(c, s, FINGERS));

        // ---- door cards
        s.route("device/lock/card/add", (c, x) -> addKey(c, s, CARDS, "cardId", c.param("cardId"), c.param("cardName"), false));
        s.route("device/lock/card/update", (c, x) -> {
            if (c.account == null) return expired();
            if (c.param("cards") != null) return allocate(c, s, CARDS, c.param("cards"), "id", "cardName");
            Object[] r = rename(c, s, CARDS, c.param("id"), c.param("cardName"));
            return r == null ? ServerStandIn.ok(null) : r;
        });
        s.route("device/lock/card/delete", (c, x) -> removeKey(c, s, CARDS, c.param("id")));
        s.route("device/lock/card/list", (c, x) -> list(c, s, CARDS));

        // ---- keypad passwords
        s.route("device/lock/pwd/add", (c, x) -> addKey(c, s, PWDS, "pwdId", c.param("pwdId"), c.param("name"), false));
        s.route("device/lock/pwd/update", (c, x) -> {
            if (c.account == null) return expired();
            if (c.param("pwds") != null) return allocate(c, s, PWDS, c.param("pwds"), "id", "name");
            Object[] r = rename(c, s, PWDS, c.param("id"), c.param("name"));
            return r == null ? ServerStandIn.ok(null) : r;
        });
        s.route("device/lock/pwd/delete", (c, x) -> removeKey(c, s, PWDS, c.param("id")));
        s.route("device/lock/pwd/list", (c, x) -> list(c, s, PWDS));

        // ---- faces (enrolled at the lock, see addKey(...))
        s.route("device/lock/face/update", (c, x) -> {
            if (c.account == null) return expired();
            if (c.param("faces") != null) return allocate(c, s, FACES, c.param("faces"), "id", "name");
            Object[] r = rename(c, s, FACES, c.param("id"), c.param("name"));
            return r == null ? ServerStandIn.ok(null) : r;
        });
        s.route("device/lock/face/delete", (c, x) -> removeKey(c, s, FACES, c.param("id")));
        s.route("device/lock/face/list", (c, x) -> list(c, s, FACES));
    }

    /**
     * A key the lock itself reports (e.g. a face enrolled at the lock, a password typed in on its keypad), given to
     * the account with that phone. kind is one of FINGERS, CARDS, PWDS, FACES; lockId the key's id inside the lock.
     */
    public static synchronized Map<String, Object> lockReportsKey(ServerStandIn s, String deviceId, String phone, String kind,
                                                                 String lockId, String name) {
        return lockReportsKey(s, deviceId, phone, kind, lockId, name, false);
    }

    /** As above; alarm: a fingerprint set at the lock as a duress (alarm) fingerprint. */
    public static synchronized Map<String, Object> lockReportsKey(ServerStandIn s, String deviceId, String phone, String kind,
                                                                 String lockId, String name, boolean alarm) {
        Map<String, Object> owner = user(s, deviceId, (String) s.accounts.get(phone).get("id"));
        return newKey(s, owner, kind, lockId, name, alarm);
    }

    // ------------------------------------------------------------------

    private static Object[] expired() {
        return ServerStandIn.fail(ServerStandIn.LOGIN_EXPIRED, "Login expired, please log in again");
    }

    private static Object[] noRight() {
        return ServerStandIn.fail(ServerStandIn.NO_PERMISSION, "No permission");
    }

    private static Object[] member(ServerStandIn.Call c, ServerStandIn s) {
        if (c.account == null) return expired();
        return me(c, s) == null ? ServerStandIn.fail(ServerStandIn.FAILED, "Device does not exist") : null;
    }

    private static Map<String, Object> me(ServerStandIn.Call c, ServerStandIn s) {
        return user(s, c.param("deviceId"), (String) c.account.get("id"));
    }

    private static Map<String, Object> user(ServerStandIn s, String deviceId, String userId) {
        List<Map<String, Object>> users = deviceId == null ? null : s.lockUsers(deviceId);
        if (users == null || userId == null) return null;
        for (Map<String, Object> u : users) {
            if (userId.equals(u.get("userId"))) return u;
        }
        return null;
    }

    /** Whether me may give someone this role (only a higher rank may). */
    private static boolean outranks(Map<String, Object> me, int role) {
        int mine = (Integer) me.get("role");
        return mine == ServerStandIn.ROLE_SUPER_ADMIN || mine < role;
    }

    private static boolean canManage(Map<String, Object> me, Map<String, Object> target) {
        if (me == null || target == null || (Integer) target.get("role") == ServerStandIn.ROLE_SUPER_ADMIN && me != target) return false;
        return (Integer) me.get("role") == ServerStandIn.ROLE_SUPER_ADMIN || (Integer) me.get("role") < (Integer) target.get("role");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> keys(Map<String, Object> user, String kind) {
        return (List<Map<String, Object>>) user.computeIfAbsent(kind, k -> new ArrayList<Map<String, Object>>());
    }

    private static Map<String, Object> withKeys(Map<String, Object> u) {
        if (u == null) return null;
        for (String kind : KINDS) keys(u, kind);
        return u;
    }

    /** How many keys of a kind the lock's users hold. */
    static int used(ServerStandIn s, String deviceId, String kind) {
        return all(s, deviceId, kind).size();
    }

    /** The lock's key of a kind with this number inside the lock (pageId, cardId or faceId), or null. */
    static Map<String, Object> key(ServerStandIn s, String deviceId, String kind, String lockId) {
        for (Map<String, Object> k : all(s, deviceId, kind)) {
            if (lockId.equals(String.valueOf(k.get(idField(kind))))) return k;
        }
        return null;
    }

    private static List<Map<String, Object>> all(ServerStandIn s, String deviceId, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> users = deviceId == null ? null : s.lockUsers(deviceId);
        if (users != null) for (Map<String, Object> u : users) out.addAll(keys(u, kind));
        return out;
    }

    /** The key with this (server) id, on any lock. */
    private static Map<String, Object> find(ServerStandIn s, String kind, String id) {
        if (id == null) return null;
        for (String deviceId : s.locks.keySet()) {
            for (Map<String, Object> k : all(s, deviceId, kind)) {
                if (id.equals(String.valueOf(k.get("id")))) return k;
            }
        }
        return null;
    }

    private static Map<String, Object> ownerOf(ServerStandIn s, String kind, Map<String, Object> key) {
        for (Map<String, Object> u : s.lockUsers((String) key.get("deviceId"))) {
            if (keys(u, kind).contains(key)) return u;
        }
        return null;
    }

    private static Map<String, Object> newKey(ServerStandIn s, Map<String, Object> owner, String kind, String lockId, String name,
                                              boolean alarm) {
        Map<String, Object> k = new LinkedHashMap<>();
        String id = s.newId();
        // passwords and faces have numeric ids
        k.put("id", PWDS.equals(kind) || FACES.equals(kind) ? (Object) Long.valueOf(id) : id);
        k.put(idField(kind), PWDS.equals(kind) || FACES.equals(kind) ? (Object) Integer.valueOf(lockId) : lockId);
        k.put("userId", owner.get("userId"));
        k.put("deviceId", owner.get("deviceId"));
        k.put("name", name);
        k.put("status", 0);
        if (FINGERS.equals(kind)) k.put("alarmEnable", alarm);
        if (FACES.equals(kind)) k.put("isAlarm", 0);
        k.put("roleName", owner.get("roleName"));
        k.put("createTime", now());
        keys(owner, kind).add(k);
        return k;
    }

    private static String idField(String kind) {
        switch (kind) {
            case FINGERS:
                return "pageId";
            case CARDS:
                return "cardId";
            case PWDS:
                return "pwdId";
            default:
                return "faceId";
        }
    }

    private static Object[] addKey(ServerStandIn.Call c, ServerStandIn s, String kind, String idField, String lockId, String name,
                                   boolean alarm) {
        Object[] denied = member(c, s);
        if (denied != null) return denied;
        String deviceId = c.param("deviceId");
        Map<String, Object> owner = user(s, deviceId, c.param("userId"));
        if (owner == null) return ServerStandIn.fail(ServerStandIn.FAILED, "User does not exist");
        if (!canManage(me(c, s), owner)) return noRight();
        if (lockId == null || lockId.isEmpty()) return ServerStandIn.fail(ServerStandIn.FAILED, idField + " is empty");
        for (Map<String, Object> k : all(s, deviceId, kind)) {
            if (lockId.equals(String.valueOf(k.get(idField)))) return ServerStandIn.fail(ServerStandIn.FAILED, "Already added");
        }
        return ServerStandIn.ok(newKey(s, owner, kind, lockId, name, alarm));
    }

    /** null when renamed, else the failure. */
    private static Object[] rename(ServerStandIn.Call c, ServerStandIn s, String kind, String id, String name) {
        Map<String, Object> k = find(s, kind, id);
        if (k == null) return ServerStandIn.fail(ServerStandIn.FAILED, "Does not exist");
        Map<String, Object> me = user(s, (String) k.get("deviceId"), (String) c.account.get("id"));
        if (!canManage(me, ownerOf(s, kind, k))) return noRight();
        if (name != null) k.put("name", name);
        if (c.param("userId") != null) move(s, kind, k, c.param("userId"));
        return null;
    }

    private static void move(ServerStandIn s, String kind, Map<String, Object> key, String userId) {
        Map<String, Object> to = user(s, (String) key.get("deviceId"), userId);
        if (to == null) throw new IllegalArgumentException("no user " + userId);
        keys(ownerOf(s, kind, key), kind).remove(key);
        keys(to, kind).add(key);
        key.put("userId", userId);
        key.put("roleName", to.get("roleName"));
    }

    /** A batch of {id, name, userId} as JSON (the allocation screens): each key goes to its user. */
    private static Object[] allocate(ServerStandIn.Call c, ServerStandIn s, String kind, String json, String idKey, String nameKey) {
        List<Map<String, Object>> batch = GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        for (Map<String, Object> b : batch) {
            Map<String, Object> k = find(s, kind, String.valueOf(b.get(idKey)));
            if (k == null) return ServerStandIn.fail(ServerStandIn.FAILED, "Does not exist");
            Map<String, Object> me = user(s, (String) k.get("deviceId"), (String) c.account.get("id"));
            if (me == null || (Integer) me.get("role") != ServerStandIn.ROLE_SUPER_ADMIN) return noRight();
        }
        for (Map<String, Object> b : batch) {
            Map<String, Object> k = find(s, kind, String.valueOf(b.get(idKey)));
            if (b.get(nameKey) != null) k.put("name", b.get(nameKey));
            if (b.get("alarmEnable") != null) k.put("alarmEnable", b.get("alarmEnable"));
            move(s, kind, k, String.valueOf(b.get("userId")));
        }
        return ServerStandIn.ok(null);
    }

    private static Object[] removeKey(ServerStandIn.Call c, ServerStandIn s, String kind, String id) {
        if (c.account == null) return expired();
        Map<String, Object> k = find(s, kind, id);
        if (k == null) return ServerStandIn.fail(ServerStandIn.FAILED, "Does not exist");
        Map<String, Object> me = user(s, (String) k.get("deviceId"), (String) c.account.get("id"));
        Map<String, Object> owner = ownerOf(s, kind, k);
        if (!canManage(me, owner)) return noRight();
        keys(owner, kind).remove(k);
        return ServerStandIn.ok(null);
    }

    private static Object[] list(ServerStandIn.Call c, ServerStandIn s, String kind) {
        Object[] denied = member(c, s);
        if (denied != null) return denied;
        String userId = c.param("userId");
        if (userId == null || userId.isEmpty()) return ServerStandIn.ok(all(s, c.param("deviceId"), kind));
        Map<String, Object> u = user(s, c.param("deviceId"), userId);
        return u == null ? ServerStandIn.fail(ServerStandIn.FAILED, "User does not exist") : ServerStandIn.ok(keys(u, kind));
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static String now() {
        return format(new Date());
    }
}
