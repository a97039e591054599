/*
 * Static entry point of an Android monitoring SDK that ties app lifecycle hooks to a background
 * DataUploader thread through shared static fields in UedApplicaionData. startUXAgent runs its
 * setup once per main process: it starts the uploader, registers network, traffic, battery and
 * home-key receivers, starts a session, sets up the crash handler and activity monitor, and
 * subscribes netStateListener to network changes. The onResume, onPause, onStop, onHomeKeyDown and
 * dispatchTouchEvent hooks track foreground state, page timing and tap coordinates, and queue
 * behaviour data on each pause. Custom events are timed through UedApplicaionData.timerMap and
 * queued with CustomEventData, while release and releaseReceiver tear the thread and receivers
 * down.
 */
package com.cn21.ued.apm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cn21.ued.apm.constants.AppInfo2;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.data.BehaviorData;
import com.cn21.ued.apm.data.CustomEventData;
import com.cn21.ued.apm.listener.ResultListener;
import com.cn21.ued.apm.monitor.ActivityMonitor;
import com.cn21.ued.apm.receive.BatteryReceiver;
import com.cn21.ued.apm.receive.HomeRecevier;
import com.cn21.ued.apm.receive.NetWorkStateReceiver;
import com.cn21.ued.apm.service.TrafficInfoReceiver;
import com.cn21.ued.apm.session.SessionStarter;
import com.cn21.ued.apm.session.StartCallback;
import com.cn21.ued.apm.upload.DataUploader;
import com.cn21.ued.apm.util.access.UserInfoStore;
import com.cn21.ued.apm.util.crash.CrashHandler;
import com.cn21.ued.apm.util.db.dao.SqliteDao;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UxAgent {

    private static final String TAG = "uxSDK";

    /**
     * Package-private and shared by the network listener, startUXAgent, onResume and release; a
     * Thread cannot be restarted, so a null or TERMINATED instance is replaced with a new
     * DataUploader rather than started again.
     */
    static DataUploader dataThread;
    private static TrafficInfoReceiver trafficReceiver;
    // Minimum time in the background before a resume counts as returning to the foreground
    private static long sessionTimeout = 30000L;
    private static NetWorkStateReceiver networkReceiver = null;
    private static BatteryReceiver batteryReceiver = null;
    private static HomeRecevier homeReceiver = null;

    // When the network becomes usable without a session, restarts the upload thread and requests a session
    private static ResultListener netStateListener = new ResultListener() {
        @Override
        public void onEvent(String oldNet, String currentNet) {
            // Acts only on a transition from an unusable state to a usable one, for example
            // "NO_NET" to "WIFI"; a change between two usable states does nothing.
            if (!isNetworkUsable(oldNet) && isNetworkUsable(currentNet)) {
                if (UedApplicaionData.appContext != null && UedApplicaionData.initialized) {
                    // Recovery runs only while no deviceId has been obtained; once it is set,
                    // network changes leave the uploader alone.
                    if(ApmUtils.isBlank(UedApplicaionData.deviceId)) {
                        if (dataThread == null || dataThread.getState() == Thread.State.TERMINATED) {
                            LogUtil2.logWarn(TAG, "------> initDataThread == null");
                            dataThread = new DataUploader(UedApplicaionData.appContext);
                            // A freshly built thread is not yet alive, so in practice this always
                            // starts it.
                            if (!dataThread.isAlive()) {
                                dataThread.start();
                            }
                        }
                        // The uploading flag keeps the session request from being repeated while
                        // an upload is already in progress.
                        if (ApmUtils.isBlank(UedApplicaionData.deviceId) && !UedApplicaionData.uploading) {
                            LogUtil2.logWarn(TAG, "------> 从无网到有网，session为空，重新请求session !");
                            dataThread.restartSession();
                        }
                    }
                }
            }
        }
    };

    /**
     * Any state other than the three literals counts as usable, including null, because
     * "NO_PERMISSION".equals(null) is false.
     */
    static boolean isNetworkUsable(String netState) {
        return !"NO_PERMISSION".equals(netState)
                && !"NO_NET".equals(netState)
                && !"UNKNOWN".equals(netState);
    }

    public static void startUXAgent(Context context) {
        // getCurrentProcessName returns "" when the pid is not listed, so setup is skipped rather
        // than risking a run in the wrong process.
        if (ApmUtils.isEmpty(getCurrentProcessName(context))) {
            return;
        }
        // Secondary processes, whose names differ from the package name (for example
        // "pkg:remote"), return here, so receivers and the uploader exist only in the main
        // process.
        if (!getCurrentProcessName(context).equals(context.getPackageName())) {
            return;
        }
        long t1 = System.currentTimeMillis();
        try {
            if (!UedApplicaionData.enabled) {
                return;
            }
            Context appContext = context.getApplicationContext();
            UedApplicaionData.appContext = appContext;
            // The lock plus the initialized flag let only the first caller run setup; the flag is
            // set before any work, so an exception later in setup is not retried by later calls.
            synchronized (lock) {
                if (!UedApplicaionData.initialized) {
                    UedApplicaionData.initialized = true;

                    if (dataThread != null && dataThread.getState() != Thread.State.TERMINATED) {
                        dataThread.release();
                        dataThread = null;
                    } else {
                        // checkUploadCondition decides whether monitoring runs at all; on false
                        // the new thread is dropped unstarted and no receivers are registered.
                        dataThread = new DataUploader(UedApplicaionData.appContext);
                        if (dataThread.checkUploadCondition()) {
                            long t2 = System.currentTimeMillis();

                            if (UedApplicaionData.sampling) {
                                LogUtil2.logInfo(TAG, "uxSDK:------> 启动云涛全景分析成功  <------");
                            }

                            dataThread.start();
                            long t3 = System.currentTimeMillis();
                            if (null == networkReceiver) {
                                networkReceiver = new NetWorkStateReceiver();
                            }
                            // networkReceiver and trafficReceiver both listen for
                            // CONNECTIVITY_ACTION, so each connectivity change reaches both.
                            IntentFilter networkFilter = new IntentFilter();
                            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                            appContext.registerReceiver(networkReceiver, networkFilter);
                            LogUtil2.logWarn(TAG, "------> 注册网络广播监听！");

                            // The receiver fields are created only when null, so after
                            // releaseReceiver clears them a later registration builds fresh
                            // instances.
                            if (null == trafficReceiver) {
                                trafficReceiver = TrafficInfoReceiver.getInstance(appContext);
                            }
                            IntentFilter trafficFi = new IntentFilter();
                            trafficFi.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                            appContext.registerReceiver(trafficReceiver, trafficFi);

                            if (null == batteryReceiver) {
                                batteryReceiver = new BatteryReceiver();
                            }
                            IntentFilter batteryIntentFilter = new IntentFilter();
                            batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                            appContext.registerReceiver(batteryReceiver, batteryIntentFilter);
                            LogUtil2.logWarn(TAG, "------> 注册电量广播监听！");

                            if (null == homeReceiver) {
                                homeReceiver = new HomeRecevier();
                            }
                            // The home-key receiver is matched on the system CLOSE_SYSTEM_DIALOGS
                            // broadcast action, given here as a literal string.
                            IntentFilter homeIntentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                            appContext.registerReceiver(homeReceiver, homeIntentFilter);
                            LogUtil2.logWarn(TAG, "------> 注册Home键广播监听！");

                            long t4 = System.currentTimeMillis();
                            SessionStarter.create(appContext, new StartCallback()).start();

                            long t5 = System.currentTimeMillis();

                            // Storage setup needs an SDK level above 8 and the isOpen flag;
                            // clearing isOpen afterwards makes it run at most once per process.
                            if (Build.VERSION.SDK_INT > 8 && StorageManager2.isOpen) {
                                StorageManager2 storageManager2 = StorageManager2.getInstance(appContext);
                                storageManager2.init();
                                StorageManager2.isOpen = false;
                            }
                            long t6 = System.currentTimeMillis();

                            CrashHandler.getInstance().init(appContext);
                            // The cast assumes getApplicationContext returned the Application; any
                            // ClassCastException falls to the outer catch and skips the listener
                            // registration below.
                            ActivityMonitor.getInstance().register((Application) appContext);
                            long t7 = System.currentTimeMillis();
                            // The network listener is added last, so it fires only after the
                            // uploader and receivers exist.
                            UedApplicaionData.addListener(netStateListener);

                            // Each log line gives the milliseconds spent between two checkpoints,
                            // for example t5 - t4 is the time taken to start the session.
                            LogUtil2.logWarn(TAG, "--------> timeData---(t2 - t1):" + (t2 - t1));
                            LogUtil2.logWarn(TAG, "--------> timeData---(t3 - t2):" + (t3 - t2));
                            LogUtil2.logWarn(TAG, "--------> timeData---(t4 - t3):" + (t4 - t3));
                            LogUtil2.logWarn(TAG, "--------> timeData---(t5 - t4):" + (t5 - t4));
                            LogUtil2.logWarn(TAG, "--------> timeData---(t6 - t5):" + (t6 - t5));
                            LogUtil2.logWarn(TAG, "--------> timeData---(t7 - t6):" + (t7 - t6));
                        } else {
                            dataThread = null;
                            LogUtil2.logWarn(TAG, "------> 不符合上传条件退出 ！<------");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during setup is only logged; initialized stays true, so setup is not
            // attempted again.
            LogUtil2.logError(TAG, "------> 启动云涛全景分析失败！<------" + e.getMessage());
        }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns ""
     * when the list is null or no entry with a non-empty name matches.
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = mActivityManager.getRunningAppProcesses();
        if (null != runningApps) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid && (!TextUtils.isEmpty(procInfo.processName))) {
                    return procInfo.processName;
                }
            }
        }
        return "";
    }

    /**
     * Message what == 1 unregisters all broadcast receivers; other message codes only reach the
     * base handler.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    releaseReceiver();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Initialised with the class, before any static method can run, so startUXAgent always finds
     * it set even though it is declared below that method.
     */
    private static Object lock = new Object();

    /**
     * Registers the context with LifecycleTracker; any failure is logged and swallowed so the host
     * app continues.
     */
    public static void init(Context context) {
        try {
            LogUtil2.logDebug(TAG, context.getClass().getName() + " onCreate ！");
            LifecycleTracker.register(context);
        } catch (Exception e) {
            LogUtil2.logError(TAG, context.getClass().getName() + " init ！");
        }
    }

    /**
     * Records the resume time in lastTraceTime and decides whether this resume is a return from
     * the background.
     */
    public static void onResume(Context context) {
        try {
            LifecycleTracker.onResumed(context);

            UedApplicaionData.lastTraceTime = System.currentTimeMillis();
            LogUtil2.logDebug(TAG, context.getClass().getName() + " onResume ！");

            // A new session is requested only when the app was marked as backgrounded and the time
            // since last_trace has reached sessionTimeout; a shorter gap goes to the else branch
            // and counts as a normal page change.
            if (!UedApplicaionData.foreground
                    && UedApplicaionData.lastTraceTime - UedApplicaionData.last_trace >= sessionTimeout) {
                UedApplicaionData.foreground = true;
                // After a return from the background there is no previous page, so both fields are
                // cleared.
                UedApplicaionData.osVersion = null;
                UedApplicaionData.brandName = null;
                LogUtil2.logWarn(TAG, "------> 切回前台 ！");
                // The session restart requires a live uploader and a completed startUXAgent;
                // otherwise only the foreground flag changes.
                if (dataThread != null && dataThread.getState() != Thread.State.TERMINATED
                        && UedApplicaionData.appContext != null && UedApplicaionData.initialized) {
                    LogUtil2.logWarn(TAG, "------> 切回前台，重新请求session ！");
                    dataThread.restartSession();
                }
            } else {
                UedApplicaionData.foreground = true;
                // On a normal page change these take the previous page's class name and alias,
                // because appVersion and appChannel still hold them at this point.
                UedApplicaionData.osVersion = UedApplicaionData.appVersion;
                UedApplicaionData.brandName = UedApplicaionData.appChannel;
            }
            // appVersion is overwritten only after the branch above has read it, so it always
            // holds the class name of the most recently resumed context.
            UedApplicaionData.appVersion = context.getClass().getName();
        } catch (Exception e) {
            LogUtil2.logError(TAG, " onResume error ！");
        }
    }

    public static void onResume(Context context, String pageAlias) {
        // The alias is stored before delegating so it becomes the current alias; the
        // single-argument overload leaves the previous alias in place.
        UedApplicaionData.appChannel = pageAlias;
        onResume(context);
    }

    public static void onPause(Context context) {
        try {
            LifecycleTracker.onPaused(context);

            // Computes this page's interaction duration from the timing fields and queues
            // behaviour data before those fields are reset below.
            UedApplicaionData.lastUploadTime = System.currentTimeMillis();
            ApmUtils.calcInteractionDuration(UedApplicaionData.begin_time, UedApplicaionData.loadStartTime,
                    UedApplicaionData.loadEndTime, UedApplicaionData.pageEnterTime, UedApplicaionData.end_time);
            BehaviorData.enqueue(context);

            // begin_time is reset to -1 while the other timings go to 0, and traceId is emptied so
            // the next page starts a fresh tap trail.
            UedApplicaionData.begin_time = -1L;
            UedApplicaionData.end_time = 0L;
            UedApplicaionData.pageEnterTime = 0;
            UedApplicaionData.loadStartTime = 0;
            UedApplicaionData.loadEndTime = 0;
            UedApplicaionData.traceId = "";
            UserInfoStore.loadUserInfo(context);
            // A screenshot is taken only in the "UXTestMode" channel when currentPage equals
            // "WIFI", a deviceId exists, screenshots are not disabled, and SqliteDao has no stored
            // page under the current appVersion.
            if ("UXTestMode".equals(AppInfo2.getAppChannel()) && "WIFI".equals(UedApplicaionData.currentPage)
                    && !ApmUtils.isBlank(UedApplicaionData.deviceId) && !UedApplicaionData.screenshotDisabled
                    && !SqliteDao.hasPage(context, UedApplicaionData.appVersion, null)) {
                LogUtil2.logWarn(TAG, "------> 截图操作！");
                // The context must be an Activity; any other type throws here and the exception is
                // caught and logged.
                ScreenshotManager.getInstance().captureScreenshot((Activity) context, UedApplicaionData.appVersion);
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, " onPause error ！");
        }
    }

    public static void onPause(Context context, String pageAlias) {
        UedApplicaionData.appChannel = pageAlias;
        onPause(context);
    }

    public static void onStop(Context context) {
        try {
            // foreground is cleared only when AppRegistry reports that no app screen is visible,
            // so switching between this app's activities keeps it true.
            if (!AppRegistry.isAppInForeground(context)) {
                UedApplicaionData.foreground = false;
                // This timestamp is what onResume compares against sessionTimeout.
                UedApplicaionData.last_trace = System.currentTimeMillis();
                LogUtil2.logWarn(TAG, "------> 进入后台 ！");
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, " onStop error ！");
        }
    }

    public static void onHomeKeyDown(int keyCode, KeyEvent event) {
        LogUtil2.logDebug(TAG, "HomeKey down !");
        // Only KEYCODE_HOME marks the app as backgrounded; other key codes are only logged.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            UedApplicaionData.foreground = false;
            UedApplicaionData.last_trace = System.currentTimeMillis();
            LogUtil2.logWarn(TAG, "------> 按下Home鍵 ！");
        }
    }

    public static void dispatchTouchEvent(MotionEvent ev) {
        try {
            // KeyEvent.ACTION_DOWN and MotionEvent.ACTION_DOWN share the value 0, so this matches
            // the first finger going down; moves and ups are ignored.
            if (ev != null && ev.getAction() == KeyEvent.ACTION_DOWN) {
                String msg = ev.getX() + "," + ev.getY();
                // Coordinates accumulate with ":" separators: taps at (10.0, 20.0) then (30.5,
                // 40.0) give "10.0,20.0:30.5,40.0", until onPause empties traceId.
                if (ApmUtils.isBlank(UedApplicaionData.traceId)) {
                    UedApplicaionData.traceId = msg;
                } else {
                    UedApplicaionData.traceId = UedApplicaionData.traceId + ":" + msg;
                }
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, "------> dispatchTouchEvent error !");
        }
    }

    public static void dispatchTouchEvent(Context context, MotionEvent ev) {
        try {
            if (ev != null && ev.getAction() == KeyEvent.ACTION_DOWN) {
                String msg = ev.getX() + "," + ev.getY();
                if (ApmUtils.isBlank(UedApplicaionData.traceId)) {
                    UedApplicaionData.traceId = msg;
                } else {
                    UedApplicaionData.traceId = UedApplicaionData.traceId + ":" + msg;
                }
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, "------> dispatchTouchEvent error !");
        }

        // When the activity monitor consumes the event, a synthetic ACTION_CANCEL at the same
        // coordinates is sent to it; this path needs an SDK level above 11 and the context to be
        // an Activity.
        if (Build.VERSION.SDK_INT > 11 && ActivityMonitor.getInstance().interceptTouch((Activity) context, ev)) {
            long now = SystemClock.uptimeMillis();
            // obtain takes the downTime, eventTime, action, x, y and metaState; both times are the
            // current uptime.
            MotionEvent eventCancel = MotionEvent.obtain(now, now,
                    MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), 0);
            // The source is set to the touchscreen explicitly because MotionEvent.obtain does not
            // take a source argument.
            eventCancel.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            ActivityMonitor.getInstance().interceptTouch((Activity) context, eventCancel);
        }
    }

    public static void onRequestPermissionsResult(Context mContext, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void release() {
        try {
            // The listener is removed first so a network change cannot rebuild the uploader while
            // it is being released.
            UedApplicaionData.removeListener(netStateListener);
            if (dataThread != null || dataThread.isAlive() || dataThread.getState() == Thread.State.RUNNABLE) {
                dataThread.release();
                dataThread = null;
            }
            LogUtil2.logWarn(TAG, "------> 关闭 云涛SDK 监控系统 ！<------");
        } catch (Exception e) {
            LogUtil2.logError(TAG, "------>  release error ！<------");
        }
    }

    /**
     * Each receiver field is cleared after unregistering, so a second call skips it; this relies
     * on UedApplicaionData.appContext being set by startUXAgent.
     */
    public static void releaseReceiver() {
        try {
            if (networkReceiver != null) {
                UedApplicaionData.appContext.unregisterReceiver(networkReceiver);
                networkReceiver = null;
                LogUtil2.logWarn(TAG, "------> 注销网络广播监听！");
            }

            if (trafficReceiver != null) {
                UedApplicaionData.appContext.unregisterReceiver(trafficReceiver);
                trafficReceiver = null;
                LogUtil2.logWarn(TAG, "------> 注销网络广播监听！");
            }

            if (batteryReceiver != null) {
                UedApplicaionData.appContext.unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
                LogUtil2.logWarn(TAG, "------> 注销电量广播监听！");
            }

            if (homeReceiver != null) {
                UedApplicaionData.appContext.unregisterReceiver(homeReceiver);
                homeReceiver = null;
                LogUtil2.logWarn(TAG, "------> 注销Home按键广播监听！");
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, " releaseReceiver error ！");
        }
    }

    public static void appVersionConfig(String version) {
        // Each config setter cleans the input and applies it only when the result is non-blank, so
        // null or blank input keeps the earlier value.
        String app_version = ApmUtils.cleanString(version, "");
        if (!ApmUtils.isBlank(app_version)) {
            AppInfo2.setAppVersion(app_version);
        }
    }

    public static void keyConfig(String key) {
        String app_key = ApmUtils.cleanString(key, "");
        if (!ApmUtils.isBlank(app_key)) {
            AppInfo2.setAppKey(app_key);
        }
    }

    public static void pidConfig(String pid) {
        String app_pid = ApmUtils.cleanString(pid, "");
        if (!ApmUtils.isBlank(app_pid)) {
            AppInfo2.setPid(app_pid);
        }
    }

    public static void channelConfig(String channel) {
        String mChannel = ApmUtils.cleanString(channel, "");
        if (!ApmUtils.isBlank(mChannel)) {
            AppInfo2.setAppChannel(mChannel);
        }
    }

    /**
     * Records the start time under the cleaned event id; calling begin again for the same id
     * overwrites the earlier start.
     */
    public static void trackCustomBeginKVEvent(Context mContext, String eventId, Map<String, String> attributes, Map<String, Double> metrics) {
        try {
            String event_id = ApmUtils.cleanString(eventId, "");
            if (!ApmUtils.isBlank(event_id)) {
                UedApplicaionData.timerMap.put(event_id, System.currentTimeMillis());
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, " trackCustomBeginKVEvent error ！");
        }
    }

    public static void trackCustomEndKVEvent(Context mContext, String eventId, Map<String, String> attributes, Map<String, Double> metrics) {
        try {
            String event_id = ApmUtils.cleanString(eventId, "");
            if (!ApmUtils.isBlank(event_id)) {
                // An end without a matching begin maps to -1 and returns without queuing anything.
                Long start = UedApplicaionData.timerMap.get(event_id) == null ? -1l : UedApplicaionData.timerMap.get(event_id);
                Long end = System.currentTimeMillis();
                if (-1 == start) {
                    return;
                }

                // Null or empty maps are replaced with new HashMaps before queuing.
                if (ApmUtils.isEmptyMap(attributes)) {
                    attributes = new HashMap<String, String>();
                }

                if (ApmUtils.isEmptyMap(metrics)) {
                    metrics = new HashMap<String, Double>();
                }

                // A start later than the end, as after a wall-clock change, drops the event; the
                // stored start stays in timerMap, so a later end for the same id measures from the
                // same start.
                if (start <= end) {
                    CustomEventData.enqueue(event_id, attributes, metrics, start, end);
                }
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, " trackCustomEndKVEvent error ！");
        }
    }

    public static void trackCustomKVEvent(Context mContext, String eventId, Map<String, String> attributes, Map<String, Double> metrics) {
        try {
            String event_id = ApmUtils.cleanString(eventId, "");
            if (!ApmUtils.isBlank(event_id)) {
                if (ApmUtils.isEmptyMap(attributes)) {
                    attributes = new HashMap<String, String>();
                }
                if (ApmUtils.isEmptyMap(metrics)) {
                    metrics = new HashMap<String, Double>();
                }
                Long now = System.currentTimeMillis();
                // Instant events get equal start and end times, so their duration is zero.
                CustomEventData.enqueue(event_id, attributes, metrics, now, now);
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, " trackCustomKVEvent error ！");
        }
    }

    public static void trackKeyPathLog(String log, String operator, String location) {
        try {
            // Nothing is recorded until startUXAgent has set appContext.
            if (UedApplicaionData.appContext != null) {
                // operator is capped at 1000 characters and location at 10000 before being
                // combined into the event attributes.
                if (!ApmUtils.isBlank(operator) && operator.length() > 1000) {
                    operator = operator.substring(0, 1000);
                }

                if (!ApmUtils.isBlank(location) && location.length() > 10000) {
                    location = location.substring(0, 10000);
                }
                String baseInfo = BaseInfoBuilder.buildBasicInfo(log);
                String operatorInfo = BaseInfoBuilder.combineInfo(operator, location);
                Map<String, String> attributes = new HashMap<String, String>();
                Map<String, Double> metrics = new HashMap<String, Double>();
                attributes.put("UXbaseInfo", baseInfo);
                attributes.put("UXoperator", operatorInfo);
                // Key-path logs are sent as an instant custom event under a fixed id, with the
                // base info and the operator info as its two attributes.
                UxAgent.trackCustomKVEvent(UedApplicaionData.appContext, "UXKeyPathLogUpLoad", attributes, metrics);
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, " trackKeyPathLog error ！");
        }
    }

    public static void setUserId(String userId) {
        // A blank id is ignored; otherwise the cleaned id is stored in lastPage.
        if (!ApmUtils.isBlank(userId)) {
            UedApplicaionData.lastPage = ApmUtils.cleanString(userId, "");
        }
    }

    //debug模式下，上报数据
    public static void uploadData() {
        LogUtil2.logWarn(TAG, " ------> 设置debug模式下，上报数据 !");
        // Only sets the shared reporting flag; any upload happens elsewhere when that flag is
        // read.
        UedApplicaionData.reporting = true;
    }
}
