/*
 * Records audio and video frames into an MP4 file through p2ptransdk native calls. Producers call
 * addVideoFrame and addAudioFrame, which copy each payload into one of two FIFO queues while
 * writes are enabled. A worker thread started by startRecording repeatedly picks the next frame in
 * (flags, timestamp) order and passes it to MP4AddFrame. The queues, the accepting flag and the
 * pending frames are shared under the object's monitor. startRecording must come before stop; stop
 * ends the worker, drops queued frames, closes the file and posts a success event carrying its
 * path.
 */
package com.example.jjhome.network;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import renvirex.sdk.p2ptransdk;

public class FrameForwarder implements Runnable {
    private String filePath;
    /**
     * Gates the add methods; it is true only between startRecording and stop.
     */
    private boolean accepting = false;
    private FrameForwarder.VideoFrame pendingVideo = null;
    private FrameForwarder.AudioFrame pendingAudio = null;
    private Queue<FrameForwarder.AudioFrame> audioQueue = new LinkedList<>();
    private Queue<FrameForwarder.VideoFrame> videoQueue = new LinkedList<>();
    /**
     * Native writer handle returned by MP4Open; zero means no file has been opened yet.
     */
    private long mp4Handle = 0L;
    private boolean writing = false;
    private boolean stopRequested = true;
    private Thread worker = null;
    /**
     * Set once a video frame is written; audio dequeued before the first video frame of a
     * recording is discarded, not written.
     */
    private boolean hasVideo = false;

    public FrameForwarder() {
    }

    /**
     * Frames still queued when stop runs are lost here, and later add calls are refused.
     */
    private synchronized int clearQueues() {
        this.videoQueue.clear();
        this.audioQueue.clear();
        this.accepting = false;
        return 0;
    }

    private synchronized int enableWrites() {
        this.accepting = true;
        return 0;
    }

    /**
     * Moves up to two frames into pendingAudio and pendingVideo and returns how many it took. If
     * either queue head has flags equal to zero, every available head is taken at once. Otherwise
     * it waits until both queues hold a frame and takes only the earlier one; for example audio
     * (1, 100) against video (1, 120) compares as -1, so audio goes first, while equal keys favour
     * video.
     */
    private synchronized int dequeueNext() {
        this.pendingAudio = null;
        this.pendingVideo = null;
        FrameForwarder.VideoFrame video = this.videoQueue.peek();
        FrameForwarder.AudioFrame audio = this.audioQueue.peek();
        if ((video == null || video.flags != 0) && (audio == null || audio.flags != 0)) {
            if (video == null || audio == null) {
                return 0;
            } else {
                // 按时间先后取出一帧
                byte result;
                if (this.compareTimestamps(audio.flags, audio.timestamp, video.flags, video.timestamp) < 0) {
                    this.pendingAudio = audio;
                    this.audioQueue.poll();
                } else {
                    this.pendingVideo = video;
                    this.videoQueue.poll();
                }

                result = 1;
                return result;
            }
        } else {
            byte count = 0;
            if (audio != null) {
                this.pendingAudio = audio;
                count = 1;
                this.audioQueue.poll();
            }

            if (video != null) {
                this.pendingVideo = video;
                ++count;
                this.videoQueue.poll();
            }

            return count;
        }
    }

    /**
     * Only dequeueNext holds the lock, so producers can keep queuing while MP4AddFrame runs. When
     * both kinds were taken together, audio is written before video. Returns 1 after a dequeue and
     * 0 when nothing was ready.
     */
    private int writeNextFrame() {
        if (this.dequeueNext() <= 0) {
            return 0;
        } else {
            if (this.pendingAudio != null && this.hasVideo) {
                Log.i("Mp4", "Audio type:" + this.pendingAudio.data.length + " TimeStamp:" + this.pendingAudio.timestamp);
                p2ptransdk.MP4AddFrame(this.mp4Handle, this.pendingAudio.data, this.pendingAudio.data.length);
            }

            if (this.pendingVideo != null) {
                // Requires every video payload to be at least 33 bytes long, since byte 32 is read
                // for the log.
                Log.i("Mp4", "Video type:" + (this.pendingVideo.data[32] & 31) + " Len:" + this.pendingVideo.data.length + " TimeStamp:" + this.pendingVideo.timestamp);
                p2ptransdk.MP4AddFrame(this.mp4Handle, this.pendingVideo.data, this.pendingVideo.data.length);
                this.hasVideo = true;
            }

            return 1;
        }
    }

