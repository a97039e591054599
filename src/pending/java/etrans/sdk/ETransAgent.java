/*
 * Static SDK entry point that creates the conversion service and tracks app sessions through one
 * shared ReportTracker. Either start overload initializes SdkInitializer and starts the tracker.
 * onPause and onResume share pauseTime and lastResumeTime to decide when a new session begins.
 */
package etrans.sdk;

import android.content.Context;

import etrans.sdk.release.SdkInitializer;
import etrans.sdk.release.ReportTracker;
import etrans.sdk.release.TransServiceImpl;

/**
 * 媒体格式转换agent，sdk入口，支持统计APP的使用情况， 若APP有多个activity，需要在每一个activity订阅ETransAgent.onResume(this);
 */
public final class ETransAgent {

    /*
     * 记录会话开始时间
     */
    private static long lastResumeTime = -1;

    /*
     * 记录Pause时间
     */
    private static long pauseTime = 0;

    /*
     * 会话过期时间间隔
     */
    private static long sessionTimeout = 1 * 60 * 1000;

    private static final ReportTracker tracker = new ReportTracker();

    private ETransAgent() {
    }

    /*
     * 创建TransService
     */
    public static ETransService createTransService() {
        ETransService etrans = new TransServiceImpl();
        return etrans;
    }

    /*
     * 启动监控
     */
    public static void start(String appVersion, String appKey, Context context) {
        SdkInitializer.getInstance().initialize(appVersion, appKey, context);
        tracker.startDefault();
    }

    /*
     * 使用指定service参数启动
     */
    public static void start(String appKey, String host, String port, String appName, String appVersion, String appArch, String appCatalog,
            Context context) {
        // This overload passes null version and key to the initializer and hands the service
        // parameters to the tracker instead.
        SdkInitializer.getInstance().initialize(null, null, context);
        tracker.startWithService(appKey, host, port, appName, appVersion, appArch, appCatalog);
    }

    public static void onPause(Context context) {
        // Only records the time; whether the session ended is judged later, in onResume.
        pauseTime = System.currentTimeMillis();
    }

    /*
     * 首次进入或会话过期后重新进入界面时开始新的会话
     */
    public static void onResume(Context context) {
        long current = System.currentTimeMillis();
        // With the one-minute timeout, a pause at 0 ms and a resume at 59,999 ms keep the session.
        // A resume at 60,000 ms or later starts a new one, and so does the very first resume.
        if (lastResumeTime < 0 || current - pauseTime >= sessionTimeout) {
            tracker.onSessionStart();
            lastResumeTime = current;
        }
    }
}
