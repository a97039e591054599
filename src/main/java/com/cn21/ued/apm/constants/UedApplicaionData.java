/*
 * Holds the SDK's shared global state as public static flags, counters and timestamps that other
 * SDK code reads and writes directly. It also holds in-memory queues of behaviour, block, HTTP,
 * custom-event, network, traffic and diagnosis records waiting for upload. The fields use no
 * locking, so callers have to coordinate access themselves. Page tracking is the one part with
 * logic: setCurrentPage updates the current page and then notifies the listeners registered
 * through addListener, in the order they were added.
 */
package com.cn21.ued.apm.constants;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.ued.apm.listener.ResultListener;
import com.cn21.ued.apm.pbmodel.data.Behavior;
import com.cn21.ued.apm.pbmodel.data.BlockCanary;
import com.cn21.ued.apm.pbmodel.data.CustomEvent;
import com.cn21.ued.apm.pbmodel.data.HttpRecord;
import com.cn21.ued.apm.pbmodel.data.NetDiagnose;
import com.cn21.ued.apm.pbmodel.data.Network;
import com.cn21.ued.apm.pbmodel.data.UserTraffic;
import com.cn21.ued.apm.upload.ReportConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

public class UedApplicaionData {

    public static boolean foreground = false;

    /**
     * 正在请求session
     */
    public static boolean uploading = false;

    public static boolean autoUpload = true;

    /**
     * 应用是否为debuggable（debug模式）
     */
    public static boolean sampling = false;

    /**
     * 上传是否在执行
     */
    public static boolean reporting = false;

    /**
     * APM平台SDK是否被初始化
     */
    public static boolean initialized = false;

    public static int sessionIndex = 0;

    /**
     * 是否第一次使用
     */
    public static boolean firstLaunch = false;

    /**
     * 是否启动App监控
     */
    public static boolean enabled = true;

    public static ReportConfig configManager = null;

    public static boolean screenshotEnabled = false;

    public static String key = null;

    /**
     * AppInfo2.setAppKey keeps this equal to AppInfo2's key. Assigning it here directly does not
     * update AppInfo2.
     */
    public static String appKey = null;

    /**
     * 上传所用代理的主机，null为不用代理
     */
    public static String appId = null;

    /**
     * 上传所用代理的端口，-1为不用代理
     */
    public static int networkStatus = -1;

    /**
     * 电池电量（百分比）
     */
    public static int networkType = -1;

    /**
     * 网络类型（WIFI、NO_NET等），改变时通知页面监听者
     */
    public static String currentPage = null;

    /**
     * 用户的userID
     */
    public static String lastPage = null;

    /**
     * 服务器下发的sessionId
     */
    public static String deviceId = null;

    /**
     * 当前页面的pageMark（类名）
     */
    public static String appVersion = null;

    /**
     * 当前页面的名称（别名）
     */
    public static String appChannel = null;

    /**
     * 上一页面的pageMark
     */
    public static String osVersion = null;

    /**
     * 上一页面的名称
     */
    public static String brandName = null;

    /**
     * 进入（onResume）当前页面的时间
     */
    public static long lastTraceTime = -1;

    /**
     * 离开（onPause）当前页面的时间
     */
    public static long lastUploadTime = -1;

    /**
     * 应用进入后台的时间
     */
    public static long last_trace = -1;

    public static long loadStartTime = 0;

    public static long loadEndTime = 0;

    public static Long begin_time = -1L;

    public static long pageEnterTime = -1;

    public static long pageLeaveTime = -1;

    public static long sessionStartTime = -1;

    public static Long end_time = -1L;

    public static boolean inBackground = false;

    public static String traceId = null;

    /**
     * App的启动时间
     */
    public static Long startTime;

    /**
     * App的停止时间
     */
    public static Long stopTime;

    /**
     * 是否开启崩溃捕获
     */
    public static boolean crashReporting = true;

    //最后一次捕获到崩溃的时间
    public static long crashTime = -1;

    /**
     * 服务器下发的上传策略：0 仅WIFI下上传，4 任意网络上传
     */
    public static int batteryLevel = -1;

    public static Context appContext = null;

    public static int pendingCount = 0;

    public static boolean blockDetected = false;

    public static boolean httpEnabled = false;
    public static boolean customEventEnabled = false;
    public static boolean networkEnabled = false;

    public static boolean trafficEnabled = false;

    public static boolean diagnoseEnabled = false;

