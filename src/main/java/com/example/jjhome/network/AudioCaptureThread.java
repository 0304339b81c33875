/*
 * Captures mono 16-bit PCM audio from the microphone at 44100 Hz on its own thread, passing each
 * buffer to an AudioSender until the thread is interrupted, then stops and releases the recorder.
 */
package com.example.jjhome.network;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioCaptureThread extends Thread {
    static final int SAMPLE_RATE = 44100;
    static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private AudioSender encoder;
    public AudioCaptureThread(AudioSender mEncoder)
    {
        this.encoder = mEncoder;
    }

    @Override
    public void run() {
        // Twice the platform's minimum buffer size; this one length sizes the recorder, the byte
        // buffer and each read.
        int mSampleInterval = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT) * 2;
        AudioRecord mAudioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                CHANNEL_CONFIG,
                AUDIO_FORMAT,
                mSampleInterval);
        byte[] mBuffer = new byte[mSampleInterval];
        mAudioRecord.startRecording();
        while (!isInterrupted()) {
            mAudioRecord.read(mBuffer, 0, mSampleInterval);
            encoder.sendAudio(mBuffer, mSampleInterval);
        }
        // Reached only after an interrupt; the recorder is stopped before it is released.
        mAudioRecord.stop();
        mAudioRecord.release();
    }
}
