/*
 * Builds one Behavior.BehaviorInfo protobuf from the static fields of UedApplicaionData and a live
 * memory and CPU sample, then appends it to UedApplicaionData.behaviorQueue. Each field is set
 * only when its source is positive or non-blank, so missing data leaves the protobuf default in
 * place. Fields are paired exactly as written, for example networkType into battery and appVersion
 * into pageMark, not by matching names.
 */
package com.cn21.ued.apm.data;

import android.content.Context;
import android.os.Process;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.pbmodel.data.Behavior;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.logging.LogUtil2;
import com.cn21.ued.apm.util.device.CpuMonitor;
import com.cn21.ued.apm.util.device.MemoryUtils;

/**
 * queue 保存 behavior
 */
public class BehaviorData {

    private static String TAG = "BehaviorData";

    /**
     * Reads shared state without a lock. Unlike the other enqueue methods, it queues a record even
     * when deviceId is blank.
     */
    public static void enqueue(Context context) {
        Behavior.BehaviorInfo.Builder behaviorInfo = Behavior.BehaviorInfo.newBuilder();

        if (UedApplicaionData.networkType > 0) {
            behaviorInfo.setBattery(UedApplicaionData.networkType);
        }

        // Enter and leave times are kept only when the leave time is 1 ms to just under 24 hours
        // (86,400,000 ms) after the enter time. For example, trace 1,000 and upload 61,000 give a
        // 60,000 ms gap, so both are set.
        if ((UedApplicaionData.lastUploadTime - UedApplicaionData.lastTraceTime < 1000*60*60*24) && (UedApplicaionData.lastUploadTime - UedApplicaionData.lastTraceTime) > 0) {
            if (UedApplicaionData.lastTraceTime > 0) {
                behaviorInfo.setEnterTime(UedApplicaionData.lastTraceTime);
            }
            if (UedApplicaionData.lastUploadTime > 0) {
                behaviorInfo.setLeaveTime(UedApplicaionData.lastUploadTime);
            }
        }

        // Load times are kept only for a positive gap under 10,000 ms. Begin 5,000 and end 17,000
        // differ by 12,000, so both are dropped.
        if ((UedApplicaionData.end_time - UedApplicaionData.begin_time) < 1000*10 && (UedApplicaionData.end_time - UedApplicaionData.begin_time) > 0) {
            if (UedApplicaionData.begin_time > 0) {
                behaviorInfo.setBeginLoadTime(UedApplicaionData.begin_time);
            }
            if (UedApplicaionData.end_time > 0) {
                behaviorInfo.setEndLoadTmie(UedApplicaionData.end_time);
            }
        }

        // Operation time is the raw device clock, with none of the addServerDelta adjustment used
        // by the other enqueue methods.
        long operaTime = System.currentTimeMillis();
        behaviorInfo.setOperaTime(operaTime);

        if (!ApmUtils.isBlank(UedApplicaionData.appVersion)) {
            behaviorInfo.setPageMark(UedApplicaionData.appVersion);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.appChannel)) {
            behaviorInfo.setPageName(UedApplicaionData.appChannel);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.osVersion)) {
            behaviorInfo.setPrePageMark(UedApplicaionData.osVersion);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.brandName)) {
            behaviorInfo.setPrePageName(UedApplicaionData.brandName);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.deviceId)) {
            behaviorInfo.setSid(UedApplicaionData.deviceId);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.currentPage)) {
            behaviorInfo.setNetType(UedApplicaionData.currentPage);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.lastPage)) {
            behaviorInfo.setUserID(UedApplicaionData.lastPage);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.traceId)) {
            behaviorInfo.setTagXY(UedApplicaionData.traceId);
        }

        // This process's pid feeds both the process-memory lookup and the CpuMonitor.
        int pid = Process.myPid();

        //空闲内存
        long fm = MemoryUtils.getFreeMemory(context);
        if (fm > 0) {
            behaviorInfo.setFreeMemory(fm);
        }

        //该应用占用内存
        long memory = MemoryUtils.getProcessMemory(pid, context);
        if (memory > 0) {
            behaviorInfo.setProcessMemory(memory);
        }

        //CPU占用率
        CpuMonitor cpuMonitor = new CpuMonitor(context, pid);
        cpuMonitor.update();
        double cpu = Double.valueOf(cpuMonitor.getProcessUsage());
        double CPU = Double.valueOf(cpuMonitor.getSystemUsage());

        // Only positive readings are stored, so a zero or negative sample leaves the CPU fields
        // unset.
        if (cpu > 0) {
            behaviorInfo.setProcessCPU(cpu);
        }
        if (CPU > 0) {
            behaviorInfo.setTotalCPU(CPU);
        }


        // The add and the size read happen under the queue's own monitor, which pairs them with
        // any other code that locks the same queue object.
        synchronized (UedApplicaionData.behaviorQueue) {
            UedApplicaionData.behaviorQueue.add(behaviorInfo.build());
            LogUtil2.logWarn("Queue", "------> Queue 插入一条 behavior :" + UedApplicaionData.behaviorQueue.size());
        }

    }
}
