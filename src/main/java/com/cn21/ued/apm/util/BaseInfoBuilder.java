/*
 * Builds the newline-separated basic report block from build info, memory figures, network type,
 * location and the current activity and fragment, reading the shared context from
 * UedApplicaionData.appContext. Each value goes through ApmUtils.cleanString with "-" as its
 * second argument. combineInfo then appends a second block after it.
 */
package com.cn21.ued.apm.util;

import android.os.Build;
import android.os.Process;

import com.cn21.ued.apm.constants.AppInfo2;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.util.device.MemoryUtils;

public class BaseInfoBuilder {
    /**
     * Output lines in order: app key, device model, OS release, current page, "process
     * memory,total memory,network type", "longitude,latitude", current activity, current fragment;
     * the last line has no trailing newline.
     */
    public static String buildBasicInfo(String appKey) {
        String basic_info;
        // On any exception the partial buffer is discarded and a fixed failure message is returned
        // instead.
        try {
            int pid = Process.myPid();
            long total_mem = MemoryUtils.getTotalMemory(UedApplicaionData.appContext);
            long avai_mem = MemoryUtils.getProcessMemory(pid, UedApplicaionData.appContext);
            StringBuffer buffer = new StringBuffer();
            buffer.append(ApmUtils.cleanString(appKey, "-")).append("\n");
            buffer.append(ApmUtils.cleanString(Build.MODEL, "-")).append("\n");
            buffer.append(ApmUtils.cleanString(Build.VERSION.RELEASE, "-")).append("\n");
            buffer.append(ApmUtils.cleanString(UedApplicaionData.currentPage, "-")).append("\n");
            buffer.append(ApmUtils.cleanString(avai_mem + "", "-")).append(",").append(ApmUtils.cleanString(total_mem + "", "-")).append(",").append(ApmUtils.cleanString(UedApplicaionData.networkType + "", "-")).append("\n");
            // A value of -1.0 on either coordinate is treated as no location and writes "-,-",
            // which keeps the line count unchanged.
            if (AppInfo2.getLongitude() != -1.0d && AppInfo2.getLatitude() != -1.0d) {
                buffer.append(ApmUtils.cleanString(AppInfo2.getLongitude() + "", "-")).append(",").append(ApmUtils.cleanString(AppInfo2.getLatitude() + "", "-")).append("\n");
            } else {
                buffer.append("-").append(",").append("-").append("\n");
            }
            buffer.append(ApmUtils.cleanString(LifecycleTracker.getCurrentActivity(UedApplicaionData.appContext), "-")).append("\n");
            buffer.append(ApmUtils.cleanString(LifecycleTracker.getCurrentFragment(UedApplicaionData.appContext), "-"));
            basic_info = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            basic_info = "获取基本信息失败";
        }
        return basic_info;
    }

    /**
     * The result is basic_info, a newline, then cdn_info, each passed through cleanString.
     */
    public static String combineInfo(String basic_info, String cdn_info) {
        StringBuffer buffer = new StringBuffer();
        return buffer.append(ApmUtils.cleanString(basic_info, "-")).append("\n").append(ApmUtils.cleanString(cdn_info, "-")).toString();
    }
}
