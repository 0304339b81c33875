/*
 * Rebuilds one video frame from fragmented packets in a single reusable byte array that begins
 * with the bytes 00 00 00 01. A fragment-start packet rewinds to offset 4 and writes its NAL
 * header byte and payload; each later packet appends its payload after skipping a 21-byte header.
 * takeFrame checks that the packet count matches the span between the start and end values read by
 * getTimestamp and, if so, points the shared FrameBuffer at the array. Callers must use or copy
 * that frame before the next appendPacket overwrites it.
 */
package com.example.jjhome.network;

import android.util.Log;

public class FrameAssembler {

    private static final String TAG = "f0";
    /**
     * Bytes 0 to 3 are written once, in the constructor, and never overwritten, because writing
     * always resumes at offset 4 or later.
     */
    private byte[] buffer;
    private int writePos;
    /**
     * startSeq and endSeq come from getTimestamp on the start and end packets. packetCount counts
     * the packets accepted since the last start.
     */
    private long startSeq = 0, endSeq = 0, packetCount = 0;
    private FrameBuffer frame;
    private int headerLength = 21;
    private int payloadLength = 0;

    public FrameAssembler(){
        buffer = new byte[VideoStreamPlayer.FRAME_BUFFER_SIZE];
        writePos = 0;
        buffer[writePos ++] = 0;
        buffer[writePos ++] = 0;
        buffer[writePos ++] = 0;
        buffer[writePos ++] = 1;

        frame = new FrameBuffer();
    }

    private boolean checkFragmentComplete() {
        // For example, start 10 and end 14 need 5 packets. The count resets whether the check
        // passes or fails. If no end packet arrived, endSeq still holds the previous frame's
        // value.
        if (endSeq - startSeq + 1 == packetCount) {
            packetCount = 0;
            return true;
        } else {
            log("====>lost frag pack, s=" + startSeq + ", e=" + endSeq + ", cnt=" +packetCount);
        }
        packetCount = 0;
        return false;
    }

    private void log(Object msg) {
        Log.d(TAG, msg + "");
    }

    /**
     * This accepts a packet only when its length is at least the header size, no longer than the
     * array, and its payload fits in the remaining space. A length of exactly 21 adds nothing but
     * is accepted.
     */
    private boolean payloadFits(byte[] rawData, int length) {
        int payload = length - headerLength;
        return payload >= 0 && length <= rawData.length
                && payload <= buffer.length - writePos;
    }

    /**
     * This returns the number of bytes assembled so far, including the four leading bytes.
     */
    public int appendPacket(byte[] rawData, int length){
        FrameType type = H264PacketParser.getFrameType(rawData);
        byte w = H264PacketParser.getSeqNum(rawData);
        int h = H264PacketParser.getChannel(rawData);
        ++packetCount;
        if(H264PacketParser.isFragmentStart(rawData)){
            type = FrameType.TYPE_IDR;
            // Rewinding discards any partly built previous frame, and the start packet counts as
            // the first of the new one.
            writePos = 4;
            packetCount = 1;
            startSeq = H264PacketParser.getTimestamp(rawData);
            byte nalHeader = H264PacketParser.getFragmentNalHeader(rawData);
            buffer[writePos ++] = nalHeader;
            if (!payloadFits(rawData, length)) {
                log("====>drop frag pack, len=" + length + ", pos=" + writePos);
                // The dropped packet is uncounted, so the completeness check in takeFrame fails
                // for this frame.
                --packetCount;
                return writePos;
            }
            payloadLength = length - headerLength;
            System.arraycopy(rawData, headerLength, buffer,
                    writePos, payloadLength);
            writePos += payloadLength;
            frame.setStartPts(startSeq);
            frame.setFrameCount(1);

        }else {
            // endSeq is set before the size check, so even a dropped end packet records its value.
            if(H264PacketParser.isFragmentEnd(rawData)){
                endSeq = H264PacketParser.getTimestamp(rawData);

                if (frame.getFrameType() == FrameType.TYPE_IDR) {
                    long beginTs = H264PacketParser.getPts(rawData) / 1000;
                    long nowTs = System.currentTimeMillis();
                }
                frame.setEndPts(endSeq);
            }
            if (!payloadFits(rawData, length)) {
                log("====>drop frag pack, len=" + length + ", pos=" + writePos);
                --packetCount;
                return writePos;
            }
            payloadLength = length - headerLength;

            System.arraycopy(rawData, headerLength, buffer,
                    writePos, payloadLength);

            writePos += payloadLength;

            // Type, width and height come from continuation packets. The start packet sets only
            // startPts and a frame count of 1.
            frame.setFrameType(type);
            frame.setVideoHeight(h);
            frame.setVideoWidth(w);

            frame.frameCount += 1;
        }

        return writePos;
    }


    long currentTime;
    long lastIdrTime;
    /**
     * This returns null when the frame is incomplete, otherwise the same FrameBuffer object every
     * time. Call it once the end fragment has arrived: every call resets the packet count, so an
     * early call makes the rest of that frame fail the check.
     */
    public FrameBuffer takeFrame(){


        if(checkFragmentComplete()){
            frame.setData(buffer, writePos);
            if (frame.getFrameType() == FrameType.TYPE_IDR) {
                // lastIdrTime starts at 0, so the first logged interval is the whole current time
                // in milliseconds.
                currentTime = System.currentTimeMillis();
                String msg = "----->get idr, spend=" + (currentTime - lastIdrTime)
                        + "ms,len=" + frame.getDataLength()
                        + ",pStart=" + frame.getStartPts()
                        + ",pEnd=" + frame.getEndPts()
                        + ",pCnt=" + frame.getFrameCount();
                log(msg);
                lastIdrTime = currentTime;
            }
        }else{
            return null;
        }

        return frame;
    }

}
