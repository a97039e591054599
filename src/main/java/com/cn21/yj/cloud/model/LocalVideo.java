package com.cn21.yj.cloud.model;

import java.io.Serializable;

/**
 * One recording on the camera's memory card: its path on the card, start time text
 * (yyyyMMddHHmmss, so later recordings sort after earlier ones), start and end as seconds of the
 * day for the time ruler, and whether an alarm started it.
 */
public class LocalVideo implements Serializable {
    public String path;
    public String startTime;
    public int startSecond;
    public int endSecond;
    public boolean isAlarm;
}
