/*
 * Holds one piece of data with the type, length, offset and status the caller supplies. Nothing
 * checks that length matches data.length or that offset lies within any range. The fields are
 * package-private, so code in this package can read them without the getters.
 */
package com.example.jjhome.network.dedup;

public class PayloadChunk {
    int type;
    int length;
    int offset;
    int status;
    //payload
    byte[] data;

    /**
     * data is kept by reference, so later changes to the caller's array show through getData.
     */
    public PayloadChunk(int type, int length, int offset, int status, byte[] data) {
        this.type = type;
        this.length = length;
        this.offset = offset;
        this.status = status;
        this.data = data;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStatus() {
        return status;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
