/*
 * Plays incoming audio through a stream-mode AudioTrack on its own thread. Callers pass byte
 * chunks to enqueue, which copies each chunk into a pooled buffer slot and appends a frame to a
 * queue guarded by this object's monitor. The play thread peeks at the head frame and runs it
 * through AudioProcessor.processFarEnd into a shared PCM buffer. It writes that buffer to the
 * track, then removes the frame and returns its slot to the pool. start must run before any frame
 * is played, and stop joins the thread before it releases the track and the pool.
 */
package com.example.jjhome.network;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import java.util.LinkedList;
import java.util.Queue;

public class AudioPlayer implements Runnable {
    private boolean playing = false;
    private boolean stopRequested = true;
    private Thread playThread = null;
    public Queue<AudioFrame> frameQueue = new LinkedList<AudioFrame>();
    private BufferPool bufferPool = new BufferPool(3096);
    private int sampleRate = 8000;
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Shared output buffer for processFarEnd. Only playNextFrame, and so only the play thread,
     * writes into it, which is why it needs no lock.
     */
    private byte[] pcmBuffer = new byte[3096];

    private AudioTrack audioTrack = null;
    public class AudioFrame {
        private int index;
        private byte[] data;
        private int length;

        AudioFrame() {
        }

        public int reset() {
            return 0;
        }
    }

    public AudioPlayer() {
        audioTrack = null;
    }

    private void createAudioTrack() {
        // The buffer size is the platform minimum for 8000 Hz mono 16-bit PCM. From API 23 (M) the
        // builder path is used, and older versions use the legacy constructor with the same stream
        // type and mode.
        int bufsize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            AudioFormat format = new AudioFormat.Builder()
                    .setEncoding(audioFormat)
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelConfig)
                    .build();
            audioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(attributes)
                    .setAudioFormat(format)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setBufferSizeInBytes(bufsize)
                    .build();
        } else {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, bufsize, AudioTrack.MODE_STREAM);
        }
    }

    /**
     * Access to the queue is synchronized here, and enqueue adds to it under the same lock.
     */
    synchronized AudioFrame peekFrame() {
        if (frameQueue.size() > 0) return frameQueue.peek();
        return null;
    }

    synchronized int pollFrame() {
        if (frameQueue.size() > 0)
            frameQueue.poll();
        return 0;
    }

    public int start() {
        bufferPool.allocate(25);
        createAudioTrack();
        // If the first track comes back uninitialised, one more track is built before play is
        // called.
        if (audioTrack.getState() == android.media.AudioTrack.STATE_UNINITIALIZED) {
            createAudioTrack();
        }
        audioTrack.play();
        // Both flags are set before the thread starts, so run sees a cleared stop flag on its
        // first check and stop can wait on playing.
        playing = true;
        stopRequested = false;
        playThread = new Thread(this);
        playThread.setPriority(Thread.MAX_PRIORITY);
        playThread.start();
        return 0;
    }

    public int stop() {
        if (playThread == null) return 0;
        stopRequested = true;

        try {
            // run clears playing as its last step, so once join returns the sleep loop ends at
            // once.
            playThread.join();
            while (playing) {
                Thread.sleep(10);
            }
        } catch (InterruptedException ignored) {
        }
        // Cleared under the monitor because enqueue adds to the queue under the same lock.
        synchronized (this) {
            frameQueue.clear();
        }
        if (audioTrack != null) {
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) audioTrack.stop();
            audioTrack.release();
        }
        bufferPool.reset();
        bufferPool.destroy();
        return 0;
    }

    int playNextFrame() {
        // The frame is only peeked here. If processing returns 0 (the echo canceller reports fewer
        // than 2 free slots), the frame stays at the head and run retries it after a 10 ms sleep.
        AudioFrame frame = peekFrame();
        if (frame == null) return 0;
        try {
            int ret = AudioProcessor.processFarEnd(frame.data, pcmBuffer, frame.length);
            if (ret <= 0) return 0;
            // An exception from processing or writing is swallowed. The frame is still removed and
            // its slot released below.
            audioTrack.write(pcmBuffer, 0, frame.length);
        } catch (Exception ignored) {
        }
        pollFrame();
        bufferPool.release(frame.index);
        return 1;
    }

    @Override
    public void run() {
        while (!stopRequested) {
            int ret = playNextFrame();
            // The thread sleeps only when nothing was played, so a backlog drains without pauses.
            if (ret <= 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
            }
        }
        playing = false;
    }


    public void enqueue(byte[] p_buf, int pos, int len) {
        if (p_buf == null || p_buf.length == 0) return;
        // acquire returning -1 means no slot was available, and the chunk is dropped.
        int index = bufferPool.acquire(len);
        if (index == -1) {
            return;
        }
        // The queue is capped at 25 frames, the same count passed to allocate in start. Chunks
        // that arrive while it is full are dropped.
        int maxsize = 25;
        if (frameQueue.size() >= maxsize) return;
        AudioFrame frame = new AudioFrame();
        frame.length = len;
        frame.data = bufferPool.slots[index].data;
        frame.index = index;
        // Copies len bytes starting at pos into the slot, so len must fit within the slot's array.
        System.arraycopy(p_buf, pos, frame.data, 0, len);
        synchronized (this) {
            frameQueue.add(frame);
        }
    }
}
