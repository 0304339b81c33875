// Stand-in for the media part of the camera lock's native P2P library and of the camera's streams (used by the
// P2PStandIn shadow): stream sessions the camera fills while the client is logged in (kind 1: video frames of a plain
// "codec", a 28-byte stream header then width, height and the YUV420 picture; kind 4: sound, 8 kHz PCM blocks), the
// talk session that carries the phone's voice to the camera (kind 2), the frame decoders (they unwrap those frames),
// the MP4 writer (writes the frames it is given to the file) and the audio encoder (passes the PCM through).
package com.sylelix.standin.camera;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class CameraMedia {
    static final int WIDTH = 32;
    static final int HEIGHT = 24;
    private static final int SOUND_BLOCK = 320;

    /** A stream session: the client it belongs to, the reader it fills and its kind (1 video, 2 talk, 4 sound). */
    private static final class Session {
        final long client;
        final long reader;
        final int kind;

        Session(long client, long reader, int kind) {
            this.client = client;
            this.reader = reader;
            this.kind = kind;
        }
    }

    private static final AtomicLong handles = new AtomicLong(1L << 40);
    private static final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    /** Each decoder's kind (10: sound) and its last result: header, data. */
    private static final Map<Long, Integer> decoders = new ConcurrentHashMap<>();
    private static final Map<Long, byte[][]> results = new ConcurrentHashMap<>();
    private static final Map<Long, FileOutputStream> mp4s = new ConcurrentHashMap<>();

    private CameraMedia() {
    }

    static long createSession(long client, int type, long reader) {
        long session = handles.incrementAndGet();
        Session s = new Session(client, reader, type & 0xffff);
        sessions.put(session, s);
        if (s.kind == 1 || s.kind == 4) {
            Thread t = new Thread(() -> stream(session, s), "camera-stream");
            t.setDaemon(true);
            t.start();
        }
        return session;
    }

    static void delete(long object) {
        sessions.remove(object);
        decoders.remove(object);
        results.remove(object);
    }

    /** The camera the session's client is logged in to, or null. */
    private static CameraStandIn camera(Session s) {
        P2PStandIn.Client c = P2PStandIn.clients.get(s.client);
        CameraStandIn camera = CameraStandIn.current;
        return c != null && c.loggedIn && camera != null && camera.deviceId.equals(c.deviceId) ? camera : null;
    }

    /** The camera sends 25 frames (or sound blocks) a second while the session lasts. */
    private static void stream(long session, Session s) {
        for (int n = 0; sessions.containsKey(session); n++) {
            if (camera(s) != null) {
                P2PStandIn.post(s.reader, 0, 1, s.kind == 1 ? videoFrame(n) : soundFrame(n));
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** length, type 1, sequence, time, frame type 1 (key frame) / decode type 0, flags, part, parts, stamp; picture. */
    private static byte[] videoFrame(int n) {
        int yuv = WIDTH * HEIGHT * 3 / 2;
        ByteBuffer b = le(28 + 8 + yuv);
        b.putShort((short) 28).putShort((short) 1).putInt(n).putInt(n * 40).putShort((short) 1).putShort((short) 0)
                .putInt(0).putInt(1).putInt(n * 40).putInt(WIDTH).putInt(HEIGHT);
        for (int i = 0; i < yuv; i++) b.put((byte) (i < WIDTH * HEIGHT ? 16 + (i + n) % 200 : 128));
        return b.array();
    }

    /** length, stream type 2, sequence, time, two spare shorts, stamp; PCM (a square wave). */
    private static byte[] soundFrame(int n) {
        ByteBuffer b = le(20 + SOUND_BLOCK);
        b.putShort((short) 20).putShort((short) 2).putInt(n).putInt(n * 40).putShort((short) 0).putShort((short) 0)
                .putInt(n * 40);
        for (int i = 0; i < SOUND_BLOCK / 2; i++) b.putShort((short) ((i / 8) % 2 == 0 ? 4000 : -4000));
        return b.array();
    }

    /** The phone's voice on the talk session reaches the camera. */
    static int send(long session, int length) {
        Session s = sessions.get(session);
        CameraStandIn camera = s == null || s.kind != 2 ? null : camera(s);
        if (camera == null) return -1;
        camera.heard.addAndGet(length);
        return length;
    }

    static long createDecoder(int kind) {
        long decoder = handles.incrementAndGet();
        decoders.put(decoder, kind);
        return decoder;
    }

    /** Unwraps a frame; the result is a header (type, stream, 2 ints, then the picture's or the sound's) and data. */
    static int decode(long decoder, byte[] frame, int length) {
        Integer kind = decoders.get(decoder);
        if (kind == null || frame == null || length < 20) return 0;
        ByteBuffer in = ByteBuffer.wrap(frame, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        if (kind == 10) {
            int size = length - 20;
            byte[] data = new byte[size];
            System.arraycopy(frame, 20, data, 0, size);
            ByteBuffer h = le(20).putShort((short) 2).putShort((short) 2).putInt(0).putInt(size)
                    .putShort((short) 0).putShort((short) 0).putInt(size);
            results.put(decoder, new byte[][]{h.array(), data});
            return 1;
        }
        if (length < 36) return 0;
        int width = in.getInt(28);
        int height = in.getInt(32);
        int size = width * height * 3 / 2;
        if (size <= 0 || 36 + size > length) return 0;
        byte[] data = new byte[size];
        System.arraycopy(frame, 36, data, 0, size);
        ByteBuffer h = le(28).putShort((short) 1).putShort((short) 0).putInt(0).putInt(size).putInt(in.getInt(24))
                .putInt(width).putInt(height).putInt(size);
        results.put(decoder, new byte[][]{h.array(), data});
        return 1;
    }

    static int resultHeaderLength(long decoder) {
        byte[][] r = results.get(decoder);
        return r == null ? 0 : r[0].length;
    }

    static int result(long decoder, int part, byte[] buf, int size) {
        byte[][] r = results.get(decoder);
        if (r == null) return -1;
        int n = Math.min(Math.min(size, r[part].length), buf.length);
        System.arraycopy(r[part], 0, buf, 0, n);
        return n;
    }

    static int release(long decoder) {
        results.remove(decoder);
        return 0;
    }

    static long mp4Open(String path) {
        try {
            long mp4 = handles.incrementAndGet();
            mp4s.put(mp4, new FileOutputStream(path));
            return mp4;
        } catch (IOException e) {
            return 0;
        }
    }

    static int mp4Add(long mp4, byte[] frame, int length) {
        FileOutputStream out = mp4s.get(mp4);
        try {
            if (out == null) return -1;
            out.write(frame, 0, Math.min(length, frame.length));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    static int mp4Close(long mp4) {
        FileOutputStream out = mp4s.remove(mp4);
        try {
            if (out != null) out.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    static int encode(byte[] input, byte[] output, int length) {
        int n = Math.min(Math.min(length, input.length), output.length);
        System.arraycopy(input, 0, output, 0, n);
        return n;
    }
}
