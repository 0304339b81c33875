/*
 * Runs a background thread that polls a native p2ptransdk reader handle for messages and decodes
 * two of them. Message 3 carries a device id and an IP address, which are published on EventBus as
 * an AppEvent. Message 7 carries an int that is handed to P2PNATSetType. startReading creates the
 * thread, so it must run before stopReading, which sets the stop flag and joins that thread.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import renvirex.sdk.p2ptransdk;

public class CameraFrameReader implements Runnable{
    /**
     * Payloads longer than 100000 bytes are skipped but still freed.
     */
    ByteBufferReader buffer =new ByteBufferReader(100000);
    private long readerHandle = 0L;
    private boolean running =false;
    private boolean stopRequested=true;
    private Thread thread = null;
    static Handler handler;
    private Context context;
    private static final String logTag= "CameraManagerReader";

    CameraFrameReader(Context context)
    {

        this.context=context;

    }
    int startReading(long readerHandle)
    {
        this.readerHandle=readerHandle;
        running=true;
        stopRequested=false;

        thread=new Thread(this);
        thread.start();



        return 0;

    }
    /**
     * Returns 0 when no frame is waiting and 1 once a frame has been consumed, whatever its type;
     * run sleeps only on 0.
     */
    public int readFrame()
    {

        long pFrame=p2ptransdk.P2PReaderGetFrame(this.readerHandle);
        if(pFrame==0)
            return 0;
        int nCmd=p2ptransdk.P2PFrameGetMsg(pFrame);
        String tag="cmd:"+nCmd;
        Log.d(logTag,tag);

        switch (nCmd){

            case 3:
            {
                int sBufferSize=p2ptransdk.P2PFrameGetLength(pFrame);
                // This break leaves the switch and goes on to free the frame, so a payload too
                // large to fit is dropped, not truncated.
                if(sBufferSize<0||sBufferSize>buffer.data.length)
                {
                    break;
                }
                p2ptransdk.P2PFrameGetData(pFrame,buffer.data,sBufferSize);
                // The payload is read from offset 0: a 64-byte id field, then a 32-byte IP field
                // at offset 64.
                buffer.reset();
                String strId=buffer.readFixedString(64);
                String strIp=buffer.readFixedString(32);

                Log.d(logTag,"strID:"+strId);
                    AppEvent event=new AppEvent("com.auvilink.nearby.device");
                    Bundle bundle=new Bundle();
                    bundle.putString("deviceId",strId);
                    bundle.putString("deviceIp",strIp);
                    event.setExtras(bundle);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);

            }
            break;
            case 7:
            {
                int sBufferSize=p2ptransdk.P2PFrameGetLength(pFrame);
                if(sBufferSize<0||sBufferSize>buffer.data.length)
                {
                    break;
                }
                p2ptransdk.P2PFrameGetData(pFrame,buffer.data,sBufferSize);
                buffer.reset();
                // The first 4 payload bytes, read little-endian.
                int nId=buffer.readInt();
                p2ptransdk.P2PNATSetType(nId);
            }
            break;
            default:

                break;
        }
        // Every frame fetched is released here, including skipped and unknown ones.
        p2ptransdk.P2PReaderFreeFrame(pFrame);
        return 1;

    }
    @Override
    public void run() {
        // Polls until stopRequested is set, sleeping 10 ms whenever no frame is waiting, so the
        // thread does not spin.
        while (true) {
            if(stopRequested)
            {
                break;
            }

            try {
                int nRet=readFrame();
                if(nRet<=0)
                {
                    Thread.sleep(10);
                }

            } catch (InterruptedException e) {

            }

        }

        running=false;
        return ;
    }


    /**
     * Blocks the caller until run has returned.
     */
    int stopReading() {
        stopRequested=true;

        try {
            thread.join();

            while (running)
            {
                Thread.sleep(1);
            }

        } catch (InterruptedException e) {

        }
        return 0;
    }
}
