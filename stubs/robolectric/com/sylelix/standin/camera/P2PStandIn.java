// Stand-in for the native P2P library of the camera lock (renvirex.sdk.p2ptransdk loads libp2ptransdk.so, which can't
// be had): a Robolectric shadow of its native methods (registered in robolectric.properties, renvirex.sdk instrumented)
// that keeps the library's handles and frame queues and carries the app's session to the one camera stand-in
// (CameraStandIn) in reach. Encrypt/Decrypt, the cloud bodies' cipher, are Base64 here (CameraCloudStandIn.encode).
package com.sylelix.standin.camera;

import com.sylelix.standin.CameraCloudStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import renvirex.sdk.p2ptransdk;

/**
 * Every handle (readers, frames, clients, search sessions, media objects) comes from one shared
 * counter, so a number names a single object of any kind; that is why P2PDeleteObject can just
 * remove it from every map.
 */
@Implements(p2ptransdk.class)
public class P2PStandIn {
    /** A frame as the reader hands it out: message, user data (0 = session event, 1 = command reply), payload. */
    static final class Frame {
        final int msg;
        final int userData;
        final byte[] data;

        Frame(int msg, int userData, byte[] data) {
            this.msg = msg;
            this.userData = userData;
            this.data = data;
        }
    }

    /** A client session: its reader, the address and device it logs in to, and whether the camera let it in. */
    static final class Client {
        final long reader;
        String address;
        String deviceId;
        String password;
        volatile boolean loggedIn;

        Client(long reader) {
            this.reader = reader;
        }
    }

    private static long nextHandle = 1;
    private static final Map<Long, ArrayDeque<Long>> readers = new ConcurrentHashMap<>();
    private static final Map<Long, Frame> frames = new ConcurrentHashMap<>();
    static final Map<Long, Client> clients = new ConcurrentHashMap<>();
    /** Search sessions: the reader they report to. */
    private static final Map<Long, Long> searchSessions = new ConcurrentHashMap<>();
    /** The reader that nearby cameras are reported to (P2PStartSearchClient). */
    private static volatile long searchReader;

    private static synchronized long handle() {
        return nextHandle++;
    }

