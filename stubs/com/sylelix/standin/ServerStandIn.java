// Stand-in for the vendor's lock server (GlobalApplication.BASE_URL, not reachable here): a small HTTP server on
// 127.0.0.1 with in-memory accounts and data, answering the app's form posts with the {code, msg, data} envelope
// (10000 = success, 14014 = login expired), and a plain page for its web pages. Point the app at it with -Dhoursekeeper.baseUrl=<url()>.
package com.sylelix.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

public class ServerStandIn {
    public static final int SUCCESS = 10000;
    public static final int LOGIN_EXPIRED = 14014;
    public static final int FAILED = 10001;
    public static final int WECHAT_NOT_BOUND = 20020;
    /** The openId is already bound to another account. */
    public static final int WECHAT_BOUND_ELSEWHERE = 20413;
    /** The NB lock is asleep and does not take commands until it is woken at the door. */
    public static final int LOCK_ASLEEP = 20423;
    public static final int NO_PERMISSION = 10003;
    /** Lock user roles (LockUser.role). */
    public static final int ROLE_SUPER_ADMIN = 1;
    public static final int ROLE_ADMIN = 2;
    public static final int ROLE_USER = 3;

    /** One request: its form fields and headers, and the account its access token belongs to (or null). */
    public static class Call {
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final Map<String, Object> account;

        Call(Map<String, String> params, Map<String, String> headers, Map<String, Object> account) {
            this.params = params;
            this.headers = headers;
            this.account = account;
        }

        public String param(String key) {
            return params.get(key);
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Random random = new Random();
    private int nextId = 1000;
    /** Accounts by phone: the UserInfo fields the app reads, plus "password". */
    public final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone (what the phone's owner would read). */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, BiFunction<Call, ServerStandIn, Object[]>> routes = new HashMap<>();
    /** Locks by device id: the LockDevice fields the app reads (without lockUser, which is per account). */
    public final Map<String, Map<String, Object>> locks = new ConcurrentHashMap<>();
    /** Each lock's users (LockUser fields), in the order they were added. */
    private final Map<String, List<Map<String, Object>>> lockUsers = new ConcurrentHashMap<>();
    /** Each lock's unlock and alarm records (Record fields), oldest first. */
    private final Map<String, List<Map<String, Object>>> records = new ConcurrentHashMap<>();
    /** The commands the app has left for each lock (/device/command/create params). */
    private final Map<String, List<Map<String, String>>> commands = new ConcurrentHashMap<>();
    /** The push registration each account's phone reported (/user/jiguang/registerinfo registerId), by phone. */
    private final Map<String, String> pushRegistrations = new ConcurrentHashMap<>();
    /** The diagnostic reports the app sent (/device/error/add params), oldest first. */
    public final List<Map<String, String>> errorReports = new java.util.concurrent.CopyOnWriteArrayList<>();

    public ServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/server/", this::handle);
        server.createContext("/server/app/regrule", this::page);
        server.createContext("/server/app/guarantee", this::page);
        accountRoutes();
        lockRoutes();
        pushRoutes();
        PasswordAlarmRoutes.install(this);
        UserRoutes.install(this);
        LockSettingsRoutes.install(this);
        MineRoutes.install(this);
        AddLockRoutes.install(this);
    }

    public ServerStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/server";
    }

    /** The handler for a path, or null (lets an area's routes extend one that is already there). */
    public BiFunction<Call, ServerStandIn, Object[]> handler(String path) {
        return routes.get(path);
    }

    /** Adds a handler for a path (without the leading slash); it answers {code, msg, data}. */
    public void route(String path, BiFunction<Call, ServerStandIn, Object[]> handler) {
        routes.put(path, handler);
    }

