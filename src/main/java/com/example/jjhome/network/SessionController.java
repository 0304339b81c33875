/*
 * A caller sets the callback, then start opens an AudioRecord and launches a thread running run.
 * stop clears the flag and joins that thread, and release also frees the recorder. run fills each
 * block completely, passes it through echo processing and gives it to the callback. The capture
 * thread reads the volatile running flag and callback without taking the lock.
 */
package com.example.jjhome.network;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Captures microphone audio for the talk-back session: 8 kHz mono 16-bit PCM in 640-byte blocks
 * (the block size AudioPlayer plays), passed through AudioProcessor.processNearEnd (echo
 * cancelling) and handed to the DataCallback together with the block's volume level (0..100).
 */
public class SessionController implements Runnable {

    /**
     * Receives each captured block; level is the block's peak volume in percent.
     */
    public interface DataCallback {
        int onAudioData(byte[] audioData, int nLen, int level);
    }

    private static final int SAMPLE_RATE = 8000;
    private static final int BLOCK_SIZE = 640;

    /**
     * Volatile, so a callback set during capture is seen by the capture thread, which reads it
     * once per block.
     */
    private volatile DataCallback callback;
    private volatile boolean running = false;
    private Thread captureThread = null;
    private AudioRecord audioRecord = null;

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    public synchronized int start() {
        // While capture is already running, start does nothing and returns 0.
        if (captureThread != null) {
            return 0;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The buffer holds at least four blocks (2560 bytes), so the recorder can keep buffering
        // while a block is processed.
        int bufferSize = Math.max(minSize, BLOCK_SIZE * 4);
        try {
            // A recorder left by an earlier start that was stopped but not released is freed
            // before a new one is opened.
            if (audioRecord != null) {
                audioRecord.release();
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A recorder that fails to initialise is released at once, and start returns -1
            // without starting a thread.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                return -1;
            }
            audioRecord.startRecording();
        } catch (Exception e) {
            // No microphone or no RECORD_AUDIO permission.
            audioRecord = null;
            return -1;
        }
        // The flag is set before the thread starts; otherwise run would see false and return at
        // once.
        running = true;
        captureThread = new Thread(this);
        captureThread.start();
        return 0;
    }

    /**
     * Stops capturing and waits for the capture thread to end.
     */
    public synchronized int stop() {
        running = false;
        if (captureThread != null) {
            try {
                captureThread.join();
            } catch (InterruptedException ignored) {
            }
            captureThread = null;
        }
        return 0;
    }

    /**
     * Frees the recorder; start opens a new one.
     */
    public synchronized int release() {
        stop();
        if (audioRecord != null) {
            try {
                // stop throws IllegalStateException on a recorder that is not recording; release
                // follows in either case.
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
        return 0;
    }

    @Override
    public void run() {
        byte[] block = new byte[BLOCK_SIZE];
        byte[] processed = new byte[BLOCK_SIZE];
        while (running) {
            int filled = 0;
            // read can return fewer bytes than asked, so the loop keeps filling the rest of the
            // block; a zero or negative result ends capture.
            while (running && filled < BLOCK_SIZE) {
                int read = audioRecord.read(block, filled, BLOCK_SIZE - filled);
                if (read <= 0) {
                    running = false;
                    break;
                }
                filled += read;
            }
            // A block that was only partly filled when capture stopped is dropped instead of being
            // processed.
            if (filled < BLOCK_SIZE) {
                break;
            }
            AudioProcessor.processNearEnd(block, processed, BLOCK_SIZE);
            DataCallback cb = callback;
            if (cb != null) {
                cb.onAudioData(processed, BLOCK_SIZE, level(processed, BLOCK_SIZE));
            }
        }
    }

    private static int level(byte[] pcm, int len) {
        int peak = 0;
        for (int i = 0; i + 1 < len; i += 2) {
            // Samples are little-endian: the low byte is masked, and the shifted high byte keeps
            // its sign. For bytes 0x00,0x80 the sample is -32768, whose absolute value 32768 gives
            // level 100.
            int sample = Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
            if (sample > peak) {
                peak = sample;
            }
        }
        // For example, a peak of 16384 gives 16384*100/32768 = 50.
        return peak * 100 / 32768;
    }
}
