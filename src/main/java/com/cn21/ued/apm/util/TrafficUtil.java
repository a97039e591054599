/*
 * Wraps a shared TrafficInfoReceiver to measure traffic over a window: startTrafficMonitor takes
 * the starting snapshot, and stopTrafficMonitor collects the result. The static start flag, set by
 * registerNetworkReceiver, lets only one stop per register return data; later stops get an empty
 * map.
 */
package com.cn21.ued.apm.util;

import android.content.Context;

import com.cn21.ued.apm.service.TrafficInfoReceiver;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取流量
 */

public class TrafficUtil {

    /**
     * 是否收集流量
     */
    private static boolean start = false;

    static TrafficInfoReceiver receiver;

    /**
     * Only sets the start flag and logs the first time; no receiver is registered here.
     */
    public static void registerNetworkReceiver(Context context) {
        if (!start) {
            start = true;
            LogUtil2.logDebug("TrafficUtil", "------> registerReceiver network");
        }
    }

    /**
     * 初始化并记录初始流量
     */
    public static void startTrafficMonitor(Context context) {
        if (receiver == null) {
            receiver = TrafficInfoReceiver.getInstance(context);
        }

        // The flag is set before the snapshot is taken, and the receiver reads it.
        TrafficInfoReceiver.ignoreNextChange = true;
        receiver.updateNetworkSnapshot(context);
        receiver.recordStartTraffic();
    }

    /**
     * 获取流量信息
     */
    public static Map<String, Object> stopTrafficMonitor(Context context) {
        Map<String, Object> data = new HashMap<String, Object>();
        // receiver is assigned only in startTrafficMonitor, so that must have run before a stop
        // that finds start set, or this throws NullPointerException.
        if (start) {
            start = false;
            receiver.markReportTime();
            data = receiver.collectTrafficInfo(context);
            LogUtil2.logDebug("TrafficUtil", "------> unregisterReceiver network");
        }
        return data;
    }
}
