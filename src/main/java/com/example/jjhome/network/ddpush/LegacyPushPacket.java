/*
 * Pairs a byte array with a socket address and checks the frame layout: byte 2 holds the command
 * and bytes 3–4 the body length after a 5-byte header. isValid must pass before the getters are
 * trusted, since they index the array without bounds checks.
 */
package com.example.jjhome.network.ddpush;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public final class LegacyPushPacket {
    /**
     * Shared by all instances; setVersion changes it only for values 1 to 255.
     */
    public static int protocolVersion = 1;
    public static final int HEADER_LENGTH = 5;
    public static final int FIXED_OVERHEAD = 21;
    public static final int CMD_NONE = 0;
    public static final int CMD_REGISTER = 16;
    public static final int CMD_CHECK = 17;
    public static final int CMD_ACK = 32;
    public static final int CMD_103 = 103;
    public static final int CMD_104 = 104;
    public static final int CMD_105 = 105;
    protected SocketAddress address;
    protected byte[] data;

    public static int getVersion() {
        return protocolVersion;
    }

    public int getPayloadLength() {
        // Reads bytes 3 and 4 as an unsigned big-endian 16-bit value; bytes 0x01 0x02 give 258.
        ByteBuffer buffer = ByteBuffer.wrap(this.data, 3, 2);
        return buffer.getChar();
    }

    public int getCommand() {
        return this.data[2] & 255;
    }

    /**
     * Requires an address, at least 5 bytes, a known command and a total size of body length plus
     * 5; REGISTER needs an empty body, CHECK at least 31 bytes and ACK at least 1. Example: a
     * 36-byte CHECK frame declaring 31 passes.
     */
    public boolean isValid() {
        if(this.address != null && this.data != null && this.data.length >= 5) {
            int mCommand = this.getCommand();
            if(mCommand != 0 && mCommand != 16 && mCommand != 17 && mCommand != 32 && mCommand != 103 && mCommand != 104 && mCommand != 105) {
                return false;
            } else {
                int reporteddatasize = this.getPayloadLength();
                if(this.data.length != reporteddatasize + 5) {
                    return false;
                } else if(mCommand == 16 && reporteddatasize != 0) {
                    return false;
                } else if(mCommand == 17 && reporteddatasize < 31) {
                    return false;
                } else {
                    return mCommand != 32 || reporteddatasize >= 1;
                }
            }
        } else {
            return false;
        }
    }

    public byte[] getData() {
        return this.data;
    }

    public SocketAddress getAddress() {
        return this.address;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setAddress(SocketAddress socketaddress) {
        this.address = socketaddress;
    }

    public LegacyPushPacket(SocketAddress address, byte[] data) {
        this.address = address;
        this.data = data;
    }

    public static void setVersion(int v) {
        if(v >= 1 && v <= 255) {
            protocolVersion = v;
        }

    }
}
