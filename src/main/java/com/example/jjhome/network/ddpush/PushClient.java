package com.example.jjhome.network.ddpush;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

/**
 * Client side of the push link kept by YeePushService: a UDP socket to the push server that
 * sends a heartbeat every heartbeat interval and hands each valid incoming packet to onMessage.
 * <p>
 * Outgoing packets use the LegacyPushPacket framing: a 5-byte header (version, app id, command,
 * 2-byte payload length), then the 16-byte device token (LegacyPushPacket.FIXED_OVERHEAD bytes
 * in all), then the payload. A heartbeat is command CMD_NONE without payload; every received
 * notification (0x10, 0x11, 0x20) is acknowledged with a packet of the same command.
 * When nothing has been received for three heartbeat intervals, onDisconnected is called once.
 */
public abstract class PushClient {
    /**
     * A longer datagram is cut to this many bytes before the packet is validated.
     */
    private static final int MAX_PACKET = 2048;

    private final byte[] deviceToken;
    private final int appId;
    private final InetSocketAddress server;
    /**
     * At the default of 50 s, the link counts as down after more than 150 s without a valid
     * packet.
     */
    private int heartbeatSeconds = 50;

    private DatagramSocket socket;
    private volatile boolean running = false;
    private Thread receiveThread;
    private Thread heartbeatThread;
    private volatile long lastReceived;
    private volatile boolean linkUp = false;

    public PushClient(byte[] deviceToken, int appId, String host, int port) throws Exception {
        if (deviceToken == null || deviceToken.length != 16) {
            throw new IllegalArgumentException("device token must be 16 bytes");
        }
        // The app id travels as a single unsigned header byte, so only 1..255 fits.
        if (appId < 1 || appId > 255) {
            throw new IllegalArgumentException("app id must be 1..255");
        }
        this.deviceToken = deviceToken;
        this.appId = appId;
        this.server = new InetSocketAddress(host, port);
    }

    public abstract boolean isNetworkAvailable();

    public abstract void onMessage(LegacyPushPacket packet);

    public abstract void onDisconnected();

    public void setHeartbeatInterval(int seconds) {
        if (seconds > 0) {
            this.heartbeatSeconds = seconds;
        }
    }

    /**
     * Opens the socket and starts the receive and heartbeat threads; a second call does nothing.
     */
    public synchronized void connect() throws Exception {
        if (running) {
            return;
        }
        socket = new DatagramSocket();
        // receive() returns at least once a second, so the loop sees running turn false even when
        // nothing arrives.
        socket.setSoTimeout(1000);
        running = true;
        // The silence clock starts at connect. onDisconnected needs linkUp, so it can only fire
        // after the first valid packet.
        lastReceived = System.currentTimeMillis();
        receiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveLoop();
            }
        }, "PushClient-receive");
        heartbeatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                heartbeatLoop();
            }
        }, "PushClient-heartbeat");
        receiveThread.start();
        heartbeatThread.start();
    }

    /**
     * Stops both threads and closes the socket.
     */
    public synchronized void close() {
        if (!running) {
            return;
        }
        // Closing the socket makes a blocked receive() throw, which ends receiveLoop. The
        // interrupt wakes the heartbeat thread from its sleep.
        running = false;
        if (socket != null) {
            socket.close();
        }
        if (heartbeatThread != null) {
            heartbeatThread.interrupt();
        }
    }

    private void heartbeatLoop() {
        while (running) {
            // While offline no heartbeat is sent, but silence keeps growing, so the link can still
            // be reported down.
            if (isNetworkAvailable()) {
                send(LegacyPushPacket.CMD_NONE, null);
            }
            long silence = System.currentTimeMillis() - lastReceived;
            // For example, 50 s gives 150000 ms. Clearing linkUp first makes onDisconnected fire
            // once per link-up, not on every loop.
            if (linkUp && silence > heartbeatSeconds * 3000L) {
                linkUp = false;
                onDisconnected();
            }
            try {
                // The interval is read on each pass, so setHeartbeatInterval takes effect after
                // the current sleep.
                Thread.sleep(heartbeatSeconds * 1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void receiveLoop() {
        byte[] buffer = new byte[MAX_PACKET];
        while (running) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(datagram);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (Exception e) {
                // The socket was closed or failed.
                break;
            }
            // The buffer is reused by the next receive(), so the bytes are copied before they are
            // handed on.
            byte[] data = new byte[datagram.getLength()];
            System.arraycopy(datagram.getData(), datagram.getOffset(), data, 0, data.length);
            LegacyPushPacket packet = new LegacyPushPacket(datagram.getSocketAddress(), data);
            if (!packet.isValid()) {
                continue;
            }
            // Only packets that pass isValid() count as activity or bring the link up.
            lastReceived = System.currentTimeMillis();
            linkUp = true;
            int command = packet.getCommand();
            // The acknowledgement is sent before onMessage runs.
            if (command == 0x10 || command == 0x11 || command == 0x20) {
                send(command, null);
            }
            onMessage(packet);
        }
        // This runs on the receive thread when the loop ends, including after close(), and only if
        // the link was up.
        if (linkUp) {
            linkUp = false;
            onDisconnected();
        }
    }

    private void send(int command, byte[] payload) {
        int payloadLength = payload == null ? 0 : payload.length;
        ByteBuffer packet = ByteBuffer.allocate(LegacyPushPacket.FIXED_OVERHEAD + payloadLength);
        // putChar writes the length as 2 big-endian bytes. A heartbeat is just FIXED_OVERHEAD
        // bytes: 5 header bytes plus the 16-byte token.
        packet.put((byte) LegacyPushPacket.getVersion())
                .put((byte) appId)
                .put((byte) command)
                .putChar((char) payloadLength)
                .put(deviceToken);
        if (payload != null) {
            packet.put(payload);
        }
        try {
            // The field is read once, so the closed-check and the send use the same socket.
            DatagramSocket s = socket;
            if (s != null && !s.isClosed()) {
                s.send(new DatagramPacket(packet.array(), packet.capacity(), server));
            }
        } catch (Exception e) {
            // Sending fails while the network is down; the next heartbeat tries again.
        }
    }
}
