// Stand-in for the IP-camera cloud of the camera lock (model 705; its hosts ms./admin.ipcam-cloud.example are not
// reachable here): a small HTTP server on 127.0.0.1 answering the app's JSON "action" posts (login, register_user,
// device_list, add_device, delete_device) and /ipc/event_list from in-memory accounts, devices and events. It is also
// the P2P and push server it hands out: a camera is reachable through it once the camera has come online here.
// Bodies go both ways through the P2P library's Encrypt/Decrypt, which the P2P stand-in does as Base64 (see encode /
// decode). Point the app at it with -Dellazo.cloudHost=<url()>.
package com.sylelix.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CameraCloudStandIn {
    public static final int OK = 0;
    public static final int USER_UNKNOWN = 10001;
    public static final int WRONG_PASSWORD = 10002;
    public static final int USER_EXISTS = 10003;
    public static final int NOT_LOGGED_IN = 10004;
    public static final int DEVICE_OFFLINE = 20001;
    public static final int DEVICE_BOUND_ELSEWHERE = 20002;
    public static final int DEVICE_NOT_BOUND = 20003;

    private final Gson gson = new Gson();
    private final HttpServer server;
    /** Accounts by user name: user_pass, user_id, and the tokens issued to it. */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Each device's owner (user name), for the devices bound to an account. */
    public final Map<String, String> owners = new ConcurrentHashMap<>();
    /** Devices that have come online (joined a network and logged in here). */
    public final Set<String> online = ConcurrentHashMap.newKeySet();
    /** Each device's events (EvenBean fields), newest first. */
    private final Map<String, List<Map<String, Object>>> events = new ConcurrentHashMap<>();
    /** The push server it hands out (pushserver_ip). */
    private volatile String pushServer = "127.0.0.1";
    /** The actions the app posted, in order (what a cloud's log would show). */
    public final List<String> actions = new ArrayList<>();

    public CameraCloudStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ipc", this::handle);
    }

    public CameraCloudStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The cloud's scheme, host and port (the value of ellazo.cloudHost). */
    public String url() {
        return "http://" + host();
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The P2P server address handed out ("ip-port"), through which online cameras are reached. */
    public String p2pServer() {
        return "127.0.0.1-" + server.getAddress().getPort();
    }

    /** Hands out this push server, which asks here for a device's owners (their user ids). */
    public void push(CameraPushStandIn push) {
        pushServer = push.host();
        push.owners(id -> {
            Map<String, Object> u = owners.containsKey(id) ? users.get(owners.get(id)) : null;
            Set<String> ids = new HashSet<>();
            if (u != null) ids.add((String) u.get("user_id"));
            return ids;
        });
    }

    /** A camera that has joined a network logs in here: it is online from now on. */
    public void comesOnline(String deviceId) {
        online.add(deviceId);
    }

    public void goesOffline(String deviceId) {
        online.remove(deviceId);
    }

    /** Binds a device to an account (as add_device does); the account need not have registered yet. */
    public synchronized void bind(String userName, String deviceId) {
        owners.put(deviceId, userName);
    }

    /** The camera records an event (a doorbell call, a motion alarm, ...). */
    public synchronized Map<String, Object> addEvent(String deviceId, int type, String parameter) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        e.put("event_type", type);
        e.put("event_parameter", parameter);
        e.put("file_path1", "");
        e.put("data_size1", 0);
        e.put("recordmode", 0);
        events.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(0, e);
        return e;
    }

    /** The P2P library's Encrypt as the stand-ins do it: Base64 of the UTF-8 text. */
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The P2P library's Decrypt: the bytes of the text Encrypt gave. */
    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text.trim());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> answer;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            @SuppressWarnings("unchecked")
            Map<String, Object> request = gson.fromJson(new String(decode(body.toString("UTF-8")), StandardCharsets.UTF_8), Map.class);
            String path = ex.getRequestURI().getPath();
            String action = path.equals("/ipc") || path.equals("/ipc/") ? String.valueOf(request.get("action")) : path.substring(5);
            synchronized (this) {
                actions.add(action);
                answer = answer(action, request);
            }
        } catch (RuntimeException e) {
            answer = error(-1, "bad request: " + e);
        }
        byte[] out = encode(gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, Object> error(int code, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errinfo", info);
        return m;
    }

    private static String str(Map<String, Object> request, String key) {
        Object v = request.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** The account a request's user_id / user_pass / user_token belong to, or null. */
    private Map<String, Object> session(Map<String, Object> request) {
        for (Map<String, Object> u : users.values()) {
            if (u.get("user_id").equals(str(request, "user_id")) && u.get("user_pass").equals(str(request, "user_pass"))
                    && ((Set<?>) u.get("tokens")).contains(str(request, "user_token"))) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> answer(String action, Map<String, Object> request) {
        switch (action) {
            case "register_user": {
                String name = str(request, "user_name");
                if (users.containsKey(name)) return error(USER_EXISTS, "user already exists");
                Map<String, Object> u = new ConcurrentHashMap<>();
                u.put("user_name", name);
                u.put("user_pass", str(request, "user_pass"));
                u.put("user_id", String.valueOf(100000 + users.size()));
                u.put("tokens", ConcurrentHashMap.newKeySet());
                users.put(name, u);
                return error(OK, "");
            }
            case "login": {
                Map<String, Object> u = users.get(str(request, "user_name"));
                if (u == null) return error(USER_UNKNOWN, "user not exist");
                if (!u.get("user_pass").equals(str(request, "user_pass"))) return error(WRONG_PASSWORD, "wrong password");
                String token = UUID.randomUUID().toString().replace("-", "");
                @SuppressWarnings("unchecked")
                Set<String> tokens = (Set<String>) u.get("tokens");
                tokens.add(token);
                Map<String, Object> m = error(OK, "");
                m.put("user_id", u.get("user_id"));
                m.put("user_token", token);
                m.put("p2pserver_ip", "127.0.0.1");
                m.put("p2pserver_port", server.getAddress().getPort());
                m.put("pushserver_ip", pushServer);
                m.put("push_port", server.getAddress().getPort());
                m.put("nat1", "127.0.0.1");
                m.put("nat2", "127.0.0.1");
                return m;
            }
            case "device_list": {
                Map<String, Object> u = session(request);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("errCode", u == null ? NOT_LOGGED_IN : OK);
                m.put("errInfo", u == null ? "not logged in" : "");
                List<Map<String, Object>> list = new ArrayList<>();
                if (u != null) {
                    for (Map.Entry<String, String> e : owners.entrySet()) {
                        if (!e.getValue().equals(u.get("user_name"))) continue;
                        Map<String, Object> d = new LinkedHashMap<>();
                        d.put("deviceId", e.getKey());
                        d.put("devicePass", "admin");
                        d.put("cameraStatus", online.contains(e.getKey()) ? 1 : 0);
                        d.put("p2pServerIp", "127.0.0.1");
                        d.put("p2pServerPort", server.getAddress().getPort());
                        d.put("pushServerIp", pushServer);
                        d.put("pushPort", server.getAddress().getPort());
                        list.add(d);
                    }
                }
                m.put("deviceList", list);
                return m;
            }
            case "add_device": {
                Map<String, Object> u = session(request);
                String id = str(request, "device_id");
                if (u == null) return error(NOT_LOGGED_IN, "not logged in");
                if (!online.contains(id)) return error(DEVICE_OFFLINE, "device offline");
                String owner = owners.get(id);
                if (owner != null && !owner.equals(u.get("user_name"))) return error(DEVICE_BOUND_ELSEWHERE, "device bound by another user");
                owners.put(id, (String) u.get("user_name"));
                return error(OK, "");
            }
            case "delete_device": {
                Map<String, Object> u = session(request);
                String id = str(request, "device_id");
                if (u == null) return error(NOT_LOGGED_IN, "not logged in");
                if (!u.get("user_name").equals(owners.get(id))) return error(DEVICE_NOT_BOUND, "device not bound to this user");
                owners.remove(id);
                return error(OK, "");
            }
            case "event_list": {
                Map<String, Object> u = session(request);
                String id = str(request, "device_id");
                if (u == null) return error(NOT_LOGGED_IN, "not logged in");
                if (!u.get("user_name").equals(owners.get(id))) return error(DEVICE_NOT_BOUND, "device not bound to this user");
                List<Map<String, Object>> all = events.getOrDefault(id, new ArrayList<>());
                int size = request.get("pageSize") == null ? all.size() : ((Number) request.get("pageSize")).intValue();
                int from = request.get("pageNo") == null ? 0 : ((Number) request.get("pageNo")).intValue() * size;
                Map<String, Object> m = error(OK, "");
                m.put("total", all.size());
                m.put("event_list", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
                return m;
            }
            default:
                return error(-1, "unknown action " + action);
        }
    }
}
