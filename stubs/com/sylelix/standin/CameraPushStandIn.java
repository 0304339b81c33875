// Stand-in for the camera lock's push server (the server the ipcam cloud's login names in pushserver_ip; not
// reachable here). On one loopback address it keeps the phones' links on UDP 9966 (YeePushService's heartbeats) and
// takes the registrations PushSender writes on TCP 9999 (102: this user is on the phone at that host; 100/101: a
// device the user watches). ring(deviceId) is a camera's doorbell: a command 0x11 event of record type 1 goes to
// every phone linked from a host where a user who owns or watches the device registered.
package com.sylelix.standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class CameraPushStandIn {
    /** The ports YeePushService and PushSender use. */
    public static final int LINK_PORT = 9966;
    public static final int REGISTER_PORT = 9999;

    /** Phones linked over UDP: their address and the 16-byte token they send. */
    public final Map<SocketAddress, byte[]> phones = new ConcurrentHashMap<>();
    /** User ids registered with 102, and the host each registered from. */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** Devices registered with 100/101, and the users watching each. */
    public final Map<String, Set<String>> watchers = new ConcurrentHashMap<>();
    /** The cloud's owners of a device (user ids); none unless set. */
    private Function<String, Set<String>> owners = id -> new HashSet<>();

    private DatagramSocket link;
    private ServerSocket register;
    private volatile boolean running;

    /** Binds 127.0.0.1, or the next free loopback address when another run holds the ports. */
    public CameraPushStandIn start() throws IOException {
        for (int last = 1; ; last++) {
            InetAddress host = InetAddress.getByName("127.0.0." + last);
            try {
                link = new DatagramSocket(new InetSocketAddress(host, LINK_PORT));
                register = new ServerSocket(REGISTER_PORT, 50, host);
                break;
            } catch (BindException e) {
                if (link != null) link.close();
                if (last == 20) throw e;
            }
        }
        running = true;
        thread(this::linkLoop);
        thread(this::registerLoop);
        return this;
    }

    /** The address the cloud's login names as the push server. */
    public String host() {
        return register.getInetAddress().getHostAddress();
    }

    /** Where the cloud's owners of a device are looked up. */
    public void owners(Function<String, Set<String>> cloudOwners) {
        owners = cloudOwners;
    }

    public void stop() {
        running = false;
        link.close();
        try {
            register.close();
        } catch (IOException ignored) {
        }
    }

    /** The camera's doorbell: sends the call event to the phones of its users; returns how many got it. */
    public int ring(String deviceId) {
        Set<String> to = new HashSet<>(owners.apply(deviceId));
        to.addAll(watchers.getOrDefault(deviceId, new HashSet<>()));
        Set<String> hosts = new HashSet<>();
        for (String user : to) {
            if (users.containsKey(user)) hosts.add(users.get(user));
        }
        byte[] packet = callEvent(deviceId);
        int sent = 0;
        for (SocketAddress phone : new ArrayList<>(phones.keySet())) {
            if (!hosts.contains(((InetSocketAddress) phone).getAddress().getHostAddress())) continue;
            try {
                link.send(new DatagramPacket(packet, packet.length, phone));
                sent++;
            } catch (IOException ignored) {
            }
        }
        return sent;
    }

    /** Version 1, app id 1, command 0x11, then type, id, channel, 5 spare, year, month..second, device id. */
    private static byte[] callEvent(String deviceId) {
        Calendar now = Calendar.getInstance();
        ByteBuffer b = ByteBuffer.allocate(5 + 31);
        b.put((byte) 1).put((byte) 1).put((byte) 0x11).putChar((char) 31);
        b.put((byte) 1).put((byte) 0).put((byte) 0).put(new byte[5]);
        b.order(ByteOrder.LITTLE_ENDIAN).putShort((short) now.get(Calendar.YEAR));
        b.put((byte) (now.get(Calendar.MONTH) + 1)).put((byte) now.get(Calendar.DAY_OF_MONTH))
                .put((byte) now.get(Calendar.HOUR_OF_DAY)).put((byte) now.get(Calendar.MINUTE))
                .put((byte) now.get(Calendar.SECOND));
        byte[] id = deviceId.getBytes(StandardCharsets.US_ASCII);
        b.put(id, 0, Math.min(16, id.length));
        return b.array();
    }

    /** Heartbeats (command 0) and acknowledgements, each with the phone's token after the 5-byte header. */
    private void linkLoop() {
        byte[] buf = new byte[2048];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                link.receive(p);
            } catch (IOException e) {
                return;
            }
            if (p.getLength() >= 21) {
                byte[] token = new byte[16];
                System.arraycopy(p.getData(), p.getOffset() + 5, token, 0, 16);
                phones.put(p.getSocketAddress(), token);
            }
        }
    }

    private void registerLoop() {
        while (running) {
            try {
                Socket s = register.accept();
                thread(() -> registration(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Frames of version, 2, command, 16-byte id, 2-byte length, payload; 102/100/101 end with the user id. */
    private void registration(Socket s) {
        String host = s.getInetAddress().getHostAddress();
        try (DataInputStream in = new DataInputStream(s.getInputStream())) {
            while (true) {
                byte[] head = new byte[21];
                in.readFully(head);
                int cmd = head[2] & 0xff;
                String id = new String(head, 3, 16, StandardCharsets.US_ASCII);
                byte[] payload = new byte[ByteBuffer.wrap(head, 19, 2).getChar()];
                in.readFully(payload);
                if (cmd == 100 || cmd == 101 || cmd == 102) {
                    String user = new String(payload, 18, payload.length - 18, StandardCharsets.US_ASCII)
                            .replaceFirst("^0+", "");
                    users.put(user, host);
                    if (cmd != 102) watchers.computeIfAbsent(id.trim(), k -> new HashSet<>()).add(user);
                }
            }
        } catch (IOException ignored) {
            // the phone closed the channel
        }
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "camera-push-stand-in");
        t.setDaemon(true);
        t.start();
    }
}
