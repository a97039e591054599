/*
 * Collects one block report. create() fills in device, app and memory details, and the chained
 * setters add CPU, stack and timing data. report() then writes everything as key = value text
 * sections and hands the same data to BlockData.enqueue. toString() returns the text written by
 * report(), so it is empty until report() has run. The application context is fetched lazily from
 * ApmManager and kept in a static field.
 */
package com.cn21.ued.apm.collect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cn21.ued.apm.constants.AppInfo2;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.core.ApmManager;
import com.cn21.ued.apm.data.BlockData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public final class ReportRecord {
    /**
     * Static, so once set it is shared by every record.
     */
    static Context appContext = null;
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    private StringBuilder baseBuilder;
    private StringBuilder cpuBuilder;
    private StringBuilder stackBuilder;
    private StringBuilder stackFlatBuilder;
    private StringBuilder timeBuilder;
    public String apiLevel;
    public String channelVersion;
    public String cpuRate;
    public int cpuCore;
    public String deviceModel;
    public String versionName;
    public int versionCode;
    public String netType;
    public String imei;
    public String uid;
    public String freeMemory;
    public String totalMemory;
    public String processName;
    public long timeStart;
    public long timeEnd;
    public long timeCost;
    public long threadTimeCost;
    public ArrayList<String> stackLines;
    public boolean cpuBusy;

    /**
     * The private constructor forces creation through create(). getAppContext() runs here so that
     * appContext is set before create() reads the field directly.
     */
    private ReportRecord() {
        this.apiLevel = "";
        this.imei = "";
        this.versionName = "";
        this.stackLines = new ArrayList<>();
        this.baseBuilder = new StringBuilder();
        this.cpuBuilder = new StringBuilder();
        this.timeBuilder = new StringBuilder();
        this.stackBuilder = new StringBuilder();
        this.stackFlatBuilder = new StringBuilder();
        getAppContext();
    }

    public static ReportRecord create() {
        ReportRecord record = new ReportRecord();

        // The constructor always sets versionName and imei to empty, so both lookups below run on
        // every create().
        if (record.versionName == null || record.versionName.length() == 0) {
            try {
                // Any failure here is logged and leaves versionName empty and versionCode 0.
                PackageInfo packageInfo = getAppContext().getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                record.versionCode = packageInfo.versionCode;
                record.versionName = packageInfo.versionName;
            } catch (Throwable e) {
                Log.e("Block", "newInstance: ", e);
            }
        }

        if (record.imei == null || record.imei.length() == 0) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
                // Any exception from this lookup, including one from a null manager, is logged and
                // replaced by empty_imei. A lookup that returns null without throwing leaves imei
                // null.
                record.imei = telephonyManager.getDeviceId();
            } catch (Exception e) {
                Log.e("Block", "newInstance: ", e);
                record.imei = "empty_imei";
            }
        }

        // Produces text like "2.1 _ beta" for versionName 2.1 and channel beta. apiLevel becomes
        // text like "28 ( 9 ) ".
        record.channelVersion = record.versionName + " _ " + AppInfo2.getAppChannel();
        record.apiLevel = Build.VERSION.SDK_INT + " ( " + Build.VERSION.RELEASE + " ) ";
        record.deviceModel = Build.MODEL;
        // uid prefers the apmid and falls back to imei when apmid is null.
        record.uid = AppInfo2.getApmid() == null ? record.imei : AppInfo2.getApmid();
        record.cpuCore = DeviceStats.getCpuCoreCount();
        record.processName = ProcessNameHelper.getProcessName();
        record.netType = UedApplicaionData.currentPage;
        // Memory figures are kept as strings; BlockData later parses freeMemory back with
        // Double.valueOf.
        record.freeMemory = DeviceStats.getFreeMemory() + "";
        record.totalMemory = DeviceStats.getTotalMemory() + "";
        return record;
    }

    public static Context getAppContext() {
        if (appContext == null) {
            appContext = ApmManager.getInstance().getContext();
        }

        return appContext;
    }

    public ReportRecord setCpuRate(String cpuRate) {
        this.cpuRate = cpuRate;
        return this;
    }

    public ReportRecord setStackLines(ArrayList<String> stackLines) {
        this.stackLines = stackLines;
        return this;
    }

    /**
     * Each duration is end minus start. Wall 1,000 to 1,300 and thread 50 to 120 give timeCost 300
     * and threadTimeCost 70. BlockData drops records above 30,000 and 15,000 respectively.
     */
    public ReportRecord setTimeRange(long timeStart, long timeEnd, long threadTimeStart, long threadTimeEnd) {
        this.timeCost = timeEnd - timeStart;
        this.threadTimeCost = threadTimeEnd - threadTimeStart;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        return this;
    }

    public ReportRecord setCpuBusy(boolean cpuBusy) {
        this.cpuBusy = cpuBusy;
        return this;
    }

    /**
     * Each call appends to builders that are never reset. A second call repeats every section in
     * toString(), doubles the flattened stack, and queues another block.
     */
    public ReportRecord report() {
        this.baseBuilder.append("qualifier").append(" = ").append(this.channelVersion).append("\r\n");
        this.baseBuilder.append("versionName").append(" = ").append(this.versionName).append("\r\n");
        this.baseBuilder.append("versionCode").append(" = ").append(this.versionCode).append("\r\n");

        this.baseBuilder.append("imei").append(" = ").append(this.imei).append("\r\n");
        this.baseBuilder.append("uid").append(" = ").append(this.uid).append("\r\n");
        this.baseBuilder.append("network").append(" = ").append(this.netType).append("\r\n");
        this.baseBuilder.append("model").append(" = ").append(Build.MODEL).append("\r\n");
        this.baseBuilder.append("apilevel").append(" = ").append(this.apiLevel).append("\r\n");
        this.baseBuilder.append("cpuCore").append(" = ").append(this.cpuCore).append("\r\n");
        this.baseBuilder.append("processName").append(" = ").append(this.processName).append("\r\n");
        this.baseBuilder.append("freeMemory").append(" = ").append(this.freeMemory).append("\r\n");
        this.baseBuilder.append("totalMemory").append(" = ").append(this.totalMemory).append("\r\n");
        this.timeBuilder.append("timecost").append(" = ").append(this.timeCost).append("\r\n");
        this.timeBuilder.append("threadtimecost").append(" = ").append(this.threadTimeCost).append("\r\n");
        this.timeBuilder.append("timestart").append(" = ").append(this.timeStart).append("\r\n");
        this.timeBuilder.append("timeend").append(" = ").append(this.timeEnd).append("\r\n");
        this.cpuBuilder.append("cpubusy").append(" = ").append(this.cpuBusy).append("\r\n");
        this.cpuBuilder.append("cpurate").append(" = ").append(this.cpuRate).append("\r\n");
        // stackText keeps one line per frame with CRLF endings for the readable section.
        // stackFlatBuilder instead joins the lines with no separator, after turning each CRLF into
        // the [apmdnt] marker and deleting any remaining newlines. For example, "a\r\nb\n" becomes
        // "a[apmdnt]b".
        if (this.stackLines != null && !this.stackLines.isEmpty()) {
            StringBuilder stackText = new StringBuilder();
            Iterator<String> iterator = this.stackLines.iterator();

            while (iterator.hasNext()) {
                String line = iterator.next();
                stackText.append(line);
                stackText.append("\r\n");
                stackFlatBuilder.append(line.replaceAll("\\r\\n", "[apmdnt]").replaceAll("\\n", ""));
            }

            this.stackBuilder.append("stack").append(" = ").append(stackText.toString()).append("\r\n");
        }

        // Any exception, including one from a null cpuRate or a non-numeric freeMemory, is
        // swallowed. In that case the text sections are still built, but no block is queued.
        try {
            // cpuBusy is sent as 1 or 0, and cpuRate is flattened the same way as the stack lines.
            BlockData.enqueue(System.currentTimeMillis(),
                    cpuCore,
                    processName,
                    freeMemory,
                    totalMemory,
                    timeCost,
                    threadTimeCost,
                    timeStart,
                    timeEnd,
                    cpuBusy ? 1 : 0,
                    cpuRate.replaceAll("\\r\\n", "[apmdnt]").replaceAll("\\n", ""),
                    stackFlatBuilder.toString());
        } catch (Exception e) {
        }

        return this;
    }

    @Override
    public String toString() {
        // Sections are joined in base, time, CPU, stack order. The leading empty string makes the
        // + operator concatenate the StringBuilders as strings.
        return "" + this.baseBuilder + this.timeBuilder + this.cpuBuilder + this.stackBuilder;
    }
}