    public static long totalTraffic = 0L;

    /**
     * Each queue is a LinkedList with no size limit, so records build up until something polls
     * them off.
     */
    public static Queue<Behavior.BehaviorInfo> behaviorQueue = new LinkedList<Behavior.BehaviorInfo>();

    public static Queue<BlockCanary.BlockCanaryInfo> blockQueue = new LinkedList<BlockCanary.BlockCanaryInfo>();

    public static Queue<HttpRecord.HttpRecordInfo> httpQueue = new LinkedList<HttpRecord.HttpRecordInfo>();

    public static Queue<CustomEvent.CustomEventInfo> customEventQueue = new LinkedList<CustomEvent.CustomEventInfo>();

    public static Queue<Network.NetworkInfo> networkQueue = new LinkedList<Network.NetworkInfo>();

    public static Queue<UserTraffic.UserTrafficInfo> trafficQueue = new LinkedList<UserTraffic.UserTrafficInfo>();

    public static Queue<NetDiagnose.NetDiagnoseInfo> diagnoseQueue = new LinkedList<NetDiagnose.NetDiagnoseInfo>();

    public static boolean uploadRunning = false;

    /**
     * 计时器集合
     */
    public static Map<String, Long> timerMap = new HashMap<String, Long>();

    /**
     * A Stack of page names, so peek and pop return the most recently pushed page.
     */
    public static Stack<String> pageStack = new Stack<String>();

    public static Queue<String> pendingPages = new LinkedList<String>();

    /**
     * 操作路径，崩溃时随异常上报
     */
    public static StringBuilder logBuffer = new StringBuilder();

    /**
     * SDK已停止，不再请求session
     */
    public static boolean stopped = false;

    public static boolean isActive = false;

    /**
     * 已因-3重新请求过session
     */
    public static boolean isResession = false;

    public static boolean screenshotDisabled = false;

    /**
     * 标记对整个SDK采集数据的开启与关闭
     */
    public static boolean sdkOpen = true;

    public static int dataUploadMode = 0;

    /**
     * Returns null until setStartTime runs, because startTime is a boxed Long with no initializer.
     * Unboxing the result before then throws NullPointerException.
     */
    public static Long getStartTime() {
        return startTime;
    }

    /**
     * Like getStartTime, this returns null until setStopTime is called.
     */
    public static Long getStopTime() {
        return stopTime;
    }

    public static void setStartTime(Long startTime) {
        UedApplicaionData.startTime = startTime;
    }

    public static void setStopTime(Long stopTime) {
        UedApplicaionData.stopTime = stopTime;
    }

    /**
     * TextUtils.equals treats two nulls as equal and accepts a null old value. Listeners fire only
     * on a real change, and each receives the old and new values. For example, if the current page
     * is "A", a call with "B" stores "B" and calls onEvent("A", "B") on every listener; a second
     * call with "B" does nothing. Listeners run synchronously on the caller's thread. A listener
     * that adds or removes a listener inside onEvent changes the list during the loop and causes
     * ConcurrentModificationException.
     */
    public static void setCurrentPage(String currentPage) {
        String oldValue = UedApplicaionData.currentPage;
        if (!TextUtils.equals(oldValue, currentPage)){
            UedApplicaionData.currentPage = currentPage;
            if (!pageListeners.isEmpty()){
                for (ResultListener listener : pageListeners){
                    listener.onEvent(oldValue, currentPage);
                }
            }
        }
    }

    /**
     * Assigns only when the value differs, and unlike setCurrentPage it notifies nobody, so the
     * result is the same as a plain assignment.
     */
    public static void setNetworkType(int networkTypeNew) {
        if (networkType != networkTypeNew) {
            networkType = networkTypeNew;
        }
    }

    /**
     * Although it is declared after the methods that use it, this static initializer runs during
     * class initialization, before any of those static methods can be called.
     */
    private static ArrayList<ResultListener> pageListeners = new ArrayList<ResultListener>();

    /**
     * Ignores null and any listener already present by equals, so registering the same listener
     * twice still gives one callback per page change.
     */
    public static void addListener(ResultListener listener) {
        if (listener != null && !pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    /**
     * Removes one matching entry; null or an unregistered listener is ignored without error.
     */
    public static void removeListener(ResultListener listener) {
        if (listener != null && pageListeners.contains(listener)) {
            pageListeners.remove(listener);
        }
    }
}
