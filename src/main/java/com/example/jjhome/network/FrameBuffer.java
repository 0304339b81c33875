/*
 * Holds one frame's bytes along with its type, width, height, start and end pts, and a counter.
 * The byte array is held by reference and may be longer than the valid length, so readers must use
 * getDataLength; copyFrom is the only method here that makes its own copy.
 */
package com.example.jjhome.network;

public class FrameBuffer {

    private byte[] data;
    private FrameType frameType;
    private int videoWidth;
    private int videoHeight;
    private long startPts = 0, endPts = 0;
    /**
     * This is public so FrameAssembler can add to it directly for each continuation packet.
     */
    public long frameCount = 0;
    private int dataLength = 0;

    /**
     * This allocates an array of exactly the source's length and copies the bytes, type and size,
     * but not the pts or the counter. The source data must be non-null and at least that long, or
     * arraycopy throws.
     */
    public void copyFrom(FrameBuffer frame) {
        int dataLength = frame.getDataLength();
        data = new byte[dataLength];
        this.dataLength = frame.getDataLength();

        frameType = frame.getFrameType();
        videoHeight = frame.getVideoHeight();
        videoWidth = frame.getVideoWidth();

        System.arraycopy(frame.getData(), 0, data, 0, dataLength);
    }

    /**
     * This is identical to setData: the array is kept by reference, so later writes to it show up
     * here.
     */
    public void setDataAndLength(byte[] data, int length){
        this.data = data;
        this.dataLength = length;
    }

    public FrameBuffer(){
        data = null;

        startPts = 0;
        endPts = 0;
        frameCount = 0;
        frameType = FrameType.TYPE_NULL;

        dataLength = 0;
    }


    public FrameType getFrameType() {
        return frameType;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;

    }

    public long getStartPts(){
        return startPts;
    }

    public long getEndPts(){
        return endPts;
    }

    public long getFrameCount(){
        return frameCount;
    }

    /**
     * The int argument is widened into the long field.
     */
    public void setFrameCount(int count) {
        frameCount = count;
    }

    public int getDataLength(){
        return dataLength;
    }

    public void setVideoWidth(int width) {
        this.videoWidth = width;
    }

    public void setEndPts(long endPts) {
        this.endPts = endPts;
    }

    public void setData(byte[] data ,int len){
        this.data = data;
        this.dataLength = len;
    }

    public void setFrameType(FrameType type) {
        this.frameType = type;
    }

    public byte[] getData(){
        return data;
    }

    public void setVideoHeight(int height) {
        this.videoHeight = height;
    }

    public void setStartPts(long startPts) {
        this.startPts = startPts;
    }
}
