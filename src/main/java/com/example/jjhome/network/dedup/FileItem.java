/*
 * Describes one recorded file by name, begin and end DateTime, size, type and channel. The begin
 * getters read beginTime's fields, and getDuration measures the span through DateTime.toMillis.
 * Both times must be set before these methods or toString run, because each dereferences them.
 */
package com.example.jjhome.network.dedup;

public class FileItem implements Cloneable {

    public String fileName;
    public DateTime beginTime;
    public DateTime endTime;
    public int fileSize;
    public int fileType     = 0;
    public int channel;
    public int[] rawFields;

    private int spare1;
    private int spare2;
    private int spare3;
    private int spare4;
    private int spare5;
    private int spare6;

    public int getBeginDay() {
        return this.beginTime.day;
    }

    /**
     * The result is in milliseconds at whole-second precision, since toMillis drops millis. For
     * example, begin 10:00:00 and end 10:01:30 on the same day give 90000. The result is negative
     * when end comes before begin.
     */
    public long getDuration(){
        long start = this.beginTime.toMillis();
        long end   = this.endTime.toMillis();
        return end-start;
    }

    public int getBeginHour() {
        return this.beginTime.hour;
    }

    /**
     * A shallow copy: the copy shares the begin and end times.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // rawFields is shared with the copy as well, because Object.clone copies array references.
        return super.clone();
    }

    public int getBeginMinute() {
        return this.beginTime.minute;
    }

    public int getBeginMonth() {
        return this.beginTime.month;
    }

    public int getBeginSecond() {
        return this.beginTime.second;
    }

    public int getBeginYear() {
        return this.beginTime.year;
    }

    @Override
    public String toString() {
        return "FileItem{" +
                "strFileName='" + fileName + '\'' +
                ", fileBeginTime=" + beginTime.toString() +
                ", fileEndTime=" + endTime.toString() +
                ", nFileSize=" + fileSize +
                ", nFileType=" + fileType +
                '}';
    }

}
