/*
 * A process-wide singleton holding the shared stream helpers: a bounded byte-array queue, a
 * FramePacker, a FrameAssembler, an H264FrameAssembler and a PacketBuffer. init creates whichever
 * of these is missing and may be called repeatedly. release discards the packer, timer, packet
 * buffer and queue and closes the capture file, but it keeps both assemblers. packFrame delegates
 * to the packer, so init must run after any release.
 */
package com.example.jjhome.network;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;

public class StreamManager {
    private static final String TAG = "v";
    private  static final long DEFAULT_INTERVAL = 20;
    private static StreamManager instance = null;
    private FramePacker byteBufferPool = null;
    private Timer timer = null;
    private Queue<byte[]> byteQueue = null;

    private long lastStartTime;
    private long lastTimestamp;
    private FrameAssembler streamEncoder;
    private H264FrameAssembler frameAssembler;
    private PacketBuffer packetBuffer;

    /**
     * Locking on the class makes concurrent first calls create a single instance.
     * VideoStreamPlayer calls this and then init, so all players share these helpers.
     */
    public static  StreamManager getInstance(){
        synchronized (StreamManager.class){
            if (instance == null){
                instance = new StreamManager();
            }
            return instance;
        }
    }

    public void init(){
        if (byteQueue == null){
            // Capacity is fixed at 3000 entries; an ArrayBlockingQueue refuses offers once it is
            // full.
            byteQueue = new ArrayBlockingQueue<>(3000);
        }
        if(byteBufferPool == null){
            byteBufferPool = new FramePacker();
        }
        if( streamEncoder== null){
            streamEncoder = new FrameAssembler();
        }
        if (frameAssembler == null){
            frameAssembler = new H264FrameAssembler();
        }
        if(packetBuffer == null){
            packetBuffer = new PacketBuffer();
        }

    }

    /**
     * This acts on the shared instance, so it affects every player that uses it.
     */
    public void release(){

        if (byteBufferPool != null) {
            byteBufferPool.release();
            byteBufferPool = null;
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (packetBuffer!=null){
            packetBuffer.reset();
            packetBuffer = null;
        }
        // The reference is dropped without clearing the queue; init creates a new one.
        if (byteQueue != null){
            byteQueue = null;
        }

        try {
            if (debugFile != null) {
                debugFile.close();
                debugFile = null;
            }
        } catch (IOException e) {
            logDebug(e);
            e.printStackTrace();
        }
    }

    /**
     * Logs the frame details and returns true only for TYPE_IDR.
     */
    private boolean isIdrFrame(FrameBuffer packet) {
        logDebug("---->type = " + packet.getFrameType() + ", len = " + packet.getDataLength()
                + ", naluNum = " + packet.getVideoWidth() + ", vseqNum = " + packet.getVideoHeight());
        if (packet.getFrameType() == FrameType.TYPE_IDR)
            return true;
        else
            return false;
    }

    /**
     * byteBufferPool is null before init and after release, so this throws NullPointerException
     * then.
     */
    public ByteBuffer packFrame(byte[] buf,int length){
        return byteBufferPool.decodeFrame(buf, length);
    }


    private void logDebug(Object msg) {
        Log.d(TAG, "" + msg);

    }

    private RandomAccessFile debugFile = null;
    private boolean debugEnabled = false;
    /**
     * The first write deletes any earlier capture file and opens a new one; later writes append to
     * it in call order.
     */
    private void writeDebugFile(byte[] buf, int length) {
        try {
            if (debugFile == null) {
                File f = new File("/sdcard/out2.h264");
                f.delete();
                logDebug("delete " + f.getName());
                debugFile = new RandomAccessFile("/sdcard/out2.h264", "rw");
            }
            if (debugFile != null) {
                debugFile.write(buf, 0, length);
            }
        } catch (IOException e) {
            logDebug(e);
            e.printStackTrace();
        }
    }

}
