/*
 * A single process-wide meter that adds up bytes passed to reportFlow. Once more than a second of
 * uptime has passed since its last report, it posts a flow-rate AppEvent on the default EventBus
 * and starts counting again.
 */
package com.example.jjhome.network;

import android.os.Bundle;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;

public class FlowMeter {

    private int bytesCount = 0;
    private int packetCount = 0;
    private static FlowMeter instance;
    /**
     * One event and one bundle are created on the first report and reused afterwards, so every
     * post carries the same objects with the value overwritten.
     */
    private AppEvent flowReporter;
    private Bundle reportBundle;

    public static FlowMeter getInstance(){
        if(instance == null){
            synchronized (FlowMeter.class){
                if(instance == null){
                    instance = new FlowMeter();
                }
            }
        }

        return instance;
    }
    private FlowMeter(){
        bytesCount = 0;
        packetCount = 0;
        // Field initializers run before the constructor body wherever they appear, so the 0 given
        // to lastReportTime below is overwritten here.
        lastReportTime = SystemClock.uptimeMillis();

    }

    private long lastReportTime = 0;
    /**
     * This returns the rate only on the call that reports; every other call returns 0, as does a
     * report that rounds down to 0. Packets count only when packet_type is 1.
     */
    public synchronized int reportFlow(int bytes, int packet_type){

        if(packet_type == 1){
            packetCount++;
        }

        bytesCount += bytes;

        long current = SystemClock.uptimeMillis();
        if(current - lastReportTime > 1000){
            lastReportTime = current;
            // For example, 409600 bytes gives 409600/1024 = 400, then 400/4 = 100. Fewer than 4096
            // bytes in a window reports 0.
            int byteRate = bytesCount / 1024 / 4;
            // The packet count is cleared here but never reported.
            packetCount = 0;
            if (flowReporter == null) {
                flowReporter = new AppEvent(AppConstants.ACTION_FLOW_RATE);
            }

            if(reportBundle == null) {
                reportBundle = new Bundle();
            }

            reportBundle.putInt("flowRate", byteRate);
            flowReporter.setExtras(reportBundle);
            EventBus.getDefault().post(flowReporter);

            //reset
            bytesCount = 0;

            return byteRate;
        }
        return 0;
    }

}
