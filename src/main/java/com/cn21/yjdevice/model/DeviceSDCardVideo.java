package com.cn21.yjdevice.model;

/**
 * One recording on the camera's SD card, as CameraUtil.parseSDCardVideo reads it from the
 * device's list: file path, TIME and SIZE values, date (yyyy-MM-dd), start and end time
 * (HH:mm:ss) and duration in seconds.
 */
public class DeviceSDCardVideo {
    private String path;
    private String time;
    private String size;
    private String date;
    private String startTime;
    private String endTime;
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
