/*
 * Keeps one code and message pair in a shared instance. setState writes both under the object's
 * lock, and getSnapshot copies them into a new Snapshot under that lock, so the pair always comes
 * from one setState call.
 */
package com.example.jjhome.network.dedup;

public class DeviceStateStore
{
    Snapshot state = new Snapshot();

    public static DeviceStateStore instance = new DeviceStateStore();

    public static DeviceStateStore getInstance()
    {
        return instance;
    }

    public void setState(int code, String message)
    {
        synchronized (this)
        {
            this.state.code = code;
            this.state.message = message;
        }
    }

    public Snapshot getSnapshot()
    {
        Snapshot result = new Snapshot();
        synchronized (this)
        {
            result.code = this.state.code;
            result.message = this.state.message;
        }
        return result;
    }

    public class Snapshot
    {
        /**
         * 0 and null until setState first runs.
         */
        public int code;
        public String message;
    }
}
