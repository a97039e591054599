/*
 * Runs the patch workflow in a bound service shared by the app's processes. onCreate installs a
 * logging crash handler, listens for connectivity changes, starts a patch check and schedules a
 * one-shot report task ten seconds later. A completed check starts a download, and both results
 * are broadcast to every registered IHotFixServiceCallback. Each bind records the client's process
 * name with a false status and a rising boot count; clients later report success through
 * applyPatchEnd. The report task compares these maps with running processes to trigger
 * HotFixManager's patch-error handling before uploading statistics.
 */
package com.cn21.hotfix.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.cn21.hotfix.HotFixManager;
import com.cn21.hotfix.util.LogUtil2;
import com.cn21.hotfix.model.PatchInfo;
import com.cn21.hotfix.receiver.ConnectionChangeReceiver;
import com.cn21.hotfix.task.AsyncHelper;
import com.cn21.hotfix.task.PatchDownloader;
import com.cn21.hotfix.task.PatchReporter;
import com.cn21.hotfix.task.PatchUpdater;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义服务
 */
public class HotFixService extends Service {

    static final String TAG = HotFixService.class.getSimpleName();

    /**
     * Static and replaced on every registerCallback, so the secret from the most recent
     * registration is the one held.
     */
    static String mAppSecret = "";
    // 异步延时 Handler
    private static Handler mHandler = new Handler();
    /**
     * Built at class initialization, so it captures whichever default handler exists before
     * onCreate installs this one.
     */
    private static CustomExceptionHandler mCustomExceptionHandler = new CustomExceptionHandler();

    final CusRemoteCallbackList<IHotFixServiceCallback> mCallbacks = new CusRemoteCallbackList<>();

    PatchUpdater mPatchChecker = null;
    private PatchReporter mReportManager = null;

    /**
     * key 为进程名称 , value 为是否成功
     */
    Map<String,Boolean> mProcessStatusMap = new HashMap<>();
    /**
     * Counts binds per process for the service's lifetime; onBind and onRebind both increment it.
     */
    Map<String,Integer> mProccessBootCountMap = new HashMap<>();

    /**
     * Only registerCallback and applyPatchEnd carry behaviour; the other three calls return
     * immediately.
     */
    private IHotFixService.Stub mBinder = new IHotFixService.Stub() {

        @Override
        public void downloadRequest() {

        }

        @Override
        public void checkRequest() {

        }

        @Override
        public void registerCallback(Bundle optional, IHotFixServiceCallback callback) {
            LogUtil2.info(TAG, "registerCallback ---> ");
            try {
                // A null optional bundle throws here, before register, so the callback is not
                // registered and the error is only logged.
                HotFixService.mAppSecret = optional.getString("mAppSecret");
                mCallbacks.register(callback);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
            }
        }

        @Override
        public void applyPatchEnd(final String processName, final boolean isSuccess) {
            LogUtil2.info(TAG, "应用补丁结束  进程名 : " + processName + " , 是否正常 : " + isSuccess);
            try {
                // Replaces the false that onBind stored for this process.
                mProcessStatusMap.put(processName, isSuccess);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
            }
        }

        @Override
        public void reportStat() {
        }


    };

    private ConnectionChangeReceiver mConnectivityChangedReceiver = new ConnectionChangeReceiver() {
        @Override
        protected void onNetConnected(NetworkInfo info) {
            // Null until requestPatch has run, so a connection change before the first check does
            // nothing.
            if (mPatchChecker != null) {
                mPatchChecker.resume();
            }
        }

        @Override
        protected void onNetDisconnected(NetworkInfo info) {

        }

    };




    final void downLoadPatch(final PatchInfo patchInfo) {
        // Any missing piece ends the method silently, and clients get no download notification in
        // that case.
        if (patchInfo == null || !patchInfo.isAvailable() || patchInfo.detail == null || TextUtils.isEmpty(patchInfo.detail.url))
            return;

        LogUtil2.info(TAG, "开始下载补丁");
        new PatchDownloader(this).start(patchInfo, new AsyncHelper.Callback2<Boolean>() {
            @Override
            public void onCallBack(Boolean isSuccess) {
                try {
                    LogUtil2.info(TAG, "补丁下载" + (isSuccess ? "成功" : "失败"));
                    // Clients receive null as the path when the download failed, and the patch's
                    // file path when it succeeded.
                    String patchPath = isSuccess ? patchInfo.filePath : null;
                    notifyDownloadFinished(patchPath, patchInfo.isForce());
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
                }
            }
        });
    }

    final void notifyCheckFinished(boolean isForce) {
        try {
            // beginBroadcast must be paired with finishBroadcast; each client's exception is
            // caught inside the loop so one failing client does not stop the rest.
            final int callbacksNum = mCallbacks.beginBroadcast();
            LogUtil2.info(TAG, "通知请求完成  callbacksNum ："+callbacksNum);
            for (int i = 0; i < callbacksNum; i++) {
                IHotFixServiceCallback callback = mCallbacks.getBroadcastItem(i);
                try {
                    callback.checkFinished(isForce);
                } catch (Throwable e) {
                    LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
                }
            }
            mCallbacks.finishBroadcast();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
        }
    }

    final void notifyDownloadFinished(String patchPath, boolean isForce) {
        try {
            // Same broadcast pattern as notifyCheckFinished, delivering the downloaded path and
            // force flag.
            final int callbacksNum = mCallbacks.beginBroadcast();
            LogUtil2.info(TAG, "通知下载完成  callbacksNum ："+callbacksNum);
            for (int i = 0; i < callbacksNum; i++) {
                IHotFixServiceCallback callback = mCallbacks.getBroadcastItem(i);
                try {
                    callback.dolownloadFinished(patchPath, isForce);
                } catch (Throwable e) {
                    LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
                }
            }
            mCallbacks.finishBroadcast();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
        }
    }