    /** Puts a frame on a reader's queue. */
    static void post(long reader, int msg, int userData, byte[] data) {
        ArrayDeque<Long> queue = readers.get(reader);
        // A frame posted to a reader that was never created or has been deleted is silently
        // dropped.
        if (queue == null) return;
        long frame = handle();
        frames.put(frame, new Frame(msg, userData, data));
        synchronized (queue) {
            queue.add(frame);
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is this class: nothing to load
    }

    @Implementation
    protected static int Encrypt(String key, byte[] data) {
        byte[] out = CameraCloudStandIn.encode(key).getBytes(StandardCharsets.UTF_8);
        int n = Math.min(out.length, data.length - 1);
        System.arraycopy(out, 0, data, 0, n);
        data[n] = 0;
        return n;
    }

    @Implementation
    protected static int Decrypt(String key, byte[] data) {
        byte[] out = CameraCloudStandIn.decode(key);
        int n = Math.min(out.length, data.length);
        System.arraycopy(out, 0, data, 0, n);
        if (n < data.length) data[n] = 0;
        return n;
    }

    // ---- the frame reader

    @Implementation
    protected static long P2PCreateReader() {
        long reader = handle();
        readers.put(reader, new ArrayDeque<>());
        return reader;
    }

    @Implementation
    protected static long P2PReaderGetFrame(long reader) {
        ArrayDeque<Long> queue = readers.get(reader);
        if (queue == null) return 0;
        synchronized (queue) {
            Long frame = queue.poll();
            return frame == null ? 0 : frame;
        }
    }

    @Implementation
    protected static int P2PReaderGetSize(long reader) {
        ArrayDeque<Long> queue = readers.get(reader);
        if (queue == null) return 0;
        synchronized (queue) {
            return queue.size();
        }
    }

    @Implementation
    protected static int P2PReaderFreeFrame(long frame) {
        return frames.remove(frame) == null ? -1 : 0;
    }

    @Implementation
    protected static int P2PFrameGetMsg(long frame) {
        Frame f = frames.get(frame);
        return f == null ? 0 : f.msg;
    }

    @Implementation
    protected static int P2PFrameGetUserData(long frame) {
        Frame f = frames.get(frame);
        return f == null ? 0 : f.userData;
    }

    @Implementation
    protected static int P2PFrameGetLength(long frame) {
        Frame f = frames.get(frame);
        return f == null ? -1 : f.data.length;
    }

    @Implementation
    protected static int P2PFrameGetData(long frame, byte[] object, int length) {
        Frame f = frames.get(frame);
        if (f == null) return -1;
        int n = Math.min(Math.min(length, f.data.length), object.length);
        System.arraycopy(f.data, 0, object, 0, n);
        return n;
    }

    // ---- nearby search

    @Implementation
    protected static int P2PStartSearchClient(long reader, int port) {
        searchReader = reader;
        return 0;
    }

    @Implementation
    protected static int P2PClientScan(int timeout) {
        // The timeout is never waited on: each call at once reports the camera in reach to the
        // reader last given to P2PStartSearchClient, whose port argument is ignored.
        CameraStandIn camera = CameraStandIn.current;
        if (camera != null && camera.nearby) {
            post(searchReader, 3, 0, CameraStandIn.bytes(camera.deviceId, 64, camera.ip, 32));
        }
        return 0;
    }

    // ---- client sessions

    @Implementation
    protected static long P2PCreateClient(long reader, int remoteId, int port, int probeTime, int timeout) {
        // The remote id, port, probe time and timeout are ignored; the session records only the
        // reader its events go to.
        long client = handle();
        clients.put(client, new Client(reader));
        return client;
    }

    @Implementation
    protected static long P2PCreateSearchSession(long reader, String identification) {
        long session = handle();
        searchSessions.put(session, reader);
        return session;
    }

    @Implementation
    protected static int P2PClientLogin(long client, int type, String ip, int port, int reconnectInterval,
                                        String deviceId, String userName, String password, int snSize) {
        Client c = clients.get(client);
        if (c == null) return -1;
        c.address = ip + "-" + port;
        c.deviceId = deviceId;
        c.password = password;
        c.loggedIn = false;
        // Login only posts "searching". The camera is matched later by P2PClientSearch, and it
        // lets the session in only at P2PClientSetAddr, when the address given there equals the
        // camera's ip.
        post(c.reader, 1, 0, new byte[0]);  // searching
        return 0;
    }

    /** Looks for the client's camera: on the LAN for the address 0.0.0.0, else through the P2P server it names. */
    @Implementation
    protected static int P2PClientSearch(long session) {
        Long reader = searchSessions.get(session);
        for (Client c : clients.values()) {
            if (reader == null || c.reader != reader) continue;
            CameraStandIn camera = CameraStandIn.current;
            boolean found = camera != null && camera.deviceId.equals(c.deviceId)
                    && (c.address.startsWith("0.0.0.0-") ? camera.nearby
                    : camera.cloud != null && camera.cloud.p2pServer().equals(c.address) && camera.cloud.online.contains(camera.deviceId));
            if (found) {
                byte[] at = new byte[68];
                System.arraycopy(CameraStandIn.bytes(camera.ip, 64), 0, at, 0, 64);
                CameraStandIn.putInt(at, 64, CameraStandIn.PORT);
                post(c.reader, 2, 0, at);
            } else {
                post(c.reader, 4, 0, CameraStandIn.intBytes(1));  // not logged in
            }
        }
        return 0;
    }

    @Implementation
    protected static int P2PClientSetAddr(long client, int type, String ip, int port) {
        Client c = clients.get(client);
        CameraStandIn camera = CameraStandIn.current;
        if (c != null && camera != null && camera.deviceId.equals(c.deviceId) && camera.ip.equals(ip)) {
            camera.logIn(client, c);
        }
        return 0;
    }

    @Implementation
    protected static int P2PClientSend(long client, int cmd, int channel, byte[] data, int length) {
        Client c = clients.get(client);
        CameraStandIn camera = CameraStandIn.current;
        if (c == null || !c.loggedIn || camera == null || !camera.deviceId.equals(c.deviceId)) return -1;
        byte[] sent = new byte[data == null ? 0 : Math.min(length, data.length)];
        if (data != null) System.arraycopy(data, 0, sent, 0, sent.length);
        camera.receive(client, c, cmd, sent);
        return 0;
    }

    @Implementation
    protected static int P2PClientIsLogined(long client) {
        Client c = clients.get(client);
        return c != null && c.loggedIn ? 1 : 0;
    }

    @Implementation
    protected static int P2PClientLogout(long client) {
        Client c = clients.get(client);
        if (c != null) c.loggedIn = false;
        return 0;
    }

    @Implementation
    protected static int P2PDeleteObject(long object) {
        CameraMedia.delete(object);
        clients.remove(object);
        searchSessions.remove(object);
        readers.remove(object);
        return 0;
    }

    @Implementation
    protected static int P2PWakeup(int count, String ip, int port, String deviceId) {
        CameraStandIn camera = CameraStandIn.current;
        if (camera != null && camera.deviceId.equals(deviceId)) camera.wakeups++;
        return 0;
    }

    // ---- media of the live view: stream sessions, frame decoders, MP4 writer, audio encoder (CameraMedia)

    @Implementation
    protected static long P2PCreateSession(long client, int type, long reader, byte[] param, int paramSize, int interval,
                                           int limit) {
        return CameraMedia.createSession(client, type, reader);
    }

    @Implementation
    protected static int P2PSessionSend(long session, byte[] data, int length) {
        // The payload is never read; only its length is passed on.
        return CameraMedia.send(session, length);
    }

    @Implementation
    protected static long P2PCreateFrameDecoder(int kind, int n2, int n3) {
        return CameraMedia.createDecoder(kind);
    }

    @Implementation
    protected static int P2PDeleteFrameDecoder(long decoder) {
        CameraMedia.delete(decoder);
        return 0;
    }

    @Implementation
    protected static int P2PFrameDecode(long decoder, byte[] frame, int offset, int length) {
        // The offset is ignored, so the frame is always taken from index 0.
        return CameraMedia.decode(decoder, frame, length);
    }

    @Implementation
    protected static int P2PGetResultHeaderLength(long decoder) {
        return CameraMedia.resultHeaderLength(decoder);
    }

    @Implementation
    protected static int P2PGetResultHeader(long decoder, byte[] buf, int size) {
        return CameraMedia.result(decoder, 0, buf, size);
    }

    @Implementation
    protected static int P2PGetResultByteData(long decoder, byte[] buf, int size) {
        return CameraMedia.result(decoder, 1, buf, size);
    }

    @Implementation
    protected static int P2PReleaseResultData(long decoder) {
        return CameraMedia.release(decoder);
    }

    @Implementation
    protected static long MP4Open(String path, int width, int height) {
        // Width and height are ignored; only the path is kept.
        return CameraMedia.mp4Open(path);
    }

    @Implementation
    protected static int MP4AddFrame(long mp4, byte[] frame, int length) {
        return CameraMedia.mp4Add(mp4, frame, length);
    }

    @Implementation
    protected static int MP4Close(long mp4) {
        return CameraMedia.mp4Close(mp4);
    }

    @Implementation
    protected static long AECreate(int sampleRate, int channels) {
        // The sample rate and channel count are ignored, and the encoder handle is a frame decoder
        // of kind 0.
        return CameraMedia.createDecoder(0);
    }

    @Implementation
    protected static int AEEncode(long encoder, byte[] input, byte[] output, int length) {
        return CameraMedia.encode(input, output, length);
    }
}
