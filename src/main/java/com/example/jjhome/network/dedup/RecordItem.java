/*
 * Serialisable bean describing one recording: start and end times as boxed Long values, a type, a
 * file name, a display name, a thumbnail URL and a file path. It holds only getters and setters
 * with no checks between fields.
 */
package com.example.jjhome.network.dedup;

import java.io.Serializable;

public class RecordItem implements Serializable {

    /**
     * Both times are Long objects that stay null until set, so unboxing an unset value throws
     * NullPointerException.
     */
    private Long endTime;
    private Long startTime;
    private int type;
    private String fileName;
    private String name;

    private String thumbnailUrl;
    private String filePath;


    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getType() {
        return type;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
