/*
 * Applies the same frame checks as LegacyPushPacket, with protocol version 2 by default, but
 * accepts only commands NONE, REGISTER, CHECK and ACK, and a CHECK body must be exactly 31 bytes.
 */
package com.example.jjhome.network.ddpush;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public final class PushPacket {
    public static int protocolVersion = 2;
    public static final int HEADER_LENGTH = 5;
    public static final int FIXED_OVERHEAD = 21;
    public static final int CMD_NONE = 0;
    public static final int CMD_REGISTER = 16;
    public static final int CMD_CHECK = 17;
    public static final int CMD_ACK = 32;
    protected SocketAddress address;
    protected byte[] data;

    public static int getVersion() {
        return protocolVersion;
    }

    public int getPayloadLength() {
        // Unsigned big-endian length from bytes 3 and 4; getChar keeps values up to 65535
        // positive.
        ByteBuffer buffer = ByteBuffer.wrap(data, 3, 2);
        return buffer.getChar();
    }

    public int getCommand() {
        return data[2] & 0xff;
    }

    /**
     * Checks run in order: the early header test keeps getCommand and getPayloadLength within
     * bounds. Example: a 5-byte ACK declaring length 0 fails the final test, while 6 bytes
     * declaring 1 passes.
     */
    public boolean isValid() {
        if (address == null || data == null || data.length < HEADER_LENGTH) {
            return false;
        }
        int cmd = getCommand();
        if (cmd != CMD_NONE && cmd != CMD_REGISTER && cmd != CMD_CHECK && cmd != CMD_ACK) {
            return false;
        }
        int packetLen = getPayloadLength();
        if (this.data.length != packetLen + HEADER_LENGTH) {
            return false;
        }
        if (cmd == CMD_REGISTER && packetLen != 0) {
            return false;
        }
        if (cmd == CMD_CHECK && packetLen != 31) {
            return false;
        }
        return cmd != CMD_ACK || packetLen >= 1;
    }

    public byte[] getData() {
        return data;
    }

    public SocketAddress getAddress() {
        return address;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setAddress(SocketAddress socketaddress) {
        address = socketaddress;
    }

    public PushPacket(SocketAddress address, byte[] data) {
        this.address = address;
        this.data = data;
    }

    /**
     * Values outside 1 to 255 are ignored, keeping the version within one unsigned byte.
     */
    public static void setVersion(int v) {
        if (v >= 1 && v <= 255) {
            protocolVersion = v;
        }
    }
}
