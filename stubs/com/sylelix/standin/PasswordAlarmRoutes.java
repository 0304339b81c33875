// Part of the server stand-in (ServerStandIn): temporary and remote passwords, remote Bluetooth grants to
// mini-program users, unlock-record count and delete,
// alarm switches, alarm contacts and the duress-fingerprint list (the fingerprints themselves are UserRoutes'),
// keeping their data per lock in memory.
package com.sylelix.standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiFunction;

public class PasswordAlarmRoutes {
    /** Each server's data for these routes. */
    private static final Map<ServerStandIn, PasswordAlarmRoutes> ALL = new WeakHashMap<>();

    private final ServerStandIn server;
    /** Remote (server-kept) temporary passwords by lock: id, pwd, type, times, startTime, endTime, status, pwdStatus. */
    public final Map<String, List<Map<String, Object>>> remotePasswords = new LinkedHashMap<>();
    /** Bluetooth grants to mini-program users by lock (RemoteBle fields: id, phone, type, times, startTime, endTime). */
    public final Map<String, List<Map<String, Object>>> remoteBle = new LinkedHashMap<>();
    /** Alarm contacts by lock (AlarmPerson fields). */
    public final Map<String, List<Map<String, Object>>> alarmPersons = new LinkedHashMap<>();
    /** Each lock's duress (alarm) PIN as the app last saved it; switching the alarm off clears it, as on the lock. */
    public final Map<String, String> alarmPasswords = new LinkedHashMap<>();
    private PasswordAlarmRoutes(ServerStandIn server) {
        this.server = server;
    }

    /** This server's password and alarm data. */
    public static synchronized PasswordAlarmRoutes of(ServerStandIn server) {
        return ALL.get(server);
    }

    static synchronized void install(ServerStandIn s) {
        PasswordAlarmRoutes r = new PasswordAlarmRoutes(s);
        ALL.put(s, r);
        r.routes();
    }

