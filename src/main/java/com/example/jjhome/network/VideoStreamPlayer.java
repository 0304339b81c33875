/*
 * Pulls frames from a native P2P reader on a worker thread and drives their decoding. openReader
 * creates the reader. start3 then creates a video decoder, a result decoder and a session bound to
 * that reader, starts the renderer and VideoDecoder, and launches the thread. run alternates
 * processFrame and decodeQueuedFrame until stopStream sets stopRequested. Type-1 frames are copied
 * into StreamHeader objects, queued and decoded later one at a time. Type-2 frames are decoded at
 * once, and the result goes to the callback and, once configure has run, to the forwarder.
 * stopStream and close free the native handles.
 */
package com.example.jjhome.network;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.example.jjhome.network.dedup.StreamHeader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import renvirex.sdk.p2ptransdk;

public class VideoStreamPlayer implements Runnable {
    private static final String TAG = "StreamItem";
    /**
     * Also sizes the assembler buffer and each PixelFrame's pixel array.
     */
    public static final int FRAME_BUFFER_SIZE = 5529600;
    public static final int SMALL_FRAME_BUFFER_SIZE = 3686400;
    private byte[] outBuffer;
    private AppEvent connector;
    private Bundle extras;
    private int lastWidth,lastHeight;
    /**
     * Read only by start3, which passes it to P2PCreateSession, so a change applies from the next
     * start.
     */
    private int bufferLimit = 160;
    private int decodeType = 0;
    private int yOffset = 0;
    private int pendingCount = 0 ;//待处理数据
    long startTimeMs = SystemClock.uptimeMillis();
    /**
     * One 1 MiB buffer is reused for every frame; processFrame drops larger frames, and
     * decodeResult overwrites the buffer with result headers.
     */
    private ByteBufferReader readBuffer = new ByteBufferReader(1048576);
    /**
     * While true, type-1 frames are dropped until a frame whose type byte is 1 arrives.
     */
    private boolean skipUntilIdr = true;
    private byte[] frameData = null;

    private boolean threadRunning = false;
    /**
     * True while idle so start3 may run; threadRunning is cleared by run on exit, and stopStream
     * waits for that.
     */
    private boolean stopRequested = true;
    private Thread worker = null;
    private long frameDecoderHandle = 0;
    private long resultDecoderHandle = 0;


    private long streamHandle = 0;
    private long sessionHandle = 0;
    private long readerHandle = 0;

    private FrameCallback callback = null;
    private int videoChannel = 0;
    private long seekPending = 0;
    private boolean paused = false;
    private boolean audioEnabled = true;


    private int frameIndex = 0;

    private boolean decodeEnabled = true;

    private VideoDecoder videoDecoder = new VideoDecoder();

    private FrameReceiver renderer = new FrameReceiver();
    private FrameForwarder frameForwarder = new FrameForwarder();
    private BlockingQueue<StreamHeader> pendingFrames = new LinkedBlockingQueue<>();
    StreamManager streamManager;

    public VideoStreamPlayer() {
        skipUntilIdr = true;
        sessionHandle = 0L;
        streamHandle = 0L;
        readerHandle = 0L;
        streamManager = StreamManager.getInstance();
        streamManager.init();
    }

