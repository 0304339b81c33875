/*
 * Static readers for a fixed packet layout: a 19-byte header followed by an H.264 NAL payload.
 * Header bytes 2–9 hold a big-endian timestamp and bytes 10–17 the PTS. Byte 18 packs the frame
 * type into its top two bits and a sequence number into its low six, and byte 1 is the channel.
 * Payload helpers read the NAL header and FU-A fields at offsets 19 and 20. No method checks the
 * array length, so payload helpers need at least 21 bytes.
 */
package com.example.jjhome.network;

public class H264PacketParser {
    public static final int TIMESTAMP_START_INDEX = 2;
    /**
     * The PTS directly follows the 8-byte timestamp.
     */
    public static final int PTS_START_INDEX = 2 + 8;
    public static final int FRAME_TYPE_INDEX = 19 - 1;
    public static final int NAL_TYPE_SEI = 6;
    public static final int NAL_TYPE_SPS = 7;
    public static final int NAL_TYPE_PPS = 8;
    public static final int HEADER_LENGTH = 19;
    public static final int PAYLOAD_OFFSET = 19;
    public static final int NAL_TYPE_FU_A = 28;

    /**
     * The type is the low 5 bits of the first payload byte; for an FU-A (28) the real type is in
     * the next byte. Example: 0x7C gives 28, and then 0x85 gives 5.
     */
    public static int getNalType(byte[] bs) {
        int i = bs[PAYLOAD_OFFSET] & 31;
        if (i == 28) {
            i = bs[PAYLOAD_OFFSET + 1] & 255;
        }
        return i & 31;
    }

    public static long getTimestamp(byte[] bs) {
        // Each byte is masked with 255 so it is not sign-extended, and the shifted parts do not
        // overlap, so adding them equals OR-ing. Example: bytes 00 … 00 01 00 give 256.
        return ((((long) (bs[TIMESTAMP_START_INDEX] & 255)) << 56) + (((long) (bs[TIMESTAMP_START_INDEX + 1] & 255)) << 48) + (((long) (bs[TIMESTAMP_START_INDEX + 2] & 255)) << 40) + (((long) (bs[TIMESTAMP_START_INDEX + 3] & 255)) << 32)
                + (((long) (bs[TIMESTAMP_START_INDEX + 4] & 255)) << 24) + (((long) (bs[TIMESTAMP_START_INDEX + 5] & 255)) << 16) + (((long) (bs[TIMESTAMP_START_INDEX + 6] & 255)) << 8) + ((long) (bs[TIMESTAMP_START_INDEX + 7] & 255)));
    }

    public static long getPts(byte[] bs) {
        return ((((long) (bs[PTS_START_INDEX] & 255)) << 56) + (((long) (bs[PTS_START_INDEX + 1] & 255)) << 48) + (((long) (bs[PTS_START_INDEX + 2] & 255)) << 40) + (((long) (bs[PTS_START_INDEX + 3] & 255)) << 32)
                + (((long) (bs[PTS_START_INDEX + 4] & 255)) << 24) + (((long) (bs[PTS_START_INDEX + 5] & 255)) << 16) + (((long) (bs[PTS_START_INDEX + 6] & 255)) << 8) + ((long) (bs[PTS_START_INDEX + 7] & 255)));
    }


    public static boolean isNotFragmented(byte[] bs) {
        return (bs[19] & 31) != 28;
    }

    public static boolean isFragmentStart(byte[] bs) {
        // Tests the FU header's start bit (0x80); isFragmentEnd tests the end bit (0x40).
        return (bs[PAYLOAD_OFFSET + 1] & 128) > 0;
    }

    public static boolean isFragmentEnd(byte[] bs) {
        return (bs[PAYLOAD_OFFSET + 1] & 64) > 0;
    }

    public static byte getFragmentNalHeader(byte[] bs) {
        // Rebuilds the original NAL header from the top three bits of the FU indicator and the
        // type of the FU header. Example: 0x7C and 0x85 give 0x60 | 0x05 = 0x65.
        return (byte) ((bs[19] & 224) | (bs[PAYLOAD_OFFSET + 1] & 31));
    }

    public static boolean isSps(byte[] bs) {
        return getNalType(bs) == 7;
    }

    public static boolean isPps(byte[] bs) {
        return getNalType(bs) == 8;
    }


    public static boolean isSei(byte[] bs) {
        return getNalType(bs) == 6;
    }

    public static byte getSeqNum(byte[] bs) {
        return (byte) (0x3f&bs[18]);
    }

    public static int getChannel(byte[] bs) {
        return 0xff&bs[1];
    }

    public static FrameType getFrameType(byte[] bs) {
        FrameType ftype = FrameType.TYPE_NULL;
        int code = bs[FRAME_TYPE_INDEX];
        // The mask keeps only bits 6–7 even when the byte is negative, so code is always 0–3 and
        // one of the four branches matches. Example: 0x40 gives 1, TYPE_0X.
        code = (code&0xc0)>>6;
        if (code == 0)
            ftype = FrameType.TYPE_IDR;
        else if (code == 1)
            ftype = FrameType.TYPE_0X;
        else if (code == 2)
            ftype = FrameType.TYPE_2X;
        else if(code==3)
            ftype = FrameType.TYPE_4X;
        return ftype;
    }

    /**
     * out must hold len − 15 bytes; len = 119 writes 104 bytes and returns 104.
     */
    public static int prependStartCode(byte[] src, int len, byte[] out) {
        out[0] = 0x00;
        out[1] = 0x00;
        out[2] = 0x00;
        out[3] = 0x01;
        // skip the 19-byte header
        System.arraycopy(src, 19,
                out, 4, len - 19);
        return len - 19 + 4;
    }
}