    final void notifyReportFinished() {
        try {
            // Same broadcast pattern, with no payload.
            final int callbacksNum = mCallbacks.beginBroadcast();
            LogUtil2.info(TAG, "通知上报完成  callbacksNum ："+callbacksNum);
            for (int i = 0; i < callbacksNum; i++) {
                IHotFixServiceCallback callback = mCallbacks.getBroadcastItem(i);
                try {
                    callback.reportFinished();
                } catch (Throwable e) {
                    LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
                }
            }
            mCallbacks.finishBroadcast();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
        }
    }

    final void reportPatchStat() {
        LogUtil2.info(TAG, "开始上报...  ");
        // Created once and reused for later reports.
        if (mReportManager == null)
            mReportManager = new PatchReporter();
        mReportManager.start(this, new AsyncHelper.Callback2<Boolean>() {
            @Override
            public void onCallBack(Boolean isSuccess) {
                LogUtil2.info(TAG, "上报" + (isSuccess ? "成功" : "失败"));
                // Clients are notified whether or not the upload succeeded.
                notifyReportFinished();
            }
        });
    }

    /**
     * 检查补丁更新
     */
    private void requestPatch() {
        LogUtil2.info(TAG, "开始检查补丁... ");
        // Created lazily and kept so the connectivity receiver can resume it.
        if (mPatchChecker == null)
            mPatchChecker = new PatchUpdater();
        mPatchChecker.start(this, new AsyncHelper.Callback2<PatchInfo>() {
            @Override
            public void onCallBack(PatchInfo patchInfo) {
                try {
                    LogUtil2.info(TAG, "requestPatch onCallBack  ："+patchInfo);
                    if (patchInfo != null){
                        // The download is started before clients hear the check finished, and its
                        // own callback notifies them separately.
                        downLoadPatch(patchInfo);
                    }

                    // With no patch, clients are told the check finished with isForce false.
                    boolean isForce = patchInfo == null ? false : patchInfo.isForce();
                    notifyCheckFinished(isForce);
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
                }
            }
        });
    }

    private void startReportTimerTask() {
       // Runs once, 10000 ms after onCreate, and not again.
       mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                try {
                    for (Map.Entry<String, Boolean> entry : mProcessStatusMap.entrySet()) {
                        final String processName = entry.getKey();
                        Boolean isSuccess = entry.getValue();
                        // 补丁未正常应用且进程已不在运行
                        if (!isSuccess && !isProcessRunning(processName)){
                            Integer count = mProccessBootCountMap.get(processName);
                            LogUtil2.error(TAG, "TimerTask 打补丁出现异常，并且进程被杀掉--- 进程名 : "+processName+" , count : "+count);
                            // Two or more binds are needed: a process that bound twice (count 2),
                            // still reports false and is no longer running triggers
                            // applyPatchError; with count 1 it is only logged.
                            if (count != null && count >=2){
                                HotFixManager.getInstance().applyPatchError();
                            }

                        }
                    }
                    // Statistics are reported after the scan whatever it found.
                    reportPatchStat();

                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
                }

            }}, 10000);

    }

    public boolean isProcessRunning(String processName)
    {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // Matches by exact process name against the running processes the system returns.
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo process : procList)
        {
            if (process.processName.equals(processName)){
                LogUtil2.info(TAG, "isProcessRunning  true ");
                return true;
            }
        }
        LogUtil2.info(TAG, "isProcessRunning  false");
        return false;
    }



    @Override
    public IBinder onBind(Intent intent) {

        try {
            // Clients pass their process name as the processName extra; a missing or empty name
            // skips all bookkeeping.
            String processName = intent.getStringExtra("processName");
            //noinspection ConstantConditions
            LogUtil2.info(TAG, processName + "进程已绑定Service ");
            if (!TextUtils.isEmpty(processName)) {
                mProcessStatusMap.put(processName,false);
                Integer count = mProccessBootCountMap.get(processName);
                // First bind stores 1, each later bind adds one: a third bind of the same process
                // gives 3.
                if (count != null){
                    mProccessBootCountMap.put(processName, count+1);
                } else{
                    mProccessBootCountMap.put(processName, 1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            LogUtil2.info(TAG, "Service已创建");
            // Installed first so a crash in the following steps is still logged.
            Thread.setDefaultUncaughtExceptionHandler(mCustomExceptionHandler);
            // Registered before the check starts so a later reconnect can resume the checker.
            registerReceiver(mConnectivityChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            requestPatch();
            startReportTimerTask();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.warn(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.info("Service已销毁");
        // Matches the registration made in onCreate.
        unregisterReceiver(mConnectivityChangedReceiver);
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, and that runs
		// onCreate again with a fresh check and report task.
		return START_STICKY;
	}

    @Override
    public boolean onUnbind(Intent intent) {
        // True so that a process binding again is counted by onRebind.
        LogUtil2.info(TAG, "service已经解绑");
        // True so that a process binding again is counted by onRebind.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        // Reuses onBind's bookkeeping; its returned binder is discarded.
        onBind(intent);
    }

    /**
     * Writes the full stack trace to the error log, then passes the crash to the handler that was
     * default when this one was built.
     */
    static class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

        private Thread.UncaughtExceptionHandler defaultUEH;

        public CustomExceptionHandler() {
            defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            StringWriter stackTrace = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stackTrace);
            e.printStackTrace(printWriter);
            String exceptionStackTrace = stackTrace.toString();
            printWriter.close();
            LogUtil2.error("error", "" + exceptionStackTrace);
            defaultUEH.uncaughtException(t, e);
            
        }

    }

}