    /** Serves a plain file (such as an installer to download) at url() + "/" + path; returns that address. */
    public String serveFile(String path, byte[] body) {
        server.createContext("/server/" + path, ex -> {
            ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        return url() + "/" + path;
    }

    /** The server's own web pages (registration rules, terms of service): a plain page for the app type and language asked for. */
    private void page(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String title = ex.getRequestURI().getPath().endsWith("/regrule") ? "Registration rules" : "Terms of service";
        String type = q.getOrDefault("type", ""), language = q.getOrDefault("language", "");
        boolean found = type.matches("\\d+") && language.matches("[A-Za-z-]+");
        byte[] out = (found ? "<!DOCTYPE html><html lang=\"" + language + "\"><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>App " + type + "</p></body></html>" : "Not found")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", found ? "text/html;charset=utf-8" : "text/plain");
        ex.sendResponseHeaders(found ? 200 : 404, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static Object[] ok(Object data) {
        return new Object[]{SUCCESS, "success", data};
    }

    public static Object[] fail(int code, String msg) {
        return new Object[]{code, msg, null};
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Creates an account the way the register endpoint does; returns it. */
    public Map<String, Object> addAccount(String phone, String password) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", newId());
        a.put("phone", phone);
        a.put("nickName", phone);
        a.put("password", password);
        a.put("remotePasswordStatus", "0");
        // the key the lock knows the account by (13 characters on the wire): the phone number here
        a.put("uid", phone);
        accounts.put(phone, a);
        return a;
    }

    /** The owner hands the lock to another of its users (from the owner's phone), as /device/lock/update with newOwnerId. */
    public synchronized Object[] transferOwner(String deviceId, String newOwnerPhone) {
        Map<String, Object> owner = byId(locks.get(deviceId).get("ownerId"));
        Map<String, String> p = new LinkedHashMap<>();
        p.put("deviceId", deviceId);
        p.put("newOwnerId", (String) accounts.get(newOwnerPhone).get("id"));
        return routes.get("device/lock/update").apply(new Call(p, new HashMap<>(), owner), this);
    }

    /** What the server pushes after an owner transfer: the notice (2/4) to the new owner, a list refresh (2/6) to the lock's users. */
    void pushOwnerTransfer(String deviceId, Map<String, Object> from, Map<String, Object> to) {
        Map<String, Object> lock = locks.get(deviceId);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("userId", to.get("userId"));
        notice.put("deviceId", deviceId);
        notice.put("lockName", lock.get("name"));
        notice.put("lockUserName", from.get("roleName"));
        notice.put("content", from.get("roleName") + " made you the owner of " + lock.get("name"));
        push(String.valueOf(to.get("userId")), null, 2, 4, notice, (String) notice.get("content"));
        push(null, "device_" + deviceId, 2, 6, new LinkedHashMap<>(), lock.get("name") + " changed");
    }

    /** Pushes a notification through JPush to an alias (a user id) or else a tag, with the extras the app reads. */
    public void push(String alias, String tag, int type, int smallType, Object data, String content) {
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("type", type);
        extras.put("smallType", smallType);
        extras.put("data", data);
        cn.jpush.android.api.JPushServer.pushNotification(alias, tag, "Smart lock", content, gson.toJson(extras));
    }

    /** A camera lock's doorbell is pressed: its users' phones get the call notification (2/1, data type 5). */
    public void ringDoorbell(String deviceId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", 5);
        data.put("deviceId", deviceId);
        push(null, "device_" + deviceId, 2, 1, data, locks.get(deviceId).get("name") + " is ringing");
    }

    /** The push registration the account's phone last reported, or null. */
    public String pushRegistration(String phone) {
        return pushRegistrations.get(phone);
    }

    private Map<String, Object> byId(Object id) {
        for (Map<String, Object> a : accounts.values()) {
            if (a.get("id").equals(id)) return a;
        }
        return null;
    }

    private void pushRoutes() {
        route("user/jiguang/registerinfo", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            pushRegistrations.put((String) c.account.get("phone"), c.param("registerId"));
            return ok(null);
        });
        route("device/error/add", (c, s) -> {
            errorReports.add(c.params);
            return ok(null);
        });
    }

    /** Binds the WeChat openId to the account as user/checkWeChartBinding does; false when another account holds it. */
    public synchronized boolean bindWeChat(String phone, String openId) {
        for (Map<String, Object> a : accounts.values()) {
            if (openId.equals(a.get("openId")) && !phone.equals(a.get("phone"))) return false;
        }
        accounts.get(phone).put("openId", openId);
        return true;
    }

    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private Map<String, Object> byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Map<String, Object> a : accounts.values()) {
            if (token.equals(a.get("accessToken"))) return a;
        }
        return null;
    }

    private Map<String, Object> userInfo(Map<String, Object> a) {
        Map<String, Object> u = new LinkedHashMap<>(a);
        u.remove("password");
        return u;
    }

    /**
     * A login issues a new token: the phone that held the replaced one gets the offline notice (1/2) through its tag for
     * that token.
     */
    private Object[] loginResult(Map<String, Object> a) {
        Object old = a.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        if (old != null) {
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("mdToken", md5(old.toString()));
            notice.put("content", "Your account has logged in on another phone");
            notice.put("userId", a.get("id"));
            push(null, "mdToken_" + md5(old.toString()), 1, 2, notice, (String) notice.get("content"));
        }
        return ok(userInfo(a));
    }

    private boolean smsMatches(String phone, String sms) {
        return sms != null && sms.equals(smsCodes.get(phone));
    }

    private void accountRoutes() {
        route("user/login", (c, s) -> {
            String phone = c.param("phone");
            if (c.param("openId") != null) {
                for (Map<String, Object> a : accounts.values()) {
                    if (c.param("openId").equals(a.get("openId"))) return loginResult(a);
                }
                return fail(WECHAT_NOT_BOUND, "WeChat account not bound");
            }
            Map<String, Object> a = phone == null ? null : accounts.get(phone);
            if (c.param("password") == null) {
                // login by the access token in the header
                Map<String, Object> t = byToken(c.headers.get("accesstoken"));
                return t != null && t == a ? ok(userInfo(t)) : fail(LOGIN_EXPIRED, "Login expired, please log in again");
            }
            if (a == null) return fail(FAILED, "Account does not exist");
            if (!c.param("password").equals(a.get("password"))) return fail(FAILED, "Wrong password");
            return loginResult(a);
        });
        route("user/sms", (c, s) -> {
            String phone = c.param("phone");
            if (phone == null || phone.isEmpty()) return fail(FAILED, "Phone number is empty");
            smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return ok(null);
        });
        route("user/password/change", (c, s) -> {
            String phone = c.param("phone");
            if (c.param("oldPwd") != null) {
                if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
                if (!c.param("oldPwd").equals(c.account.get("password"))) return fail(FAILED, "Wrong password");
                c.account.put("password", c.param("newPwd"));
                return ok(null);
            }
            Map<String, Object> a = phone == null ? null : accounts.get(phone);
            if (a == null) return fail(FAILED, "Account does not exist");
            if (!smsMatches(phone, c.param("sms"))) return fail(FAILED, "Wrong verification code");
            smsCodes.remove(phone);
            a.put("password", c.param("newPwd"));
            return ok(null);
        });
        route("user/register", (c, s) -> {
            String phone = c.param("phone");
            if (accounts.containsKey(phone)) return fail(FAILED, "Account already exists");
            if (!smsMatches(phone, c.param("sms"))) return fail(FAILED, "Wrong verification code");
            smsCodes.remove(phone);
            Map<String, Object> a = addAccount(phone, c.param("password"));
            a.put("userAddress", c.param("userAddress"));
            if (c.param("openId") != null) a.put("openId", c.param("openId"));
            return loginResult(a);
        });
        route("user/checkWeChartBinding", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            if (!String.valueOf(c.account.get("id")).equals(c.param("userId"))) return fail(FAILED, "No permission");
            if (c.param("openId") == null || c.param("openId").isEmpty()) return fail(FAILED, "No WeChat account");
            return bindWeChat((String) c.account.get("phone"), c.param("openId")) ? ok(null)
                    : fail(WECHAT_BOUND_ELSEWHERE, "This WeChat account is bound to another account");
        });
        route("user/cancelWeChat", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            if (!String.valueOf(c.account.get("id")).equals(c.param("userId"))) return fail(FAILED, "No permission");
            c.account.remove("openId");
            return ok(null);
        });
        route("user/userInfo/update", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            for (Map.Entry<String, String> e : c.params.entrySet()) {
                if (!e.getKey().equals("languageType")) c.account.put(e.getKey(), e.getValue());
            }
            return ok(userInfo(c.account));
        });
    }

    // ---- locks ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Binds a lock to the account the way /bind/user/lock does (DeviceAddParams: deviceName, model, address,
     * channelCode, platformCode, lockIMEI, version, power ...): the account becomes its super admin. Returns the lock.
     */
    public synchronized Map<String, Object> bindLock(String phone, Map<String, String> p) {
        Map<String, Object> a = accounts.get(phone);
        Map<String, Object> lock = new LinkedHashMap<>();
        String id = newId();
        lock.put("id", id);
        lock.put("name", p.getOrDefault("deviceName", p.get("model")));
        lock.put("address", p.get("address"));
        lock.put("channelCode", p.get("channelCode"));
        lock.put("imei", p.get("lockIMEI"));
        lock.put("version", p.get("version"));
        // the "_s" models speak the new protocol, and so does the camera lock (705), which the app binds by it
        String model = String.valueOf(p.get("model"));
        lock.put("newProtocol", model.endsWith("_s") || model.contains("705"));
        lock.put("ownerId", a.get("id"));
        int platform = p.get("platformCode") == null ? 0 : Integer.parseInt(p.get("platformCode"));
        lock.put("platformCode", platform);
        lock.put("state", 0);
        lock.put("batteryLevel", p.get("power") == null ? 0 : Integer.parseInt(p.get("power")));
        lock.put("rssi", 0);
        lock.put("displayDeviceStatus", 1);
        lock.put("alarmEnable", false);
        lock.put("fireAlarm", false);
        lock.put("tpss", false);
        lock.put("ueUpdateTime", now());
        lock.put("createTime", now());
        // how many keys of each kind the lock holds (the app sends what the lock reports; else a plain default)
        for (String kind : new String[]{"finger", "card", "phone", "pwd"}) {
            String allowed = p.get(kind + "Allowed");
            lock.put(kind + "Allowed", allowed == null || allowed.isEmpty() ? UserRoutes.CAPACITY : Integer.parseInt(allowed));
        }
        Map<String, Object> platformBean = new LinkedHashMap<>();
        platformBean.put("code", String.valueOf(platform));
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("model", p.get("model"));
        product.put("name", p.getOrDefault("productName", p.get("model")));
        product.put("brand", p.get("brand"));
        product.put("platform", platformBean);
        lock.put("product", product);
        locks.put(id, lock);
        lockUsers.put(id, new ArrayList<>());
        records.put(id, new ArrayList<>());
        commands.put(id, new ArrayList<>());
        addLockUser(id, phone, ROLE_SUPER_ADMIN, String.valueOf(a.get("nickName")));
        return lock;
    }

    /** Adds an account to a lock the way /device/lock/user/add does (role 2 admin, 3 user). Returns the LockUser. */
    public synchronized Map<String, Object> addLockUser(String deviceId, String phone, int role, String roleName) {
        Map<String, Object> a = accounts.get(phone);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", a.get("id"));
        u.put("deviceId", deviceId);
        u.put("phone", phone);
        u.put("role", role);
        u.put("roleName", roleName);
        u.put("allowPhoneUnlock", role == ROLE_SUPER_ADMIN);
        u.put("allowRemoteUnlock", role == ROLE_SUPER_ADMIN);
        u.put("agingEnable", false);
        u.put("userinfo", userInfo(a));
        u.put("createTime", now());
        lockUsers.get(deviceId).add(u);
        return u;
    }

    /** Gives or takes a lock user's right to unlock remotely, as /device/lock/isAllowRemoteUnlock with isAllow does. */
    public synchronized void allowRemoteUnlock(String deviceId, String phone, boolean allow) {
        lockUser(deviceId, (String) accounts.get(phone).get("id")).put("allowRemoteUnlock", allow);
    }

    /** What the lock reports to the server: its door state (1 open, 0 closed), battery (per mille) and signal. */
    public synchronized void lockReports(String deviceId, int state, int batteryLevel, int rssi) {
        Map<String, Object> lock = locks.get(deviceId);
        lock.put("state", state);
        lock.put("batteryLevel", batteryLevel);
        lock.put("rssi", rssi);
        lock.put("ueUpdateTime", now());
    }

    /** A record the lock uploads: an unlock by method (UnlockMethod codes) or, with alarmType > 0, an alarm. */
    public synchronized Map<String, Object> lockRecords(String deviceId, String userId, int method, int alarmType, String keyName) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", newId());
        r.put("deviceId", deviceId);
        r.put("userId", userId);
        Map<String, Object> u = lockUser(deviceId, userId);
        r.put("roleName", u == null ? null : u.get("roleName"));
        r.put("method", method);
        r.put("alarmType", alarmType);
        r.put("keyName", keyName);
        r.put("createTime", now());
        records.get(deviceId).add(r);
        return r;
    }

    /** The owner deletes the lock on another phone (as /unbind/user/lock does): no account has it any more. */
    public synchronized void lockDeletedElsewhere(String deviceId) {
        locks.remove(deviceId);
        lockUsers.get(deviceId).clear();
    }

    /** An unlock by a key (UnlockMethod FINGERPRINT, CARD or FACE) that the lock reports by its number inside the lock. */
    public synchronized Map<String, Object> lockRecords(String deviceId, String userId, int method, String keyId) {
        Map<String, Object> r = lockRecords(deviceId, userId, method, 0, null);
        r.put("keyId", keyId);
        String kind = method == 2 ? UserRoutes.FINGERS : method == 5 ? UserRoutes.CARDS : UserRoutes.FACES;
        r.put(method == 2 ? "fingerprint" : method == 5 ? "doorCard" : "face", UserRoutes.key(this, deviceId, kind, keyId));
        return r;
    }

    /** An NB lock that has gone to sleep takes no commands (code 20423) until woken. */
    public void setAsleep(String deviceId, boolean asleep) {
        locks.get(deviceId).put("asleep", asleep);
    }

    /** The lock's records, oldest first (null for an unknown lock). */
    public List<Map<String, Object>> records(String deviceId) {
        return records.get(deviceId);
    }

    /** The lock's users (LockUser fields), in the order they were added (null for an unknown lock). */
    public List<Map<String, Object>> lockUsers(String deviceId) {
        return lockUsers.get(deviceId);
    }

    /** The commands left for the lock (what it would fetch when it next wakes). */
    public List<Map<String, String>> commands(String deviceId) {
        return commands.get(deviceId);
    }

    private Map<String, Object> lockUser(String deviceId, String userId) {
        List<Map<String, Object>> users = lockUsers.get(deviceId);
        if (users == null || userId == null) return null;
        for (Map<String, Object> u : users) {
            if (userId.equals(u.get("userId"))) return u;
        }
        return null;
    }

    /** The lock as the account sees it: the lock's fields plus the account's own LockUser entry. */
    private Map<String, Object> lockFor(Map<String, Object> lock, Map<String, Object> me) {
        Map<String, Object> d = new LinkedHashMap<>(lock);
        d.remove("asleep");
        putCounts((String) lock.get("id"), d);
        d.put("lockUser", me);
        return d;
    }

    /** The lock's used counts, from the users and keys kept here. */
    void putCounts(String deviceId, Map<String, Object> d) {
        int phones = 0;
        for (Map<String, Object> u : lockUsers.get(deviceId)) {
            if (u.get("phone") != null && !String.valueOf(u.get("phone")).isEmpty()) phones++;
        }
        d.put("phoneUsed", phones);
        d.put("fingerUsed", UserRoutes.used(this, deviceId, UserRoutes.FINGERS));
        d.put("cardUsed", UserRoutes.used(this, deviceId, UserRoutes.CARDS));
        d.put("pwdUsed", UserRoutes.used(this, deviceId, UserRoutes.PWDS));
    }

    private static int intParam(Call c, String key, int def) {
        String v = c.param(key);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    private void lockRoutes() {
        route("device/lock/list", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> lock : locks.values()) {
                Map<String, Object> me = lockUser((String) lock.get("id"), (String) c.account.get("id"));
                String name = c.param("deviceName");
                if (me != null && (name == null || String.valueOf(lock.get("name")).contains(name))) {
                    mine.add(lockFor(lock, me));
                }
            }
            mine.sort((x, y) -> Integer.compare(Integer.parseInt((String) ((Map<?, ?>) x).get("id")),
                    Integer.parseInt((String) ((Map<?, ?>) y).get("id"))));
            return ok(mine);
        });
        route("device/lockInfo", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            Map<String, Object> lock = locks.get(c.param("deviceId"));
            Map<String, Object> me = lock == null ? null : lockUser((String) lock.get("id"), (String) c.account.get("id"));
            if (me == null) return fail(FAILED, "Device does not exist");
            if ("1".equals(c.param("simple"))) {
                // DoorStateBean
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", lock.get("id"));
                d.put("state", lock.get("state"));
                d.put("rssi", lock.get("rssi"));
                d.put("batteryLevel", String.valueOf(lock.get("batteryLevel")));
                return ok(d);
            }
            return ok(lockFor(lock, me));
        });
        route("device/lock/user/detail", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            String deviceId = c.param("deviceId");
            if (lockUser(deviceId, (String) c.account.get("id")) == null) return fail(FAILED, "Device does not exist");
            Map<String, Object> u = lockUser(deviceId, c.param("userId"));
            if (u == null && c.param("phone") != null) {
                for (Map<String, Object> x : lockUsers.get(deviceId)) {
                    if (c.param("phone").equals(x.get("phone"))) u = x;
                }
            }
            return u == null ? fail(FAILED, "User does not exist") : ok(u);
        });
        route("device/lock/unlock/records", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            String deviceId = c.param("deviceId");
            if (lockUser(deviceId, (String) c.account.get("id")) == null) return fail(FAILED, "Device does not exist");
            int method = intParam(c, "unlockMethod", 0);
            int alarm = intParam(c, "alarmType", -1);
            long from = c.param("startTime") == null ? Long.MIN_VALUE : Long.parseLong(c.param("startTime"));
            long to = c.param("endTime") == null ? Long.MAX_VALUE : Long.parseLong(c.param("endTime"));
            List<Map<String, Object>> found = new ArrayList<>();
            List<Map<String, Object>> all = records.get(deviceId);
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> r = all.get(i);
                long t;
                try {
                    t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) r.get("createTime")).getTime();
                } catch (java.text.ParseException e) {
                    throw new IllegalStateException(e);
                }
                int type = (Integer) r.get("alarmType");
                if (t < from || t > to) continue;
                if (c.param("userId") != null && !c.param("userId").equals(r.get("userId"))) continue;
                if (method != 0 && method != (Integer) r.get("method")) continue;
                // -1 all, 0 unlock records only, 9999 any alarm, otherwise that alarm type
                if (alarm == 0 && type > 0 || alarm == 9999 && type <= 0 || alarm > 0 && alarm != 9999 && alarm != type) continue;
                found.add(r);
            }
            int size = intParam(c, "pageSize", 20);
            int first = intParam(c, "pageNum", 0) * size;
            return ok(found.subList(Math.min(first, found.size()), Math.min(first + size, found.size())));
        });
        route("device/lock/isAllowRemoteUnlock", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            String deviceId = c.param("deviceId");
            Map<String, Object> me = lockUser(deviceId, (String) c.account.get("id"));
            Map<String, Object> u = lockUser(deviceId, c.param("userId"));
            if (me == null || u == null) return fail(FAILED, "User does not exist");
            if (c.param("isAllow") != null) {
                if ((Integer) me.get("role") >= (Integer) u.get("role") && (Integer) me.get("role") != ROLE_SUPER_ADMIN) {
                    return fail(NO_PERMISSION, "No permission");
                }
                u.put("allowRemoteUnlock", Boolean.parseBoolean(c.param("isAllow")));
                return ok(null);
            }
            return ok(String.valueOf(u.get("allowRemoteUnlock")));
        });
        route("user/password/verify", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            String md5 = md5(String.valueOf(c.account.get("password")));
            return md5.equalsIgnoreCase(c.param("password")) ? ok(null) : fail(FAILED, "Wrong password");
        });
        route("device/command/create", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            String deviceId = c.param("deviceId");
            Map<String, Object> me = lockUser(deviceId, (String) c.account.get("id"));
            if (me == null) return fail(FAILED, "Device does not exist");
            if ("1".equals(c.param("commandType")) && !Boolean.TRUE.equals(me.get("allowRemoteUnlock"))) {
                return fail(NO_PERMISSION, "No permission to unlock remotely");
            }
            if (Boolean.TRUE.equals(locks.get(deviceId).get("asleep"))) {
                return fail(LOCK_ASLEEP, "The lock is asleep");
            }
            commands.get(deviceId).add(new LinkedHashMap<>(c.params));
            return ok(null);
        });
    }

    private static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Object[] r;
        try {
            String path = ex.getRequestURI().getPath().substring("/server/".length());
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, java.util.List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            BiFunction<Call, ServerStandIn, Object[]> h = routes.get(path);
            synchronized (this) {
                r = h == null ? fail(FAILED, "Unknown path " + path)
                        : h.apply(new Call(params, headers, byToken(headers.get("accesstoken"))), this);
            }
        } catch (RuntimeException e) {
            r = fail(FAILED, String.valueOf(e));
        }
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", r[0]);
        env.put("msg", r[1]);
        env.put("data", r[2]);
        byte[] out = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params; a file part is recorded as its file name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + boundary)) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            int n = head.indexOf("name=\"");
            if (n < 0) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            int f = head.indexOf("filename=\"");
            String value = f >= 0 ? head.substring(f + 10, head.indexOf('"', f + 10))
                    : new String(part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            into.merge(name, value, (a, b) -> a + "," + b);
        }
    }
}
