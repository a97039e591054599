/*
 * Builds one UserTraffic.UserTrafficInfo message from a list of PerfStats records and appends it
 * to UedApplicaionData.trafficQueue. Each record becomes an AppTraffic.AppTrafficInfo whose fields
 * are copied from the record's getters, skipping values equal to -1 and blank strings. The
 * per-record messages are then gathered under one user-level message that also carries the time
 * range, device id and last page. As in the network path, nothing happens while deviceId is blank.
 */
package com.cn21.ued.apm.data;

import android.content.Context;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.model.PerfStats;
import com.cn21.ued.apm.pbmodel.data.AppTraffic;
import com.cn21.ued.apm.pbmodel.data.UserTraffic;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrafficData {

    private static String TAG = "TrafficData";

    public static void enqueueTraffic(Context context, Long trafficTime,
                                      Long startTime, Long endTime, List<PerfStats> recodes) {
        // This check runs first, so with a blank deviceId recodes is never iterated and no message
        // is queued.
        if (ApmUtils.isBlank(UedApplicaionData.deviceId)) {
            LogUtil2.logWarn(TAG, "------> session为空，TrafficData 加入队列失效 ！");
            return;
        }

        PerfStats traffic;

        List<AppTraffic.AppTrafficInfo> appTraffics = new ArrayList<>();
        // An empty recodes list yields no AppTrafficInfo entries. A UserTrafficInfo carrying only
        // its time and id fields is still built and queued.
        for (Iterator<PerfStats> iterator = recodes.iterator(); iterator
                .hasNext(); ) {
            traffic = iterator.next();
            AppTraffic.AppTrafficInfo.Builder appTrafficBuilder = AppTraffic.AppTrafficInfo
                    .newBuilder();

            // 以下是映射关系
            if (-1 != traffic.getMinDelay()) {
                // Each PerfStats getter is copied into the field this block pairs it with, for
                // example getMinDelay into wifiUp and getTotalBytes into totalUp. The pairing
                // exists only in these lines, so editing one of them moves a value into a
                // different message field.
                appTrafficBuilder.setWifiUp(traffic.getMinDelay());
            }

            if (-1 != traffic.getMaxDelay()) {
                appTrafficBuilder.setWifiDown(traffic.getMaxDelay());
            }

            if (-1 != traffic.getMaxLatency()) {
                appTrafficBuilder.setUp4G(traffic.getMaxLatency());
            }

            if (-1 != traffic.getAvgLatency()) {
                appTrafficBuilder.setDown4G(traffic.getAvgLatency());
            }

            if (-1 != traffic.getFailCount()) {
                appTrafficBuilder.setUp3G(traffic.getFailCount());
            }


            if (-1 != traffic.getMinLatency()) {
                appTrafficBuilder.setDown3G(traffic.getMinLatency());
            }

            if (-1 != traffic.getTotalCount()) {
                appTrafficBuilder.setUp2G(traffic.getTotalCount());
            }

            if (-1 != traffic.getSuccessCount()) {
                appTrafficBuilder.setDown2G(traffic.getSuccessCount());
            }

            if (-1 != traffic.getTotalBytes()) {
                appTrafficBuilder.setTotalUp(traffic.getTotalBytes());
            }

            if (-1 != traffic.getPacketCount()) {
                appTrafficBuilder.setTotalDown(traffic.getPacketCount());
            }

            // 上下行速率列表
            if (traffic.getDelayValues() != null) {
                // The up and down speed lists are appended whole from the delay and latency value
                // lists. They are skipped only when the getter returns null, and an empty list
                // adds nothing.
                appTrafficBuilder.addAllNetUpSpeed(traffic.getDelayValues());
            }
            if (traffic.getLatencyValues() != null) {
                appTrafficBuilder.addAllNetDownSpeed(traffic.getLatencyValues());
            }

            if ((!ApmUtils.isBlank(traffic.getUrl()))) {
                appTrafficBuilder.setPackageName(traffic.getUrl());
            }


            // The method name is cleaned with ApmUtils.cleanString and tested for blankness again
            // afterwards, so a name that is blank after cleaning is left unset.
            String name = traffic.getMethod();

            if (!ApmUtils.isBlank(name)) {
                name = ApmUtils.cleanString(name, "");
            }

            if (!ApmUtils.isBlank(name)) {
                appTrafficBuilder.setAppName(name);
            }

            // 保存到一个List里
            appTraffics.add(appTrafficBuilder.build());
        }

        UserTraffic.UserTrafficInfo.Builder userTrafficBuilder = UserTraffic.UserTrafficInfo
                .newBuilder();

        // 装载appTraffic列表
        if (appTraffics != null && appTraffics.size() > 0) {
            userTrafficBuilder.addAllAppTraffic(appTraffics);

        }

        // startTime, endTime and trafficTime are boxed Longs that the comparison with -1 unboxes,
        // so a null argument throws NullPointerException. A value of -1 leaves its field unset,
        // and any other value goes through ApmUtils.addServerDelta.
        if (-1 != startTime) {
            userTrafficBuilder.setStartTime(ApmUtils.addServerDelta(startTime));
        }

        if (-1 != endTime) {
            userTrafficBuilder.setEndTime(ApmUtils.addServerDelta(endTime));
        }

        if (-1 != trafficTime) {
            userTrafficBuilder.setOperaTime(ApmUtils.addServerDelta(trafficTime));
        }
        // Unlike NetworkData, sid here is taken from UedApplicaionData.deviceId, which was
        // non-blank when the opening check ran.
        if ((!ApmUtils.isBlank(UedApplicaionData.deviceId))) {
            userTrafficBuilder.setSid(UedApplicaionData.deviceId);
        }

        if ((!ApmUtils.isBlank(UedApplicaionData.lastPage))) {
            userTrafficBuilder.setUserID(UedApplicaionData.lastPage);
        }

        // 插入队列
        synchronized (UedApplicaionData.trafficQueue) {
            // Appending under the queue's monitor keeps the add and the logged size together for
            // any other code that locks the same queue.
            UedApplicaionData.trafficQueue.add(userTrafficBuilder.build());

            LogUtil2.logWarn("Queue",
                    "------> Queue 插入一条 traffic:" + UedApplicaionData.trafficQueue.size());

        }
    }

}