    /**
     * A deeper queue gives VideoDecoder a shorter sleep: 0–1 frames give 35, 15 frames give 25,
     * and 30 or more give 15.
     */
    private void adjustQuality(int size) {
        if (size < 2) {
            videoDecoder.sleepTimes = 35;
        } else if (size < 10) {
            videoDecoder.sleepTimes = 30;
        } else if (size < 20) {
            videoDecoder.sleepTimes = 25;
        } else if (size < 30) {
            videoDecoder.sleepTimes = 20;
        } else {
            videoDecoder.sleepTimes = 15;
        }
    }
    @SuppressLint("NewApi")
    private int processFrame() {
        long frame = p2ptransdk.P2PReaderGetFrame(readerHandle);
        if(frame==0L)
            return 0;
        p2ptransdk.P2PReaderGetSize(readerHandle);
        int size = p2ptransdk.P2PFrameGetLength(frame);
        // A negative length, or one larger than readBuffer.data, causes the frame to be freed and
        // dropped before anything is copied.
        if (size < 0 || size > readBuffer.data.length) {
            p2ptransdk.P2PReaderFreeFrame(frame);
            return 1;
        }
        // Rewinds the buffer so the 12-byte common header is read from offset 0: length (2), type
        // (2), sequence (4) and movie (4).
        readBuffer.reset();
        p2ptransdk.P2PFrameGetData(frame, readBuffer.data, size);
        short len = readBuffer.readShort();
        short type = readBuffer.readShort();
        int sequence = readBuffer.readInt();
        int movie = readBuffer.readInt();
        // Runs before the type switch, so every frame type is counted.
        FlowMeter.getInstance().reportFlow(size,type);

        switch (type){
            case 1:
                // A backlog above 45 frames switches to skipping, so new video frames are dropped
                // while the queue is decoded down.
                if (pendingFrames.size() > 45) {
                    skipUntilIdr = true;
                }
                // The low byte gives the frame type and the high byte the decode type: 0x0301
                // gives frame type 1 and decode type 3. With the four fields below, the video
                // header is 28 bytes.
                short frameHeader = readBuffer.readShort();
                int frameType = frameHeader & 255;
                int decodeTypeNew = frameHeader >> 8 & 255;
                short nFlag = readBuffer.readShort();
                int nMultiIndex = readBuffer.readInt();
                int nMultiCount = readBuffer.readInt();
                int nStamp = readBuffer.readInt();

                // 解码类型变化时重建帧解码器
                Log.i("VkStreamItem00","HandleStream-->  nFrameType "+frameType+" nDecodeType "+decodeType);
                // The decoder is stopped before its handle is deleted and then restarted with the
                // new handle. The first argument of P2PCreateFrameDecoder follows whether the
                // decode type is zero.
                if( decodeTypeNew != decodeType){
                    videoDecoder.stop();
                    p2ptransdk.P2PDeleteFrameDecoder(frameDecoderHandle);
                    if ( decodeTypeNew!= 0){
                        frameDecoderHandle = p2ptransdk.P2PCreateFrameDecoder(3,100,512000);
                    }else{
                        frameDecoderHandle = p2ptransdk.P2PCreateFrameDecoder(1,100,512000);
                    }
                    videoDecoder.start4(frameDecoderHandle,this.callback);
                    decodeType = decodeTypeNew;
                    Log.i("VkStreamItemxxxx","HandleStream-->   mNDecodeType "+decodeType);
                }

                // frame type 1 ends skipping
                if (frameType == 1) {
                    // This runs after the backlog check, so a type-1 frame is queued even when it
                    // arrives during a backlog.
                    skipUntilIdr = false;
                }
                if (!skipUntilIdr){
                //创建一帧数据
                    StreamHeader frame1 = buildFrame(len,type,sequence,movie,frameType,nFlag,nMultiIndex,nMultiCount,size,nStamp);
                    // The LinkedBlockingQueue is unbounded, so offer never fails here.
                    pendingFrames.offer(frame1);
                    adjustQuality(pendingFrames.size());
                    // The forwarder receives the whole raw frame, headers included.
                    frameForwarder.addVideoFrame(sequence,movie, readBuffer.data, 0, size);
                }
                break;
            case 2:
                decodeResult(size,sequence,movie);
                break;
            default:
                break;
        }
        // Every frame obtained from the reader is freed exactly once, on both the drop path and
        // this path.
        p2ptransdk.P2PReaderFreeFrame(frame);
        return 1;
    }
    /**
     * Decodes at most one queued frame per call, and only while videoDecoder.active is set. A
     * backlog above 40 forces the flag on; decodeFrame clears it after each successful decode.
     */
    private void decodeQueuedFrame() {
        if (pendingFrames.size() > 40) {
            if (!videoDecoder.active) {
                videoDecoder.active = true;
            }
        }
        if (!videoDecoder.active) {
            return;
        }

        StreamHeader frame = pendingFrames.poll();
        if (frame == null) {
            return;
        }
        byte localByte = readBuffer.data[32];
        // The offset is applied before every decode, so setYOffset takes effect from the next
        // frame.
        p2ptransdk.P2PSetYOffset(frameDecoderHandle,yOffset);
        decodeFrame(frame);
    }

    public int getBufferLimit()
    {
        return bufferLimit;
    }
    public void setYOffset(int offset){this.yOffset = offset;}

