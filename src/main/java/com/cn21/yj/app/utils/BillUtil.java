package com.cn21.yj.app.utils;

import android.text.TextUtils;

import com.cn21.yj.cloud.model.CloudServiceBill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts about cloud service bills and doorbell rings.
 */
public class BillUtil {

    /**
     * "<package name>（<from> 至 <to>）", the dates cut to the day; without dates only the name.
     */
    public static String getBillDesc(CloudServiceBill bill) {
        String name = bill.crmPackageName == null ? "" : bill.crmPackageName;
        if (TextUtils.isEmpty(bill.startTime) || TextUtils.isEmpty(bill.endTime)) {
            return name;
        }
        return name + "（" + day(bill.startTime) + " 至 " + day(bill.endTime) + "）";
    }

    private static String day(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /**
     * The ring time of a doorbell message ("yyyy-MM-dd HH:mm:ss") as "HH:mm", or "MM-dd HH:mm" when
     * it was not today; null when the text is no such time.
     */
    public static String parseBellTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text.trim());
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            return new SimpleDateFormat(day.equals(today) ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
