// Stand-in for the vendor's lock server (GlobalApplication.BASE_URL, not reachable here): a small HTTP server on
// 127.0.0.1 with in-memory accounts and data, answering the app's form posts with the {code, msg, data} envelope
// (10000 = success, 14014 = login expired). Point the app at it with -Dhoursekeeper.baseUrl=<url()>.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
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

    public ServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/server/", this::handle);
        accountRoutes();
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

    /** Adds a handler for a path (without the leading slash); it answers {code, msg, data}. */
    public void route(String path, BiFunction<Call, ServerStandIn, Object[]> handler) {
        routes.put(path, handler);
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
        accounts.put(phone, a);
        return a;
    }

    /** Logs the account in from another phone: the app's stored token stops working. */
    public synchronized void logInElsewhere(String phone) {
        loginResult(accounts.get(phone));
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

    private Object[] loginResult(Map<String, Object> a) {
        a.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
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
        route("user/userInfo/update", (c, s) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            for (Map.Entry<String, String> e : c.params.entrySet()) {
                if (!e.getKey().equals("languageType")) c.account.put(e.getKey(), e.getValue());
            }
            return ok(userInfo(c.account));
        });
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
