/*
 * Polls a native decoder handle on a background thread for finished video pictures and passes each
 * one to a FrameCallback. start4 allocates the picture and header buffers and then starts the
 * loop. Each pass reads at most one result, calls onFrame if a picture was ready, and sleeps
 * sleepTimes milliseconds. stop joins the thread and drops both buffers.
 */
package com.example.jjhome.network;

import android.os.SystemClock;

import renvirex.sdk.p2ptransdk;

public class VideoDecoder implements Runnable {
    private boolean running = false;
    private boolean stopped = true;
    private Thread th = null;
    private FrameCallback listener = null;
    private ByteBufferReader bbr;
    private byte[] buffer;
    private long handle = 0;
    private long lastTime = SystemClock.uptimeMillis();
    private int count_frame;
    boolean active = true;
    int sleepTimes = 35;

    public int stop() {
        // stopped starts out true, so calling stop before start4 returns at once.
        if (stopped) return 0;
        stopped = true;
        active = false;
        try {
            th.join();
            while (running) {
                Thread.sleep(10);
            }
        } catch (InterruptedException ignored) {
        }

        buffer = null;
        bbr = null;
        return 0;
    }


    private int ReadFrame(byte[] p_in_out, int[] width, int[] height) {
        if (handle == 0) return 0;
        int len = 0;
        len = p2ptransdk.P2PGetResultHeaderLength(handle);
        // A header length above the 2048-byte reader buffer is rejected rather than copied, so the
        // native call never writes past bbr.data; the rejected result is released.
        if (len <= 0) return 0;
        if (len > bbr.data.length) {
            p2ptransdk.P2PReleaseResultData(handle);
            return 0;
        }
        bbr.reset();
        p2ptransdk.P2PGetResultHeader(handle, bbr.data, len);
        bbr.readShort();//type
        bbr.readShort();//streamid
        bbr.readInt();//framedata
        bbr.readInt();//framedatalen
        // After two shorts and three ints, the width is at byte 16, the height at 20 and the data
        // length at 24.
        bbr.readInt();//timestamp

        width[0] = bbr.readInt();
        height[0] = bbr.readInt();
        len = bbr.readInt();

        // only YUV420 frames of the announced size are accepted
        if (len < 0 || len > p_in_out.length || len != (width[0] * height[0] * 3 / 2)) {
            p2ptransdk.P2PReleaseResultData(handle);
            return 0;
        }

        // For example, 1280x720 must report exactly 1280*720*3/2 = 1382400 bytes. The 5529600-byte
        // buffer from start4 equals this size for 2560x1440.
        p2ptransdk.P2PGetResultByteData(handle, p_in_out, len);

        // The result is released after a successful copy as well as on each rejection above.
        p2ptransdk.P2PReleaseResultData(handle);
        return len;
    }

    private void decodeOnce() {
        int[] width = new int[1];
        int[] height = new int[1];
        int ret = ReadFrame(buffer, width, height);
        if (listener != null) if (buffer != null && ret > 0) {
            listener.onFrame(buffer, width[0], height[0], 100, ret);
            countFrame();
            active = true;
        }
        sleepInterval();
    }


    /**
     * The counter resets once more than 1000 ms have passed since the last reset. The frame that
     * crosses the boundary is counted before the reset clears it.
     */
    private void countFrame() {
        count_frame++;
        long now = SystemClock.uptimeMillis();
        if (now - lastTime > 1000) {
            lastTime = now;
            count_frame = 0;
        }
    }

    private void sleepInterval() {
        try {
            // The sleep follows every pass whether or not a picture was ready. At 35 ms this caps
            // delivery at about 28 pictures a second (1000 / 35 ≈ 28.6).
            Thread.sleep(sleepTimes);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void run() {
        while (!stopped) {
            decodeOnce();
        }
        running = false;
    }

    public int start4(long handle, FrameCallback listener) {
        // A fresh picture buffer is allocated on each start4, and stop drops it again.
        buffer = new byte[5529600];
        bbr = new ByteBufferReader(2048);        // 帧头
        this.listener = listener;
        this.active = true;
        this.handle = handle;
        running = true;
        stopped = false;
        th = new Thread(this);
        th.start();
        return 0;
    }

    public int reset() {
        return 0;
    }

    public int clearState() {
        return 0;
    }


}
