/*
 * Reads frames from a peer-to-peer reader on a background thread and decodes frames of stream type
 * 2. It hands each payload to a FrameCallback and can also forward header plus payload to a
 * FrameForwarder. createReader must come before start5, which drains queued frames, creates a
 * decoder and a session bound to the reader, and then starts the loop. stop joins the thread and
 * deletes the decoder and session, while deleteReader frees the reader separately. readFrame frees
 * every frame it takes on each return path.
 */
package com.example.jjhome.network;

import renvirex.sdk.p2ptransdk;

public class FrameReceiver implements Runnable {
    private boolean running = false;
    private boolean stopRequested = true;
    private Thread th = null;
    private long decoderHandle = 0;
    private long peerHandle = 0;
    private long sessionHandle = 0;
    private long readerHandle = 0;
    private int channelId = 0;
    private ByteBufferReader headerReader = new ByteBufferReader(2048);
    private byte[] payloadBuffer = new byte[2048];
    private byte[] forwardBuffer = new byte[3096];
    private FrameForwarder forwarder;
    private FrameCallback listener = null;
    private int channelIndex;
    private boolean ready;
    private boolean forwarding;

    public FrameReceiver() {
        sessionHandle = 0;
        peerHandle = 0;
        readerHandle = 0;
    }

    private int readFrame() {
        // Returns 0 only when the reader has no frame, which makes run sleep. Every other path
        // returns 1, so the loop reads again immediately.
        long frameHandle = p2ptransdk.P2PReaderGetFrame(readerHandle);
        if (frameHandle == 0) return 0;
        int len = p2ptransdk.P2PFrameGetLength(frameHandle);
        // A length that does not fit the 2048-byte header buffer is rejected before any copy, and
        // the frame is freed.
        if (len < 0 || len > headerReader.data.length) {
            p2ptransdk.P2PReaderFreeFrame(frameHandle);
            return 1;
        }
        headerReader.reset();
        p2ptransdk.P2PFrameGetData(frameHandle, headerReader.data, len);
        // The header is read as short, short, int, int, and the second short is the stream type.
        headerReader.readShort();//type
        short streamtype = headerReader.readShort();
        int framedata = headerReader.readInt();
        int framedatalen = headerReader.readInt();
        // The full length of every frame is reported to the flow meter, whatever its type.
        FlowMeter.getInstance().reportFlow(len, streamtype);
        if (streamtype == 2) {
            // Skips a further short, short and int. The decoder still receives the whole frame
            // from offset 0.
            headerReader.readShort();
            headerReader.readShort();
            headerReader.readInt();
            int retn = p2ptransdk.P2PFrameDecode(decoderHandle, headerReader.data, 0, len);
            if (retn > 0) {
                int l_retn = p2ptransdk.P2PGetResultHeaderLength(decoderHandle);
                if (l_retn < 0 || l_retn > headerReader.data.length) {
                    p2ptransdk.P2PReaderFreeFrame(frameHandle);
                    return 1;
                }
                headerReader.reset();
                p2ptransdk.P2PGetResultHeader(decoderHandle, headerReader.data, l_retn);
                headerReader.readShort();//type 0
                headerReader.readShort();//streamtype 1
                headerReader.readInt();//framedata  2
                headerReader.readInt();//datalen    3

                headerReader.readShort();//width  4
                headerReader.readShort();//height 5

                // The payload length is the int at byte 16, after two shorts, two ints and two
                // more shorts.
                int l_len = headerReader.readInt();
                if (l_len < 0 || l_len > payloadBuffer.length) {
                    p2ptransdk.P2PReaderFreeFrame(frameHandle);
                    return 1;
                }
                p2ptransdk.P2PGetResultByteData(decoderHandle, payloadBuffer, l_len);
                // The result header and payload are joined in one 3096-byte buffer; for example, a
                // 24-byte header plus a 1000-byte payload makes a 1024-byte frame. Forwarding is
                // skipped when the two together exceed 3096 bytes.
                if (forwarding && l_retn + l_len <= forwardBuffer.length) {
                    System.arraycopy(headerReader.data, 0, forwardBuffer, 0, l_retn);
                    System.arraycopy(payloadBuffer, 0, forwardBuffer, l_retn, l_len);
                    forwarder.addAudioFrame(framedata, framedatalen, forwardBuffer, 0, l_len + l_retn);
                }
                // listener is the one given to start5 and is called with no null check.
                listener.onRawData(payloadBuffer, l_len, channelId);
            }
        }
        p2ptransdk.P2PReaderFreeFrame(frameHandle);
        return 1;
    }

    public int createReader() {
        readerHandle = p2ptransdk.P2PCreateReader();
        return 0;
    }

    public int deleteReader() {
        if (readerHandle != 0) {
            p2ptransdk.P2PDeleteObject(readerHandle);
            readerHandle = 0;
        }
        return 0;
    }

    public int stop() {
        // th being null means start5 was never called, so there is no thread to join.
        if (th == null) return 0;
        stopRequested = true;
        try {
            th.join();
            while (running) {
                Thread.sleep(10);
            }
        } catch (InterruptedException ignored) {
        }

        if (decoderHandle != 0) {
            p2ptransdk.P2PDeleteFrameDecoder(decoderHandle);
            decoderHandle = 0;
        }

        if (sessionHandle != 0) {
            p2ptransdk.P2PDeleteObject(sessionHandle);
            sessionHandle = 0;
        }
        return 0;
    }

    public void stopForwarding() {
        forwarding = false;
    }

    @Override
    public void run() {
        while (!stopRequested) {
            int ret = readFrame();
            if (ret <= 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
            }
        }
        running = false;
    }

    public int start5(long peerHandle, int channelIndex, int framerate, int channelId, int streamtype, FrameCallback listener) {
        this.channelId = channelId;
        this.listener = listener;
        this.peerHandle = peerHandle;
        // The session parameters are three ints (2, 0, 0), which are passed as 12 bytes together
        // with their length.
        ByteWriter paraWriter = new ByteWriter(12);
        paraWriter.writeInt(2);
        paraWriter.writeInt(0);
        paraWriter.writeInt(0);
        // drop any frames still queued in the reader
        while (true) {
            long frameHandle = p2ptransdk.P2PReaderGetFrame(readerHandle);
            if (frameHandle == 0) break;
        }
        int maxsize = 3096;
        decoderHandle = p2ptransdk.P2PCreateFrameDecoder(10, 0, maxsize);
        // The channel index goes in the upper 16 bits of this argument, with 4 in the lower bits;
        // for example, channel 1 gives 65540.
        sessionHandle = p2ptransdk.P2PCreateSession(this.peerHandle, (channelIndex << 16) + 4, readerHandle, paraWriter.data, 12, 1, streamtype);
        // Flags are set before the thread starts, so run's first check sees stopRequested cleared.
        running = true;
        stopRequested = false;
        th = new Thread(this);
        th.start();
        return 0;
    }

    public void setForwarder(FrameForwarder forwarder) {
        // stopForwarding clears only this flag and keeps the forwarder reference.
        forwarding = true;
        this.forwarder = forwarder;
    }

}
