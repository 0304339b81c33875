// Stand-in for the camera of the camera lock (model 705), a device: reached through the P2P stand-in (P2PStandIn), it
// is found by the nearby search while the phone is in its reach, lets a session in with its device password, answers
// the app's commands (2004: joins the Wi-Fi network it is given, if it is one it can see and the password is right,
// then comes online at the cloud stand-in and logs the open sessions in again), keeping its own state.
package com.sylelix.standin.camera;

import com.sylelix.standin.CameraCloudStandIn;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One camera. Session events (user data 0): 1 searching, 2 found (ip[64] + port), 4 login result (int: 1 not logged
 * in, 2 logged in; then serial, model, firmware [64 each] + 3 shorts), 5 capabilities (int 0, short flag 1, short,
 * short buffer limit, short capture interval, functions[16]) or int 2 for a wrong password. Command replies (user data
 * 1) are message cmd+1.
 */
public class CameraStandIn {
    /** The camera's LAN port. */
    public static final int PORT = 9000;
    /** The camera the phone can reach (one at a time, as in the flows of the app). */
    static volatile CameraStandIn current;

    public final String deviceId;
    final CameraCloudStandIn cloud;
    /** Powered and in the phone's reach on the LAN (its own access point, or the same network). */
    public volatile boolean nearby = true;
    /** The camera's address: its access point's while it has no network, then the one it got on the network. */
    public volatile String ip = "192.168.10.1";
    public String password = "admin";
    public String model = "KS705";
    public String firmware = "V1.0.0";
    /** The capability block it reports at login; byte 4 is its network/wake type (1: a doorbell that sleeps). */
    public final byte[] functions = {0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /** The Wi-Fi networks it can see, with their passwords. */
    public final Map<String, String> networks = new HashMap<>();
    /** The network it has joined (null: none, its access point is up). */
    public volatile String network;
    /** The commands it has received, in order. */
    public final List<Integer> received = new ArrayList<>();
    public volatile int wakeups;
    /** The bytes of the phone's voice it has played (talk). */
    public final AtomicLong heard = new AtomicLong();

    public CameraStandIn(String deviceId, CameraCloudStandIn cloud) {
        this.deviceId = deviceId;
        this.cloud = cloud;
    }

    /** Powers the camera on near the phone. */
    public CameraStandIn install() {
        current = this;
        return this;
    }

    /** No camera near the phone (a new test's world). */
    public static void clear() {
        current = null;
    }

    /** A Wi-Fi network around the camera. */
    public CameraStandIn network(String ssid, String password) {
        networks.put(ssid, password);
        return this;
    }

    void logIn(long client, P2PStandIn.Client c) {
        if (!password.equals(c.password)) {
            P2PStandIn.post(c.reader, 5, 0, intBytes(2));
            return;
        }
        c.loggedIn = true;
        byte[] info = new byte[4 + 3 * 64 + 6];
        putInt(info, 0, 2);
        System.arraycopy(bytes(deviceId, 64, model, 64, firmware, 64), 0, info, 4, 192);
        P2PStandIn.post(c.reader, 4, 0, info);
        byte[] caps = new byte[4 + 8 + 16];
        caps[4] = 1;                      // function flag: the block below is valid
        caps[10] = 40;                    // capture interval
        System.arraycopy(functions, 0, caps, 12, 16);
        P2PStandIn.post(c.reader, 5, 0, caps);
    }

    synchronized void receive(long client, P2PStandIn.Client c, int cmd, byte[] data) {
        received.add(cmd);
        switch (cmd) {
            case 2004: {  // Wi-Fi: ssid[32], password[32], 2 flags, 10 zero bytes
                String ssid = cString(data, 0, 32);
                String pass = cString(data, 32, 32);
                boolean joins = pass.equals(networks.get(ssid));
                P2PStandIn.post(c.reader, 2005, 1, intBytes(joins ? 0 : 1));
                if (joins && !ssid.equals(network)) joinNetwork(ssid);
                break;
            }
            case 2072:    // fish-eye configuration: reserved, type, start, end, status
                P2PStandIn.post(c.reader, 2073, 1, new byte[10]);
                break;
            default:
                break;
        }
    }

    /** Leaves access-point mode for the network, comes online at the cloud and lets the open sessions in again. */
    private void joinNetwork(String ssid) {
        network = ssid;
        ip = "192.168.1." + (100 + Math.abs(deviceId.hashCode() % 100));
        if (cloud != null) cloud.comesOnline(deviceId);
        new Thread(() -> {
            try {
                Thread.sleep(500);  // restarting on the network
            } catch (InterruptedException e) {
                return;
            }
            for (Map.Entry<Long, P2PStandIn.Client> e : P2PStandIn.clients.entrySet()) {
                if (deviceId.equals(e.getValue().deviceId) && e.getValue().loggedIn) logIn(e.getKey(), e.getValue());
            }
        }).start();
    }

    static String cString(byte[] data, int from, int size) {
        int end = from;
        while (end < Math.min(data.length, from + size) && data[end] != 0) end++;
        return new String(data, from, end - from, StandardCharsets.UTF_8);
    }

    /** Strings as NUL-padded fields: text, size, text, size, ... */
    static byte[] bytes(Object... fields) {
        int total = 0;
        for (int i = 1; i < fields.length; i += 2) total += (Integer) fields[i];
        byte[] out = new byte[total];
        int at = 0;
        for (int i = 0; i < fields.length; i += 2) {
            byte[] b = ((String) fields[i]).getBytes(StandardCharsets.UTF_8);
            int size = (Integer) fields[i + 1];
            System.arraycopy(b, 0, out, at, Math.min(b.length, size - 1));
            at += size;
        }
        return out;
    }

    static byte[] intBytes(int v) {
        byte[] b = new byte[4];
        putInt(b, 0, v);
        return b;
    }

    static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
