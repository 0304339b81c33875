/*
 * Maps a 16-byte array to five one-byte flags and a seven-byte payload: bytes 0 to 4 hold the
 * flags, bytes 5 to 11 hold the payload, and bytes 12 to 15 are never touched. Wrapping an array
 * reads the fields out of it. The setters change only the fields, and getBuffer writes them back
 * into the array before returning it, so the array shows setter changes only after getBuffer runs.
 */
package com.example.jjhome.network.dedup;

public class CommandBlock {
    public byte[] buffer;

    public byte flag1;
    public byte flag2;
    public byte flag3;
    public byte flag4;
    public byte flag5;
    public byte[] payload;

    /**
     * The array is kept, not copied, and it must hold at least 12 bytes or the read throws.
     */
    public CommandBlock(byte[] buffer) {
        this.buffer = buffer;
        readFieldsFromBuffer();
    }

    /**
     * buffer is always null here, so a fresh 16-byte array is made. payload needs at least 7 bytes
     * because its first 7 go to positions 5 to 11. A longer payload is cut to 7 bytes in the
     * array, while the field keeps the whole array.
     */
    public CommandBlock(byte flag1, byte flag2, byte flag3, byte flag4, byte flag5, byte[] payload) {
        if (buffer == null) {
            buffer = new byte[16];
        }
        buffer[0] = flag1;
        this.flag1 = flag1;
        buffer[1] = flag2;
        this.flag2 = flag2;

        buffer[2] = flag3;
        this.flag3 = flag3;

        buffer[3] = flag4;
        this.flag4 = flag4;

        buffer[4] = flag5;
        this.flag5 = flag5;

        this.payload = payload;
        // Fill payload
        System.arraycopy(payload, 0, buffer, 5, 7);
    }

    /**
     * Runs on every getBuffer call. It throws if payload has been set to null or to fewer than 7
     * bytes.
     */
    private void writeFieldsToBuffer() {
        buffer[0] = flag1;
        buffer[1] = flag2;
        buffer[2] = flag3;

        buffer[3] = flag4;

        buffer[4] = flag5;

        System.arraycopy(payload, 0, buffer, 5, 7);
    }

    private void readFieldsFromBuffer() {
        flag1 = buffer[0];
        flag2 = buffer[1];
        flag3 = buffer[2];
        flag4 = buffer[3];
        flag5 = buffer[4];
        // A new 7-byte array, so edits to payload do not reach the buffer until getBuffer copies
        // them back.
        payload = new byte[7];
        System.arraycopy(buffer, 5, payload, 0, 7);
    }

    public void setFlag4(byte flag4) {
        this.flag4 = flag4;
    }

    /**
     * A null argument is ignored, and the current buffer and fields stay as they were.
     */
    public void setBuffer(byte[] buffer) {
        if (buffer != null) {
            this.buffer = buffer;
            readFieldsFromBuffer();
        }
    }

    public void setFlag2(byte flag2) {
        this.flag2 = flag2;
    }

    public byte getFlag2() {
        return flag2;
    }

    public void setFlag1(byte flag1) {
        this.flag1 = flag1;
    }

    public byte getFlag1() {
        return flag1;
    }

    /**
     * Returns this block's own array. Bytes 0 to 11 that a caller writes into it are overwritten
     * from the fields on the next getBuffer call, unless setBuffer re-reads them first.
     */
    public byte[] getBuffer() {
        writeFieldsToBuffer();
        return buffer;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte getFlag5() {
        return flag5;
    }

    public void setFlag3(byte flag3) {
        this.flag3 = flag3;
    }

    public byte getFlag3() {
        return flag3;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte getFlag4() {
        return flag4;
    }

    public void setFlag5(byte flag5) {
        this.flag5 = flag5;
    }
}
