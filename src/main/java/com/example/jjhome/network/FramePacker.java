/*
 * Decodes H.264 with an Android MediaCodec AVC decoder that the constructor configures for
 * 640x480. Input goes through queueFrame, which blocks until an input buffer is free, or through
 * decodeFrame, which strips a 28-byte header and also polls for one decoded frame to copy out.
 * After startTimer, a Timer task drains output buffers every 50 ms. That task and release share
 * the object's monitor, so the codec is never torn down during a tick. release must be the last
 * call, because it leaves codec null.
 */
package com.example.jjhome.network;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * H.264解码
 *
 */
@SuppressLint("NewApi")
public class FramePacker {
    
    private static final String TAG = "k0";

    private MediaCodec codec;
    private MediaCodec.BufferInfo bufferInfo; 

    private Surface surface;

    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;

    private ByteBuffer scratchBuffer;

    private ByteFileWriter frameSink;

    private SimpleDateFormat dateFormat;
    
    
    //增加定时器，定时从codec队列中取出数据
    private Timer timer = null;
    private long lastTickTime = 0;
    private long lastInputTime = 0; //最后一次put操作的时间
    /**
     * Count of frames queued by queueFrame minus buffers released by the timer; release resets it.
     */
    private long pendingFrames = 0;
    
    /**
     * Each tick takes the FramePacker monitor and returns early if release has already nulled the
     * codec. It waits at most 5 microseconds for one output buffer, releases it with render set,
     * and counts it off pendingFrames. Any other status is logged or left for the next tick, so at
     * most one buffer is drained per tick.
     */
    private class DecodeTimerTask extends TimerTask {

        @Override
        public void run() {
            synchronized (FramePacker.this) {
            if (codec == null) {
                return;
            }
            long nowTickTime = System.currentTimeMillis();
            // The period is 50 ms, so a gap over 55 ms means ticks ran late; only a log line
            // results.
            if (lastTickTime != 0 && nowTickTime - lastTickTime > 55) {
            	logMessage("timer error " + (nowTickTime - lastTickTime)); //如果当前时间与上一次tick 时间 间隔过长 则异常
            }
            lastTickTime = nowTickTime;
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 5);
            switch (outputBufferIndex) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    //下一次定时会进行重试
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                	logMessage("INFO_OUTPUT_FORMAT_CHANGED");
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                	logMessage("MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
                    break;
                default:
                    if (outputBufferIndex >= 0) {
                        //直接丢
                        codec.releaseOutputBuffer(outputBufferIndex, true);
                        pendingFrames--;
                    }
                    break;
            }
            }
        }
    }
    


    public FramePacker() {
        try {
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 500000);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        Log.d("xm","________+++++++________");
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
        codec.configure(mediaFormat, null, null, 0);
        codec.start();
        bufferInfo = new MediaCodec.BufferInfo();
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        
        dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    }
    
    /**
     * Starts the drain task with no initial delay; later calls do nothing while a timer exists.
     */
    public void startTimer() {
    	if (timer == null) {
	    	timer = new Timer();
	    	DecodeTimerTask timerTask10Ms = new DecodeTimerTask();
	        timer.schedule(timerTask10Ms, 0, 50);
    	}
    }
    
    /**
     * Because this holds the monitor, a tick already in progress finishes before the codec is
     * stopped.
     */
    public synchronized void release() {
    	if (timer != null) {
    		timer.cancel();
    		timer = null;
    	}
    	pendingFrames = 0;
        codec.stop();
        codec.release();
        codec = null;
    }
    
    
    /**
     * A timeout of -1 waits without limit for a free input buffer; the whole payload is queued
     * with a zero presentation time and no flags. Nothing reads output here, so this path needs
     * startTimer to drain decoded frames.
     */
    public void queueFrame(FrameBuffer inputFrame) {

        int inputBufferIndex = codec.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
        	lastInputTime = System.currentTimeMillis(); //最后一次存到队列中的时间
        	pendingFrames++;
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(inputFrame.getData(), 0, inputFrame.getDataLength());

            codec.queueInputBuffer(inputBufferIndex, 0, inputFrame.getDataLength(), 0, 0);

        } else {
            logMessage("dequeueInputBuffer error " + pendingFrames);
        }
    }
    

    /**
     * Waits up to 40 microseconds for an input buffer and skips queuing this packet if none is
     * free. A 1028-byte packet queues 1000 bytes, so inputDataLen must be at least 28. Returns a
     * new heap ByteBuffer holding one decoded frame, or null when none is ready yet.
     */
    public ByteBuffer decodeFrame(byte[] inputData, int inputDataLen) {
        int inputBufferIndex = codec.dequeueInputBuffer(40);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            // 跳过28字节的帧头
            inputBuffer.put(inputData, 28, inputDataLen - 28);
            codec.queueInputBuffer(inputBufferIndex, 0, inputDataLen - 28, 0, 0);
        }

        int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
        ByteBuffer rawBuffer = null;
        switch (outputBufferIndex) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
            	logMessage("INFO_TRY_AGAIN_LATER");
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
            	logMessage("INFO_OUTPUT_FORMAT_CHANGED");
                break;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
            	logMessage("MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
                break;
            default:
                if (outputBufferIndex >= 0) {
                	logMessage(System.currentTimeMillis());
                    outputBuffers = codec.getOutputBuffers();
                    rawBuffer = outputBuffers[outputBufferIndex];
                    int bufferSize = rawBuffer.capacity();
                    Log.d(TAG, bufferSize + "");
                    // Copies only the valid range from offset to offset+size, and flip lets the
                    // caller read it from position zero after the codec buffer is released.
                    ByteBuffer decoded = ByteBuffer.allocate(bufferInfo.size);
                    rawBuffer.position(bufferInfo.offset);
                    rawBuffer.limit(bufferInfo.offset + bufferInfo.size);
                    decoded.put(rawBuffer);
                    decoded.flip();
                    rawBuffer = decoded;

                    codec.releaseOutputBuffer(outputBufferIndex, true);
                    logMessage(System.currentTimeMillis());
                } else {
                	codec.releaseOutputBuffer(outputBufferIndex, true);
                }
                break;
        }
        return rawBuffer;
    }
    
    private void logMessage(Object msg) {
    	Log.d(TAG, "" + msg);
    }
}
