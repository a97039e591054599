/*
 * Data holder for one video file, with a method that turns two compact timestamps into clock-time
 * strings and a duration label.
 */
package com.cn21.yj.cloud.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文档类VideoEntity类
 */
public class CharacterVideo {

    public static final int TIME_UNIT = 60;

    public int id;

    public String name;

    //封面
    public String inconUrl;

    //大小
    public int size;

    public String createDate;

    //上传时间
    public String lastOpTime;

    //视频时长
    public String continuedTime;

    //视频播放开始时间
    public String startTime;

    //视频播放结束时间
    public String endTime;

    /**
     * Both inputs must be yyyyMMddHHmmss text of at least 14 characters, or substring throws. For
     * example, 20180906090814 and 20180906090914 give 09:08:14, 09:09:14 and a 60-second gap, so
     * continuedTime becomes "01:00".
     */
    public void setTimeDigital(String start, String end) {
        startTime = start.substring(8, 10) + ":" + start.substring(10, 12) + ":" + start.substring(12, 14);
        endTime = end.substring(8, 10) + ":" + end.substring(10, 12) + ":" + end.substring(12, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date start_time = null;
        Date end_time = null;
        try {
            start_time = format.parse(start);
            end_time = format.parse(end);
            long longTime = (end_time.getTime() - start_time.getTime()) / 1000;

            // Over a minute becomes MM:SS with zero padding, so 125 seconds gives "02:05". There
            // is no hour part, so long clips show minutes above 59.
            if (longTime > TIME_UNIT) {
                //超过解一分钟
                continuedTime = (longTime / TIME_UNIT > 9 ? "" : 0) + "" + (longTime / TIME_UNIT) + ":"
                        + (longTime % TIME_UNIT > 9 ? "" : 0) + "" + (longTime % TIME_UNIT);
            } else if (longTime == TIME_UNIT) {
                //等于解一分钟
                continuedTime = "01:00";
            } else {
                //7，5，0，2等时长
                continuedTime = "00:" + (longTime > 9 ? "" : 0) + "" + (longTime);
            }
        } catch (ParseException e) {
            // After a parse failure startTime and endTime are already set, but continuedTime keeps
            // its earlier value.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "CharacterVideo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", inconUrl='" + inconUrl + '\'' +
                ", size=" + size +
                ", createDate='" + createDate + '\'' +
                ", lastOpTime='" + lastOpTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