    /**
     * Copies length bytes from offset, so the caller may reuse its buffer at once; frames offered
     * while not accepting are dropped. The return value is always 0.
     */
    public synchronized int addVideoFrame(int flags, int timestamp, byte[] data, int offset, int length) {
        if (!this.accepting) {
            return 0;
        } else {
            FrameForwarder.VideoFrame frame = new FrameForwarder.VideoFrame();
            frame.data = new byte[length];
            System.arraycopy(data, offset, frame.data, 0, length);
            frame.flags = flags;
            frame.timestamp = timestamp;
            this.videoQueue.add(frame);
            return 0;
        }
    }

    /**
     * Same contract as addVideoFrame, feeding the audio queue.
     */
    public synchronized int addAudioFrame(int flags, int timestamp, byte[] data, int offset, int length) {
        if (!this.accepting) {
            return 0;
        } else {
            FrameForwarder.AudioFrame frame = new FrameForwarder.AudioFrame();
            frame.data = new byte[length];
            System.arraycopy(data, offset, frame.data, 0, length);
            frame.flags = flags;
            frame.timestamp = timestamp;
            this.audioQueue.add(frame);
            return 0;
        }
    }

    /**
     * Waits for the worker thread to end, then clears the queues and, if a file was opened, closes
     * it and posts the event with the path under RECODE_MP4_PATH. An interrupt cuts the wait
     * short, but the cleanup still runs. A second call does nothing.
     */
    public void stop() {
        if (!this.stopRequested) {
            this.stopRequested = true;

            try {
                this.worker.join();

                for (; this.writing; Thread.sleep(10L)) {
                    ;
                }
            } catch (InterruptedException e) {
                ;
            }

            this.clearQueues();
            if (this.mp4Handle != 0L) {
                p2ptransdk.MP4Close(this.mp4Handle);
                AppEvent event = new AppEvent("com.auvilink.recording.success");
                Bundle bundle = new Bundle();
                bundle.putString("RECODE_MP4_PATH", this.filePath);
                event.setExtras(bundle);
                EventBus.getDefault().post(event);
            }
        }

    }

    @Override
    public void run() {
        // Drains frames back to back and sleeps 10 ms only when dequeueNext found nothing.
        while (!this.stopRequested) {
            if (this.writeNextFrame() <= 0) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    ;
                }
            }
        }

        this.writing = false;
    }

    /**
     * Creates dirName under external storage if needed and sets the frame rate before the worker
     * starts. stopRequested is cleared before the thread starts, so run does not exit at once.
     */
    public void startRecording(int frameRate, String dirName, String fileName) {
        this.hasVideo = false;
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName + "/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        System.currentTimeMillis();
        this.filePath = dirPath + fileName + ".mp4";
        long handle = p2ptransdk.MP4Open(this.filePath, 512000, 3);
        p2ptransdk.MP4SetFrameRate(handle, frameRate);
        this.enableWrites();
        this.mp4Handle = handle;
        this.writing = true;
        this.stopRequested = false;
        this.worker = new Thread(this);
        this.worker.start();
    }

    /**
     * Compares flags first and timestamps only on a tie, returning -1, 0 or 1; (2, 5) against (1,
     * 900) gives 1.
     */
    private int compareTimestamps(int flags1, int timestamp1, int flags2, int timestamp2) {
        if (flags1 > flags2) {
            return 1;
        } else if (flags1 < flags2) {
            return -1;
        } else if (timestamp1 > timestamp2) {
            return 1;
        } else {
            return timestamp1 < timestamp2 ? -1 : 0;
        }
    }

    public int getState() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    private class Frame {
        int flags;
        int timestamp;

        private Frame() {
        }
    }

    private class AudioFrame extends FrameForwarder.Frame {
        public byte[] data;

        private AudioFrame() {
            super();
        }
    }

    private class VideoFrame extends FrameForwarder.Frame {
        public byte[] data;

        private VideoFrame() {
            super();
        }
    }
}
