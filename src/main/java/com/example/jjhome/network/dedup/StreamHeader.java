/*
 * Plain mutable holder for a stream packet's header values (type, sub-type, length, sequence,
 * timestamp, flags, offset, size, index and count) plus its payload bytes. No method checks or
 * links these values, so a length or size that disagrees with the payload is stored as given.
 */
package com.example.jjhome.network.dedup;

public class StreamHeader {
    /**
     * type, subType and flags are 16-bit, so int values must be cast and wrap outside -32768 to
     * 32767.
     */
    private short type;

    private short subType;

    private int   length;
    private int   sequence;

    private int   timestamp;
    private short flags;

    private int offset;
    private int size;
    private int index;
    private int count;

    /**
     * Stored and returned by reference, so the setter's caller and getPayload's caller share the
     * same array.
     */
    private byte[] payload;

    public short getType() {
        return type;
    }

    public short getSubType() {
        return subType;
    }

    public int getLength() {
        return length;
    }

    public int getSequence() {
        return sequence;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public short getFlags() {
        return flags;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getCount() {
        return count;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setSubType(short subType) {
        this.subType = subType;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
