/*
 * Turns one received packet into a frame ready for decoding. It drops the 19-byte header and
 * places the payload behind a 4-byte start code in a reused buffer. It then tags the single
 * FrameBuffer with the frame type, channel and sequence number. takePacket hands that frame out
 * once after each append.
 */
package com.example.jjhome.network;

import android.util.Log;

public class H264FrameAssembler {
    private static final String TAG = "t";
    /**
     * The start code is written once in the constructor and never overwritten, because payload
     * copies always begin at index 4.
     */
    private byte[] buffer = null;
    private FrameBuffer packet = null;
    boolean hasFrame = false;
    long lastSequence;
    long lastTimestamp;
    public H264FrameAssembler() {
        hasFrame = false;
        buffer = new byte[VideoStreamPlayer.FRAME_BUFFER_SIZE];
        packet = new FrameBuffer();
        buffer[0] = 0x00;
        buffer[1] = 0x00;
        buffer[2] = 0x00;
        buffer[3] = 0x01;
    }

    /**
     * The same FrameBuffer is returned every time, and the next appendNalUnit overwrites it, so
     * the caller must be done with it first.
     */
    public FrameBuffer takePacket() {
        if (hasFrame) {
            hasFrame = false;
            return packet;
        } else
            return null;
    }

    private static int HEADER_LENGTH = 19;

    /**
     * i is the packet length including its header: i = 119 copies 100 payload bytes and gives a
     * frame of 104. If i is below 19 or the result exceeds the buffer, arraycopy throws.
     */
    public int appendNalUnit(byte[] bs, int i) {
        FrameType ftype = H264PacketParser.getFrameType(bs);
        byte frameNum = H264PacketParser.getSeqNum(bs);
        int chanelNum = H264PacketParser.getChannel(bs);
        if(ftype==FrameType.TYPE_IDR)
        {
            logDebug("------>get idr, len = " + i );
            long pts = H264PacketParser.getPts(bs) / 1000;
            long m1=System.currentTimeMillis();
        }
        System.arraycopy(bs, HEADER_LENGTH,
                buffer, 4, i - HEADER_LENGTH);
        packet.setDataAndLength(buffer, i - HEADER_LENGTH + 4);
        packet.setFrameType(ftype);
        // The height field carries the channel and the width field carries the sequence number.
        packet.setVideoHeight(chanelNum);
        packet.setVideoWidth(frameNum);
        hasFrame = true;
        return packet.getDataLength();
    }

    private  void logDebug(Object msg) {
        Log.d(TAG, "" + msg);
    }
}
