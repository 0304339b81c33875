package com.example.jjhome.network;

/**
 * Kind of an H.264 frame, taken from the top two bits of the frame-type byte in the packet header
 * (see H264PacketParser.getFrameType): 0 key frame, 1..3 the three predicted-frame levels.
 * TYPE_NULL means no frame (an empty or reset buffer).
 */
public enum FrameType {
    /**
     * No frame; never taken from the header bits.
     */
    TYPE_NULL,
    TYPE_IDR,
    TYPE_0X,
    TYPE_2X,
    TYPE_4X
}
