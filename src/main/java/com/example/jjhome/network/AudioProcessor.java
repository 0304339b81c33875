/*
 * Keeps process-wide echo cancellation, gain control and noise suppression state in static fields
 * and native handles. init creates one echo-canceller handle plus separate gain and noise handles
 * for the near and far sides, all at 8000 Hz whatever samplerate is passed. release deletes each
 * handle and zeroes it. processFarEnd filters far-end audio and feeds it to the canceller as a
 * reference, while processNearEnd runs captured audio through the canceller. farEndMode and
 * nearEndMode choose how many stages run.
 */
package com.example.jjhome.network;

import audio.aecm.audioaecmsdk;
import audio.agc.audioagcsdk;
import audio.nsm.audionsmsdk;

public class AudioProcessor {
    public static boolean enabled = true;
    public static int farEndMode = 1;//1:aec 2:aec+farAgc 3:aec+farAgc+Ns
    public static int nearEndMode = 3;//1:aec 2:aec+nearAgc 3:aec+nearAgc+Ns
    public static boolean processing = false;
    public static int state = 0;
    public static long aecHandle = 0;
    public static long nearAgcHandle = 0;
    public static long farAgcHandle = 0;
    public static long nearNsHandle = 0;
    public static long farNsHandle = 0;

    public static int init(int samplerate, String para) {

        // When disabled, no handles are created, so both process methods fall back to a plain
        // copy.
        if (!enabled) return 0;
        aecHandle = audioaecmsdk.create(8000, 0, para, 0, 3);

        nearAgcHandle = audioagcsdk.create(8000, 2, 20, 1);
        farAgcHandle = audioagcsdk.create(8000, 2, 20, 1);
        nearNsHandle = audionsmsdk.create(8000);
        farNsHandle = audionsmsdk.create(8000);
        return 0;
    }

    public static int startProcessing() {
        processing = true;
        return 0;
    }

    public static int stopProcessing() {
        processing = false;
        return 0;
    }

    public static int getDelay() {
        return audioaecmsdk.getdelay(aecHandle);
    }

    public static int release() {
        if (!enabled) return 0;
        if (farNsHandle != 0) {
            audionsmsdk.delete(farNsHandle);
            farNsHandle = 0;
        }
        if (nearNsHandle != 0) {
            audionsmsdk.delete(nearNsHandle);
            nearNsHandle = 0;
        }
        if (nearAgcHandle != 0) {
            audioagcsdk.delete(nearAgcHandle);
            nearAgcHandle = 0;
        }
        if (farAgcHandle != 0) {
            audioagcsdk.delete(farAgcHandle);
            farAgcHandle = 0;
        }

        if (aecHandle != 0) {
            audioaecmsdk.delete(aecHandle);
            aecHandle = 0;
        }
        return 0;
    }

    public static int processFarEnd(byte[] in, byte[] out, int len) {

        if (!enabled) {
            System.arraycopy(in, 0, out, 0, len);
            return 1;
        }
        if (aecHandle == 0) {
            System.arraycopy(in, 0, out, 0, len);
            return 1;
        }
        // Far-end audio passes through unchanged until startProcessing sets this flag.
        // processNearEnd does not check it.
        if (!processing) {
            System.arraycopy(in, 0, out, 0, len);
            return 1;
        }
        int freesize = audioaecmsdk.getfreesize(aecHandle);
        // Returns 0 without filling out when the canceller reports fewer than 2 free slots.
        // AudioPlayer then keeps the frame and retries it.
        if (freesize < 2) return 0;
        // The near-side gain stage is also fed the far signal whenever near-end gain is active,
        // which is modes 2 and 3.
        if (nearEndMode > 1) {
            audioagcsdk.addfarend(nearAgcHandle, in, len);
        }
        switch (farEndMode) {
            case 1://aec
                System.arraycopy(in, 0, out, 0, len);
                audioaecmsdk.farend(aecHandle, in, len);
                break;
            case 2://aec+agc
                audioagcsdk.process(farAgcHandle, in, out, len, 0);
                audioaecmsdk.farend(aecHandle, out, len);
                break;
            case 3://aec+agc+ns
                // Mode 3 passes the audio back and forth between the buffers: noise suppression
                // goes from in to out, gain goes from out back to in, and in is then copied to
                // out. As a result, in is overwritten and out holds the filtered audio that the
                // canceller receives.
                audionsmsdk.process(farNsHandle, in, out, len);
                audioagcsdk.process(farAgcHandle, out, in, len, 0);
                System.arraycopy(in, 0, out, 0, len);
                audioaecmsdk.farend(aecHandle, out, len);
                break;
            case 0://none
                System.arraycopy(in, 0, out, 0, len);
                break;
        }
        return 1;
    }

    public static int processNearEnd(byte[] in, byte[] out, int len) {

        if (!enabled) {
            System.arraycopy(in, 0, out, 0, len);
            return 0;
        }
        if (aecHandle == 0) {
            System.arraycopy(in, 0, out, 0, len);
            return 0;
        }
        switch (nearEndMode) {
            case 1://aec
                audioaecmsdk.nearend(aecHandle, in, out, len, 40);
                break;
            case 2://aec + agc
                audioagcsdk.addnearend(nearAgcHandle, in, len);
                audioaecmsdk.nearend(aecHandle, in, out, len, 40);
                // The canceller's current state is passed to gain control. The gained audio lands
                // in in and is then copied to out.
                audioagcsdk.process(nearAgcHandle, out, in, len, audioaecmsdk.getstate(aecHandle));
                System.arraycopy(in, 0, out, 0, len);
                break;
            case 3://aec+agc+ns
                audioagcsdk.addnearend(nearAgcHandle, in, len);
                audioaecmsdk.nearend(aecHandle, in, out, len, 40);
                audioagcsdk.process(nearAgcHandle, out, in, len, audioaecmsdk.getstate(aecHandle));
                audionsmsdk.process(nearNsHandle, in, out, len);
                break;
            case 0://none
                System.arraycopy(in, 0, out, 0, len);
                break;
        }
        // state keeps the canceller's state after the last near-end frame. Every path of this
        // method returns 0, unlike processFarEnd.
        state = audioaecmsdk.getstate(aecHandle);
        return 0;
    }
}
