/*
 * Turns one block record's timings, stack, CPU and memory values into a
 * BlockCanary.BlockCanaryInfo protobuf and appends it to UedApplicaionData.blockQueue. Records are
 * dropped early when deviceId is blank or when a duration is over its limit. Timestamps pass
 * through ApmUtils.addServerDelta, and free-text fields through ApmUtils.cleanString, before they
 * are stored.
 */
package com.cn21.ued.apm.data;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.pbmodel.data.BlockCanary;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.logging.LogUtil2;

/**
 * queue 存储 block 信息
 */
public class BlockData {

    private static String TAG = "BlockData";

    public static void enqueue(long operaTime, int cpuCore,String processName,
                               String freeMemory,String totalMemory, long timeCost,long threadTimeCost,
                               long timeStart,long timeEnd,int cpuBusy,String cpuRate,String stack) {
        if (ApmUtils.isBlank(UedApplicaionData.deviceId)) {
            // 如果session为空，则直接返回
            LogUtil2.logWarn(TAG,"------> session为空，BlockData 加入队列失效 ！");
            return;
        }

        // Records with more than 30,000 ms of wall time or 15,000 ms of thread time are discarded.
        // This cap also keeps the positive side of both values within int range for the parseInt
        // conversions below.
        if (timeCost > 1000 * 30 || threadTimeCost > 1000 * 15) {
            return;
        }

        BlockCanary.BlockCanaryInfo.Builder blockCanaryInfo = BlockCanary.BlockCanaryInfo.newBuilder();

        // networkType is stored in the battery field, as in BehaviorData.
        if (UedApplicaionData.networkType > 0) {
            blockCanaryInfo.setBattery(UedApplicaionData.networkType);
        }

        //cpu核数
        blockCanaryInfo.setCpuCore(cpuCore);

        //线程时间
        blockCanaryInfo.setThreadTimeCost(Integer.parseInt(String.valueOf(threadTimeCost)));

        //cpuBusy 0,1
        blockCanaryInfo.setCpuBusy(cpuBusy);

        // 时间
        blockCanaryInfo.setTimeCost(Integer.parseInt(String.valueOf(timeCost)));

        // An operaTime of zero or less is left unset.
        if (operaTime > 0) {
            blockCanaryInfo.setOperaTime(ApmUtils.addServerDelta(operaTime));
        }

        // Start and end are stored only when end is strictly after start, so equal times store
        // neither.
        if ((timeEnd - timeStart) > 0) {
            if (timeStart > 0) {
                blockCanaryInfo.setTimeStart(ApmUtils.addServerDelta(timeStart));
            }
            if (timeEnd > 0) {
                blockCanaryInfo.setTimeEnd(ApmUtils.addServerDelta(timeEnd));
            }
        }

        //空闲内存
        blockCanaryInfo.setFreeMemory(Double.valueOf(freeMemory));

        // cpuRate is passed through cleanString before it is set.
        if (!ApmUtils.isBlank(cpuRate)) {
            cpuRate = ApmUtils.cleanString(cpuRate, "");
            blockCanaryInfo.setCpuRate(cpuRate);
        }
        if (!ApmUtils.isBlank(cpuRate)) {
            blockCanaryInfo.setCpuRate(cpuRate);
        }


        //堆栈
        if (!ApmUtils.isBlank(stack)) {
            // Stacks longer than 30,000 characters are cut to their first 30,000 before cleaning.
            if (stack.length() > 30000) {
                stack = stack.substring(0, 30000);
            }
            stack = ApmUtils.cleanString(stack, "");
        }

        // Checked again after cleaning, so a stack that cleaning leaves blank is not set.
        if (!ApmUtils.isBlank(stack)) {
            blockCanaryInfo.setStack(stack);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.deviceId)) {
            blockCanaryInfo.setSid(UedApplicaionData.deviceId);
        }

        if (!ApmUtils.isBlank(processName)) {
            processName = ApmUtils.cleanString(processName, "");
        }
        if (!ApmUtils.isBlank(processName)) {
            blockCanaryInfo.setProcessName(processName);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.currentPage)) {
            blockCanaryInfo.setNetType(UedApplicaionData.currentPage);
        }

        if (!ApmUtils.isBlank(UedApplicaionData.lastPage)) {
            blockCanaryInfo.setUserID(UedApplicaionData.lastPage);
        }

        // The add and the logged size are read under the queue's monitor, shared with any other
        // code that locks this queue.
        synchronized (UedApplicaionData.blockQueue) {
            UedApplicaionData.blockQueue.add(blockCanaryInfo.build());
            LogUtil2.logWarn("Queue", "------> Queue 插入一条 block:" + UedApplicaionData.blockQueue.size());
        }
    }
}
