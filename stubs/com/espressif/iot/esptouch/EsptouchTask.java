// Stand-in for Espressif EspTouch (SmartConfig, not served here): sends nothing and finds no
// device; executeForResults answers with one unsuccessful result, as the real task does on timeout.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
    private final byte[] apSsid;
    private final byte[] apBssid;
    private final byte[] apPassword;
    private volatile boolean cancelled;
    private boolean broadcast = true;
    private IEsptouchListener listener;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener esptouchListener) {
        listener = esptouchListener;
    }

    @Override
    public void interrupt() {
        cancelled = true;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        results.add(new Result(cancelled));
        return results;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setPackageBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    private static final class Result implements IEsptouchResult {
        private final boolean cancelled;

        Result(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public boolean isSuc() {
            return false;
        }

        @Override
        public String getBssid() {
            return null;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public InetAddress getInetAddress() {
            return null;
        }

        @Override
        public String toString() {
            return "[isSuc: false, isCancelled: " + cancelled + "]";
        }
    }
}
