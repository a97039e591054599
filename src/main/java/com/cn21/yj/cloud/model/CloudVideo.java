/*
 * Data holder for one recorded video segment, sortable newest-first by start time. setTimeDigital
 * parses a pair of yyyyMMddHHmmss timestamps into the start key that compareTo uses, plus day
 * numbers, clock-time strings and a duration label, so it must run before videos are sorted.
 * time2Second converts HH:mm:ss text to seconds. isAlarm tells alarm videos apart by their type
 * text.
 */
package com.cn21.yj.cloud.model;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 人员类型的video
 */
public class CloudVideo extends BaseVideo implements Comparable<CloudVideo> {

    public static final int TIME_UNIT = 60;

    public String filename;

    public String fileId;

    //缩略图downloadUrl
    public String downloadUrl;

    //活体封面url
    public String iconUrl;

    public boolean isFromLastDay;

    //视频播放开始时间
    public String startTime;

    //视频播放结束时间
    public String endTime;

    public String continuedTime;

    public long size;

    public Date startDate;

    public Date endDate;

    /**
     * Six-digit HHmmss of the start, set by setTimeDigital and compared as a number when sorting.
     */
    public String start;

    /**
     * yyyyMMdd of the start as an int, for example 20180906.
     */
    public int startDay;

    public int endDay;

    public int startSecond;

    public int endSecond;

    public boolean isAlarm;

    public String people;//人员信息,多个人名间用逗号隔开   或者车牌类型


    /**
     * 降序排列
     */
    @Override
    public int compareTo(CloudVideo other) {
        // Returned only when either start is missing or not numeric, which places this video after
        // the other one.
        int result = 1;
        try {
            // Subtracting this start from the other's gives descending order: 090814 against
            // 090914 gives 100, so the later video comes first. Only the time of day is compared,
            // so segments from different days with the same clock time compare equal.
            return Integer.valueOf(other.start) - Integer.valueOf(start);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * 是否是告警视频
     */
    public boolean isAlarm(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // A case-sensitive substring match, so any type text containing ALARM counts.
        return type.contains("ALARM") ? true : false;
    }


    /**
     * @param start 20180906090814
     * @param end   20180906090914
     */
    public void setTimeDigital(String start, String end) {
        // Characters 8 to 13 form the HHmmss key; the text needs at least 14 characters, or
        // substring throws.
        this.start = start.substring(8, 8 + 6);
        startDay = Integer.parseInt(start.substring(0, 8));
        endDay = Integer.parseInt(end.substring(0, 8));
        startTime = start.substring(8, 10) + ":" + start.substring(10, 12) + ":" + start.substring(12, 14);
        endTime = end.substring(8, 10) + ":" + end.substring(10, 12) + ":" + end.substring(12, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date start_time = null;
        Date end_time = null;
        try {
            start_time = format.parse(start);
            end_time = format.parse(end);
            long longTime = (end_time.getTime() - start_time.getTime()) / 1000;
            // Same padding as for MM:SS: 3599 seconds gives "59:59", and an hour stays in minutes,
            // so 3600 gives "60:00".
            if (longTime > TIME_UNIT) {
                //超过解一分钟
                continuedTime = (longTime / TIME_UNIT > 9 ? "" : 0) + "" + (longTime / TIME_UNIT) + ":" + (longTime % TIME_UNIT > 9 ? "" : 0) + "" + (longTime % TIME_UNIT);
            } else if (longTime == TIME_UNIT) {
                //等于解一分钟
                continuedTime = "01:00";
            } else {
                //7，5，0，2等时长
                continuedTime = "00:" + (longTime > 9 ? "" : 0) + "" + (longTime);
            }
        } catch (ParseException e) {
            // After a parse failure the fields set above keep their new values, and continuedTime
            // is left as it was.
            e.printStackTrace();
        }
    }


    /**
     * @param time 00:07:58
     */
    public int time2Second(String time) {
        // Expects the HH:mm:ss form. Empty or shorter text gives 0, and non-digits at the fixed
        // positions throw NumberFormatException.
        if (TextUtils.isEmpty(time) || time.length() < 8) {
            return 0;
        }
        int hours = Integer.parseInt(time.substring(0, 2));
        int mins = Integer.parseInt(time.substring(3, 5));
        int seconds = Integer.parseInt(time.substring(6, 8));
        // For example, 00:07:58 gives 0*3600 + 7*60 + 58 = 478.
        return hours * 3600 + mins * 60 + seconds;
    }


    @Override
    public String toString() {
        return "CloudVideo{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", continuedTime='" + continuedTime + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
