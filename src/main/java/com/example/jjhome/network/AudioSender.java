/*
 * Encodes audio chunks and sends them to a remote peer over a native P2P session. start creates an
 * encoder for the current stream type and a session, starts the shared SessionController and
 * registers this object as its callback. Each onAudioData chunk is then encoded and sent, and a
 * positive sample rate is passed to the listener as progress. release undoes start.
 */
package com.example.jjhome.network;

import android.util.Log;

import renvirex.sdk.p2ptransdk;

public class AudioSender implements SessionController.DataCallback {
    private EventListener listener;
    private long encoderHandle = 0;
    private int streamType = 0;
    public EventListener getListener() {
        return listener;
    }
    private long remoteId = 0,sessionId = 0;
    /**
     * Static, so every AudioSender shares one controller, and release on any instance stops it for
     * all of them.
     */
    static private SessionController sender = new SessionController();

    public int release()
    {
        // A zero session means start never ran or release already did, so a repeated release does
        // nothing and still returns 0.
        if (sessionId != 0)
        {
            sender.stop();

            sender.release();
            p2ptransdk.P2PDeleteObject(sessionId);
            sessionId = 0;
            p2ptransdk.AEDelete(encoderHandle);
            encoderHandle = 0;
        }
        return 0;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public int start(long id,int nTimeout,int nFlag,int mSampleInterval,int channels)
    {
        remoteId = id;
        // The encoder takes streamType as it is now, so setStreamType must come before start to
        // have any effect here.
        encoderHandle = p2ptransdk.AECreate(streamType,3096);
        ByteWriter w = new ByteWriter(8);
        w.writeInt(1);
        // Only the first 4 bytes of the 8-byte writer, the int 1, are passed to the session.
        sessionId = p2ptransdk.P2PCreateSession(remoteId, 2, 0,  w.data, 4,mSampleInterval,1);
        sender.start();
        sender.setCallback(this);
        return 0;
    }

    public void setStreamType(int type) {
        streamType = type;
    }

    public int sendAudio(byte[] audioData,int nLen)
    {

        Log.d("record",""+nLen);
        if (audioData==null || audioData.length==0)
            return -1;
        if(streamType!=0 && streamType!=1 && streamType!=2)
            return -1;
        // nLen is only logged; the whole array is encoded into this 1024-byte buffer, and
        // AEEncode's return gives the length that is sent.
        byte[] outData = new byte[1024];
        int size = p2ptransdk.AEEncode(encoderHandle,audioData,outData,audioData.length);
        return p2ptransdk.P2PSessionSend(sessionId,outData,size);
    }

    @Override
    public int onAudioData(byte[] audioData, int nLen,int nSampleRate) {
        sendAudio(audioData,nLen);
        if (nSampleRate>0)
        {
            if(listener != null)
            {
                listener.onProgress(nSampleRate);
            }
        }
        return 0;
    }
}