    /**
     * Has no effect unless start3 created a session. It stops the worker first, then VideoDecoder,
     * and only then deletes the session and both decoders. An interrupt skips the rest of the
     * wait, but cleanup still runs.
     */
    public int stopStream() {
        if (sessionHandle == 0L) {
            return 0;
        }
        stopRequested = true;
        // Clearing the queue keeps frames from this run from being decoded after the next start.
        pendingFrames.clear();
        try {
            worker.join();
            while (threadRunning){
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
        }
        videoDecoder.stop();
        if (sessionHandle != 0L) {
            p2ptransdk.P2PDeleteObject(sessionHandle);
            sessionHandle = 0L;
        }

        renderer.stopForwarding();
        if( frameDecoderHandle!=0)
        {
            p2ptransdk.P2PDeleteFrameDecoder(frameDecoderHandle);
            frameDecoderHandle =0;
        }

        if( resultDecoderHandle!=0)
        {
            p2ptransdk.P2PDeleteFrameDecoder(resultDecoderHandle);
            resultDecoderHandle = 0;
        }
        // The next start again waits for a type-1 frame before queueing anything.
        skipUntilIdr = true;
        return 0;
    }

    void resetBuffers() {
        frameForwarder.stop();
        renderer.stopForwarding();
        // A null outBuffer stops decodeResult from forwarding audio until configure allocates a
        // new one.
        outBuffer = null;
    }
    @Override
    public void run() {
        // Each pass reads at most one frame and decodes at most one queued frame; it sleeps 10 ms
        // only when the reader was empty.
        while (!stopRequested) {
            int count = processFrame();
            decodeQueuedFrame();
            if(count == 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
        }
        threadRunning = false;
    }

    public void setBufferLimit(int bufferLimit)
    {
        this.bufferLimit = bufferLimit;
    }

    /**
     * start3 binds its session to readerHandle, so this must run first.
     */
    public int openReader() {
        readerHandle = p2ptransdk.P2PCreateReader();
        renderer.createReader();
        videoDecoder.reset();
        Log.d("onevent","m_reader:"+readerHandle+" threadid:"+Thread.currentThread().getId());
        return 0;
    }

    private  void logDebug(Object msg) {
        Log.d(TAG, "" + msg);
    }

    /**
     * Copies the first size0 bytes of readBuffer into a new array, because the next frame
     * overwrites readBuffer.
     */
    private StreamHeader buildFrame( short type,short sub_type,int sequence,int offset,int size,short flag,int multi_index,int multi_count,int size0,int timeStamp)
    {
        StreamHeader frame = new StreamHeader();
        byte[] buffer = new byte[size0];
        System.arraycopy(readBuffer.data,0,buffer,0,size0);
        frame.setPayload(buffer);

        frame.setFlags(flag);
        frame.setOffset(size);
        frame.setSize(multi_count);
        frame.setIndex(multi_index);
        frame.setTimestamp(timeStamp);
        frame.setCount(size0);

        frame.setType(type);
        frame.setLength(sequence);
        frame.setSequence(offset);
        frame.setSubType(sub_type);
        return frame;
    }

    /**
     * Stops a running stream before deleting the reader, so openReader is needed again before the
     * next start3.
     */
    public int close() {
        if (sessionHandle != 0L) {
            stopStream();
        }
        videoDecoder.clearState();
        renderer.deleteReader();
        if (readerHandle != 0L) {
            p2ptransdk.P2PDeleteObject(readerHandle);
            Log.d("onevent","m_reader:"+readerHandle+" threadid:"+Thread.currentThread().getId());
            readerHandle = 0L;
        }
        return 0;
    }

    private void decodeResult(int length, int sequence, int movie)
    {
//解码返回数据，解码成功后回调
        int i = readBuffer.readShort();
        // These reads only advance the position; the decode below takes the whole frame from
        // offset 0.
        i = readBuffer.readShort();
        i = readBuffer.readInt();

        i = p2ptransdk.P2PFrameDecode(resultDecoderHandle, readBuffer.data, 0, length);

        if (i > 0)
        {
            int len1 = p2ptransdk.P2PGetResultHeaderLength(resultDecoderHandle);
            if (len1 < 0 || len1 > readBuffer.data.length) {
                return;
            }
            readBuffer.reset();

            // The result header overwrites the frame data in readBuffer.
            p2ptransdk.P2PGetResultHeader(resultDecoderHandle, readBuffer.data, len1);

            i = readBuffer.readShort();
            i = readBuffer.readShort();
            i = readBuffer.readInt();
            i = readBuffer.readInt();
            i = readBuffer.readShort();
            i = readBuffer.readShort();
            // The payload length sits at bytes 16–19, after fields of 2, 2, 4, 4, 2 and 2 bytes.
            int len2 = readBuffer.readInt();
            if (len2 < 0 || len2 > frameData.length) {
                return;
            }

            p2ptransdk.P2PGetResultByteData(resultDecoderHandle, frameData, len2);
            
            // Header and payload are joined only when they fit: 24 + 1000 = 1024 fits a 3096-byte
            // outBuffer. If they do not fit, only forwarding is skipped; the callback still gets
            // the payload.
            if (outBuffer != null && len1 + len2 <= outBuffer.length) {

                System.arraycopy(readBuffer.data, 0, outBuffer, 0, len1);
                System.arraycopy(frameData, 0, outBuffer, len1, len2);

                frameForwarder.addAudioFrame(sequence,movie, outBuffer, 0, len1 + len2);
            }
            callback.onRawData(frameData, len2, this.videoChannel);
        }
    }

    private void decodeFrame(StreamHeader frame) {
//解码返回数据，解码成功后回调
        if ((lastWidth != frame.getOffset()) || (lastHeight != frame.getSize())) {
            videoDecoder.stop();
            p2ptransdk.P2PDeleteFrameDecoder(frameDecoderHandle);
            if ( decodeType== 0){
                frameDecoderHandle = p2ptransdk.P2PCreateFrameDecoder(1,100,512000);
            }else{
                frameDecoderHandle = p2ptransdk.P2PCreateFrameDecoder(3,100,512000);
            }
            videoDecoder.start4(frameDecoderHandle,this.callback);
        }

        // The whole stored frame is passed, from offset 0 for getCount bytes.
        int i = p2ptransdk.P2PFrameDecode(frameDecoderHandle, frame.getPayload(), 0, frame.getCount());
        if (i > 0) {
            videoDecoder.active = false;
        }
        lastWidth = frame.getOffset();
        lastHeight = frame.getSize();

    }
    /**
     * Keeps the Y plane of width×height bytes and swaps the two chroma planes behind it. Example:
     * width 4 and height 2 give indexU 8 and indexV 10, so data[10..11] goes to 8..9 and
     * data[8..9] goes to 10..11.
     */
    public byte[] rearrangePlanes(byte[] data, int width,int height) {
        byte[] bytes = new byte[data.length];
        int indexY = 0,indexU=width*height,indexV=width/2*height/2+indexU;
        for (int yuvCount=indexY;yuvCount<indexU;yuvCount++)
            bytes[yuvCount] = data[yuvCount];

        for (int yuvCount=indexU;yuvCount<indexV;yuvCount++)
            bytes[yuvCount] = data[yuvCount+indexV-indexU];

        for (int yuvCount=indexV;yuvCount<indexV+indexV-indexU;yuvCount++)
            bytes[yuvCount] = data[yuvCount-indexV+indexU];

        return bytes;
    }

    /**
     * Returns -1 while a worker is running. stopRequested is cleared before the thread starts, or
     * run would exit at once. threadRunning is set first, so stopStream cannot see false before
     * the loop ends.
     */
    public int start3(long stream, int correct, int mode, int nChanel, FrameCallback callback)
    {
        if (!stopRequested) {
            return -1;
        }

        this.videoChannel = nChanel;
        this.callback = callback;
        this.frameData = new byte[FRAME_BUFFER_SIZE];
        streamHandle = stream;
        ByteWriter w = new ByteWriter(12);
        // The session receives 12 bytes holding the ints 2, 0 and 0.
        w.writeInt(2);
        w.writeInt(0);
        w.writeInt(0);

        frameDecoderHandle = p2ptransdk.P2PCreateFrameDecoder(1,100,512000);
        resultDecoderHandle = p2ptransdk.P2PCreateFrameDecoder(10,0,4096);

        sessionHandle = p2ptransdk.P2PCreateSession(streamHandle, 1, readerHandle,  w.data, 12,1,bufferLimit);
        renderer.start5(streamHandle, correct, mode, nChanel, 20,callback);


        videoDecoder.start4(frameDecoderHandle,this.callback);

        threadRunning = true;
        stopRequested = false;
        worker = new Thread(this);
        worker.start();

        return 0;
    }

    /**
     * Allocates a 3096-byte outBuffer, which enables audio forwarding in decodeResult, starts the
     * forwarder recording and hands the forwarder to the renderer.
     */
    void configure(int width, String mode, String correct) {
        this.outBuffer = new byte[3096];
        this.frameForwarder.startRecording(width, mode, correct);
        this.renderer.setForwarder(frameForwarder);
    }

    /**
     * Inner class, so an instance needs an enclosing player; each one allocates FRAME_BUFFER_SIZE
     * ints.
     */
    public class PixelFrame {
        public int width;
        public int height;
        public int[] pixels = new int[FRAME_BUFFER_SIZE];
    }
}