    private static List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> m, String deviceId) {
        return m.computeIfAbsent(deviceId, k -> new ArrayList<>());
    }

    private Map<String, Object> member(String deviceId, Map<String, Object> account) {
        List<Map<String, Object>> users = deviceId == null ? null : server.lockUsers(deviceId);
        if (users == null || account == null) return null;
        for (Map<String, Object> u : users) {
            if (account.get("id").equals(u.get("userId"))) return u;
        }
        return null;
    }

    private static boolean manager(Map<String, Object> me) {
        int role = (Integer) me.get("role");
        return role == ServerStandIn.ROLE_SUPER_ADMIN || role == ServerStandIn.ROLE_ADMIN;
    }

    /** The refusal a request for a lock's managers gets (login expired, no such lock, not a manager), or null. */
    private Object[] notManager(ServerStandIn.Call c) {
        if (c.account == null) return expired();
        Map<String, Object> me = member(c.param("deviceId"), c.account);
        if (me == null) return noLock();
        return manager(me) ? null : noRight();
    }

    private static Object[] expired() {
        return ServerStandIn.fail(ServerStandIn.LOGIN_EXPIRED, "Login expired, please log in again");
    }

    private static Object[] noLock() {
        return ServerStandIn.fail(ServerStandIn.FAILED, "Device does not exist");
    }

    private static Object[] noRight() {
        return ServerStandIn.fail(ServerStandIn.NO_PERMISSION, "No permission");
    }

    private static boolean validPassword(String pwd) {
        return pwd != null && pwd.matches("\\d{6}");
    }

    /** A yyyyMMddHHmm window must parse and start before it ends. */
    private static boolean validWindow(String start, String end) {
        if (start == null && end == null) return true;
        if (start == null || end == null) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
        f.setLenient(false);
        try {
            return f.parse(start).before(f.parse(end));
        } catch (ParseException e) {
            return false;
        }
    }

    private static long millis(Object createTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) createTime).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private void routes() {
        ServerStandIn s = server;
        // /device/command/create with commandType 2 leaves a temporary password on the lock: /device/lockInfo
        // then shows it (GetTempPasswordResp: tempPwd, tempPwdTimes, tempPwdStartTime/EndTime, tempPwdStatus).
        BiFunction<ServerStandIn.Call, ServerStandIn, Object[]> command = s.handler("device/command/create");
        s.route("device/command/create", (c, x) -> {
            boolean temp = "2".equals(c.param("commandType"));
            if (temp) {
                Map<String, Object> me = member(c.param("deviceId"), c.account);
                if (me != null && !manager(me)) return noRight();
                if (me != null && !validPassword(c.param("tempPassword"))) {
                    return ServerStandIn.fail(ServerStandIn.FAILED, "The password must be 6 digits");
                }
                if (me != null && !validWindow(c.param("startTime"), c.param("endTime"))) {
                    return ServerStandIn.fail(ServerStandIn.FAILED, "Invalid time range");
                }
            }
            Object[] r = command.apply(c, x);
            if (temp && (Integer) r[0] == ServerStandIn.SUCCESS) {
                Map<String, Object> lock = s.locks.get(c.param("deviceId"));
                lock.put("tempPwd", c.param("tempPassword"));
                lock.put("tempPwdTimes", c.param("times") == null ? 0 : Integer.parseInt(c.param("times")));
                lock.put("tempPwdStartTime", c.param("startTime"));
                lock.put("tempPwdEndTime", c.param("endTime"));
                // 1: waiting for the lock to fetch it
                lock.put("tempPwdStatus", 1);
            }
            return r;
        });
        s.route("device/lock/tpss/update", (c, x) -> {
            Object[] refused = notManager(c);
            if (refused != null) return refused;
            boolean on = Boolean.parseBoolean(c.param("tpss"));
            Map<String, Object> lock = s.locks.get(c.param("deviceId"));
            lock.put("tpss", on);
            if (!on) {
                lock.remove("tempPwd");
                lock.remove("tempPwdTimes");
                lock.remove("tempPwdStartTime");
                lock.remove("tempPwdEndTime");
                lock.remove("tempPwdStatus");
            }
            return ServerStandIn.ok(null);
        });

        s.route("device/lock/remotePwd/list", (c, x) -> {
            if (c.account == null) return expired();
            if (member(c.param("deviceId"), c.account) == null) return noLock();
            return ServerStandIn.ok(new ArrayList<>(list(remotePasswords, c.param("deviceId"))));
        });
        s.route("device/lock/remotePwd/add", (c, x) -> {
            Object[] refused = notManager(c);
            if (refused != null) return refused;
            String deviceId = c.param("deviceId");
            String pwd = c.param("pwd");
            if (!validPassword(pwd)) return ServerStandIn.fail(ServerStandIn.FAILED, "The password must be 6 digits");
            int type = Integer.parseInt(c.param("type"));
            boolean byTimes = type == 1 || type == 3;
            boolean byTime = type == 2 || type == 3;
            if (byTimes != (c.param("times") != null) && type != 0) {
                return ServerStandIn.fail(ServerStandIn.FAILED, "Missing number of times");
            }
            if (byTime != (c.param("startTime") != null) || !validWindow(c.param("startTime"), c.param("endTime"))) {
                return ServerStandIn.fail(ServerStandIn.FAILED, "Invalid time range");
            }
            for (Map<String, Object> p : list(remotePasswords, deviceId)) {
                if (pwd.equals(p.get("pwd")) && !Integer.valueOf(1).equals(p.get("status"))) {
                    return ServerStandIn.fail(ServerStandIn.FAILED, "The password already exists");
                }
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", Long.parseLong(s.newId()));
            p.put("pwd", pwd);
            p.put("type", type);
            p.put("times", c.param("times") == null ? (type == 0 ? 255 : null) : Integer.valueOf(c.param("times")));
            p.put("startTime", c.param("startTime"));
            p.put("endTime", c.param("endTime"));
            p.put("status", 0);
            p.put("pwdStatus", 1);
            list(remotePasswords, deviceId).add(p);
            return ServerStandIn.ok(null);
        });
        s.route("device/lock/remotePwd/delete", (c, x) -> {
            Object[] refused = notManager(c);
            if (refused != null) return refused;
            String deviceId = c.param("deviceId");
            for (Map<String, Object> p : list(remotePasswords, deviceId)) {
                if (String.valueOf(p.get("id")).equals(c.param("id"))) {
                    // 1: being deleted, until the lock has dropped it
                    p.put("status", 1);
                    return ServerStandIn.ok(null);
                }
            }
            return ServerStandIn.fail(ServerStandIn.FAILED, "Password does not exist");
        });

        s.route("device/lock/remoteBLE/list", (c, x) -> {
            if (c.account == null) return expired();
            if (member(c.param("deviceId"), c.account) == null) return noLock();
            return ServerStandIn.ok(new ArrayList<>(list(remoteBle, c.param("deviceId"))));
        });
        s.route("device/lock/remoteBLE/add", (c, x) -> {
            Object[] refused = notManager(c);
            if (refused != null) return refused;
            String deviceId = c.param("deviceId");
            String phone = c.param("phone");
            if (phone == null || phone.isEmpty()) {
                return ServerStandIn.fail(ServerStandIn.FAILED, "Please enter the user's mobile number");
            }
            int type = Integer.parseInt(c.param("type"));
            if ((type == 1 || type == 3) && c.param("times") == null) {
                return ServerStandIn.fail(ServerStandIn.FAILED, "Missing number of times");
            }
            if ((type == 2 || type == 3) != (c.param("startTime") != null) || !validWindow(c.param("startTime"), c.param("endTime"))) {
                return ServerStandIn.fail(ServerStandIn.FAILED, "Invalid time range");
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("id", Integer.parseInt(s.newId()));
            g.put("phone", phone);
            g.put("type", type);
            g.put("times", c.param("times") == null ? null : Integer.valueOf(c.param("times")));
            g.put("startTime", c.param("startTime"));
            g.put("endTime", c.param("endTime"));
            list(remoteBle, deviceId).add(g);
            return ServerStandIn.ok(null);
        });
        s.route("device/lock/remoteBLE/delete", (c, x) -> {
            if (c.account == null) return expired();
            for (Map.Entry<String, List<Map<String, Object>>> e : remoteBle.entrySet()) {
                for (Map<String, Object> g : e.getValue()) {
                    if (!String.valueOf(g.get("id")).equals(c.param("id"))) continue;
                    Map<String, Object> me = member(e.getKey(), c.account);
                    if (me == null || !manager(me)) return noRight();
                    e.getValue().remove(g);
                    return ServerStandIn.ok(null);
                }
            }
            return ServerStandIn.fail(ServerStandIn.FAILED, "Authorization does not exist");
        });

        s.route("device/lock/unlock/records/count", (c, x) -> {
            if (c.account == null) return expired();
            String deviceId = c.param("deviceId");
            if (member(deviceId, c.account) == null) return noLock();
            long from = c.param("startTime") == null ? Long.MIN_VALUE : Long.parseLong(c.param("startTime"));
            int n = 0;
            for (Map<String, Object> r : s.records(deviceId)) {
                if (millis(r.get("createTime")) >= from) n++;
            }
            return ServerStandIn.ok(n);
        });
        s.route("device/lock/unlock/record/del", (c, x) -> {
            if (c.account == null) return expired();
            String ids = c.param("recordIds");
            if (ids == null || ids.isEmpty()) return ServerStandIn.fail(ServerStandIn.FAILED, "No record");
            List<String> wanted = Arrays.asList(ids.split(","));
            int removed = 0;
            for (Map<String, Object> lock : s.locks.values()) {
                String deviceId = (String) lock.get("id");
                Map<String, Object> me = member(deviceId, c.account);
                List<Map<String, Object>> all = s.records(deviceId);
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (!wanted.contains(all.get(i).get("id"))) continue;
                    if (me == null || !manager(me)) return noRight();
                    all.remove(i);
                    removed++;
                }
            }
            return removed == 0 ? ServerStandIn.fail(ServerStandIn.FAILED, "Record does not exist") : ServerStandIn.ok(null);
        });
        // the alarm switches: /device/lock/update with alarmEnable and fireAlarm (other forms go to the earlier handler)
        BiFunction<ServerStandIn.Call, ServerStandIn, Object[]> update = s.handler("device/lock/update");
        s.route("device/lock/update", (c, x) -> {
            if (c.param("alarmEnable") == null && c.param("fireAlarm") == null) {
                return update == null ? ServerStandIn.fail(ServerStandIn.FAILED, "Nothing to update") : update.apply(c, x);
            }
            Object[] refused = notManager(c);
            if (refused != null) return refused;
            Map<String, Object> lock = s.locks.get(c.param("deviceId"));
            if (c.param("alarmEnable") != null) lock.put("alarmEnable", Boolean.parseBoolean(c.param("alarmEnable")));
            if ("false".equals(c.param("alarmEnable"))) alarmPasswords.remove(c.param("deviceId"));
            if (c.param("fireAlarm") != null) lock.put("fireAlarm", Boolean.parseBoolean(c.param("fireAlarm")));
            return ServerStandIn.ok(null);
        });

        // the duress PIN: checked against the one the lock holds before it is written to the lock, saved after
        s.route("device/lock/check/alarmPassword", (c, x) -> {
            Object[] refused = notManager(c);
            if (refused != null) return refused;
            String pwd = c.param("alarmPassword");
            if (!validPassword(pwd)) return ServerStandIn.fail(ServerStandIn.FAILED, "The password must be 6 digits");
            if (pwd.equals(alarmPasswords.get(c.param("deviceId")))) {
                return ServerStandIn.fail(ServerStandIn.FAILED, "This is already the alarm password");
            }
            return ServerStandIn.ok(null);
        });
        s.route("device/lock/alarm_pwd/add", (c, x) -> {
            Object[] refused = notManager(c);
            if (refused != null) return refused;
            if (!validPassword(c.param("alarmPwd"))) return ServerStandIn.fail(ServerStandIn.FAILED, "The password must be 6 digits");
            alarmPasswords.put(c.param("deviceId"), c.param("alarmPwd"));
            return ServerStandIn.ok(null);
        });

        s.route("device/lock/alarm/persons", (c, x) -> {
            if (c.account == null) return expired();
            if (member(c.param("deviceId"), c.account) == null) return noLock();
            return ServerStandIn.ok(new ArrayList<>(list(alarmPersons, c.param("deviceId"))));
        });
        s.route("device/lock/alarm/person/add", (c, x) -> {
            Object[] refused = notManager(c);
            if (refused != null) return refused;
            String deviceId = c.param("deviceId");
            String phone = c.param("phone");
            String name = c.param("personName");
            if (phone == null || phone.isEmpty() || name == null || name.isEmpty()) {
                return ServerStandIn.fail(ServerStandIn.FAILED, "Name and phone are required");
            }
            for (Map<String, Object> p : list(alarmPersons, deviceId)) {
                if (phone.equals(p.get("phone"))) return ServerStandIn.fail(ServerStandIn.FAILED, "The contact already exists");
            }
            Map<String, Object> account = s.accounts.get(phone);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", s.newId());
            p.put("deviceId", deviceId);
            p.put("alarmUserId", account == null ? null : account.get("id"));
            p.put("createUserId", c.account.get("id"));
            p.put("name", name);
            p.put("phone", phone);
            p.put("icon", account == null ? null : account.get("icon"));
            list(alarmPersons, deviceId).add(p);
            return ServerStandIn.ok(null);
        });
        s.route("device/lock/alarm/person/del", (c, x) -> {
            if (c.account == null) return expired();
            for (Map.Entry<String, List<Map<String, Object>>> e : alarmPersons.entrySet()) {
                for (Map<String, Object> p : e.getValue()) {
                    if (!p.get("id").equals(c.param("personId"))) continue;
                    Map<String, Object> me = member(e.getKey(), c.account);
                    if (me == null || !manager(me)) return noRight();
                    e.getValue().remove(p);
                    return ServerStandIn.ok(null);
                }
            }
            return ServerStandIn.fail(ServerStandIn.FAILED, "Contact does not exist");
        });

        // the duress fingerprints: the lock users' fingerprints (UserRoutes.FINGERS) marked alarmEnable
        s.route("device/lock/alarm/finger/list", (c, x) -> {
            if (c.account == null) return expired();
            String deviceId = c.param("deviceId");
            if (member(deviceId, c.account) == null) return noLock();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : s.lockUsers(deviceId)) {
                Object keys = u.get(UserRoutes.FINGERS);
                if (keys == null) continue;
                for (Object o : (List<?>) keys) {
                    Map<?, ?> f = (Map<?, ?>) o;
                    if (!Boolean.TRUE.equals(f.get("alarmEnable"))) continue;
                    Map<String, Object> d = new LinkedHashMap<>();
                    for (Map.Entry<?, ?> e : f.entrySet()) d.put((String) e.getKey(), e.getValue());
                    d.put("roleName", u.get("roleName"));
                    d.put("icon", ((Map<?, ?>) u.get("userinfo")).get("icon"));
                    out.add(d);
                }
            }
            return ServerStandIn.ok(out);
        });
    }
}
