/*
 * Holds a status, a channel and start and end values as 16-bit shorts. Channel starts at -1 while
 * the other three start at 0. The setters take short, so int values need a cast and wrap outside
 * -32768 to 32767.
 */
package com.example.jjhome.network.dedup;

public class RecordQuery {
    public short status;
    public short channel = -1;
    public short startTime;
    public short endTime;

    public short getStatus() {
        return status;
    }

    public short getChannel() {
        return channel;
    }

    public short getStartTime() {
        return startTime;
    }

    public short getEndTime() {
        return endTime;
    }


    public void setStatus(short status) {
        this.status = status;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    public void setStartTime(short startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(short endTime) {
        this.endTime = endTime;
    }
}
