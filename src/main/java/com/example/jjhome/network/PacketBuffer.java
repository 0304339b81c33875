/*
 * FIFO of FrameBuffer copies kept in arrival order. push and pop are synchronized; size and reset
 * take no lock.
 */
package com.example.jjhome.network;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据包Buff
 *
 */
public class PacketBuffer {
    
    private static final String TAG = "m0";
    
    // 默认码率512Kbps
    public static int bitrate = 512000;
    
    private List<FrameBuffer> frames = new ArrayList<FrameBuffer>();
    
    private boolean started = false;
    private boolean ready = false;
    private int lastTimestamp;
    
    private FrameBuffer pending = new FrameBuffer();
    
    public PacketBuffer() {
        frames.clear();
    }
    
    private void enqueueCopy(FrameBuffer inputFrame) {
        FrameBuffer packet = new FrameBuffer();
        packet.copyFrom(inputFrame);
        frames.add(packet);
    }
    
    /**
     * Stores a copy, so the caller may reuse its FrameBuffer after pushing.
     */
    public synchronized void push(FrameBuffer packet) {
        enqueueCopy(packet);
        lastTimestamp = packet.getVideoHeight();
    }
    
    /**
     * Copies the oldest packet into the caller's FrameBuffer and then removes it. Returns that
     * packet's data length, so an empty packet gives 0, while an empty queue gives -1.
     */
    public synchronized int pop(FrameBuffer packet) {
        if (frames.isEmpty()) {
            return -1;
        }
        packet.copyFrom(frames.get(0));
        int len = packet.getDataLength();
        frames.remove(0);
        return len;
    }
    
    public int size() {
        return frames.size();
    }
    
    private boolean isSpsFrame(byte[] data) {
        if(data[4] == 0x67) {
            return true;
        }
        return false;
    }
    
    private boolean isIdrFrame(byte[] data) {
        if(data[4] == 0x65) {
            return true;
        }
        return false;
    }
    
    private void logMessage(Object msg) {
        Log.d(TAG, "" + msg);
    }
    
    /**
     * Drops every queued packet and clears both flags.
     */
    public void reset() {
        frames.clear();
        started = false;
        ready = false;
    }
}
