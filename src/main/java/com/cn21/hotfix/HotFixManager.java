/*
 * Sets up the hot-fix SDK for the calling process and reports the outcome to a bound
 * HotFixService. init stores the context and app secret in static fields and binds the service,
 * using the process name as the intent action. It then installs the dex loader, loads the patch
 * through PatchLoader, and saves the patch status on a background thread. The bind completes
 * asynchronously, so the load result is pushed to the service both at the end of init and again
 * once the connection arrives; notifyPatchEnd does nothing while no service is connected. When the
 * service calls back reportFinished, the same connection object is unbound.
 */
package com.cn21.hotfix;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.cn21.hotfix.loader.DexLoader;
import com.cn21.hotfix.model.ConfigInfo;
import com.cn21.hotfix.model.DeviceId;
import com.cn21.hotfix.model.PatchInfo;
import com.cn21.hotfix.model.PatchResult;
import com.cn21.hotfix.service.HotFixService;
import com.cn21.hotfix.service.IHotFixService;
import com.cn21.hotfix.service.IHotFixServiceCallback;
import com.cn21.hotfix.storage.ConfigInfoDao;
import com.cn21.hotfix.storage.PatchInfoDao;
import com.cn21.hotfix.storage.StatInfoDao;
import com.cn21.hotfix.task.PatchLoader;
import com.cn21.hotfix.util.AppInfoUtils;
import com.cn21.hotfix.util.LogUtil2;

/**
 * @Description: 补丁管理类，负责加载补丁并通知补丁服务
 */
public class HotFixManager {

    static final String TAG = HotFixManager.class.getSimpleName();
    /**
     * volatile lets getInstance's unlocked first check safely see a fully constructed instance.
     */
    private volatile static HotFixManager instance;

    private PatchLoader patchLoader;

    /**
     * Stays null until onServiceConnected wraps the binder; notifyPatchEnd checks it before every
     * call.
     */
    IHotFixService hotFixService = null;

    private static boolean debugMode = false; //调试模式默认为关闭
    /**
     * Static so the nested runnables and callbacks can read it directly; it is only set by init.
     */
    static Context context;
    static String appSecret;
    /**
     * Result of PatchLoader.load; ec 0 counts as patched, and null means no status is saved.
     */
    PatchResult patchInfo; //用于存储补丁的信息
    private static String processName = null; //当前进程的名称
    private static boolean initSuccess = false; //SDK 初始化的结果
    //与服务连接
    ServiceConnection serviceConnection = new HotFixServiceConnection(this);

    IHotFixServiceCallback serviceCallback = new HotFixServiceCallback(this);

    void onPatchReady() {

    }

    private HotFixManager() {
    }

    /**
     * 开始补丁更新的过程
     */
    private void startPatchUpdate() {
        if (patchInfo != null) {
            LogUtil2.info(TAG, "更新补丁状态 ec ：" + patchInfo.ec);
            new Thread(new UpdatePatchStatusRunnable(this)).start();
        }
    }

    /**
     * 加载补丁结束，通知远程服务加载状态
     */
    void notifyPatchEnd() {
        // Sends whatever initSuccess holds at call time. It can reach the service twice, from init
        // and from onServiceConnected, depending on which finishes last.
        if (hotFixService != null) {

            LogUtil2.info(TAG,"\u6253\u8865\u4e01\u7ed3\u675f\uff0c\u7a0b\u5e8f\u662f\u5426\u6b63\u5e38 \uff1a "+ initSuccess);
            try {
                // The process name lets the service tell apart reports from different processes of
                // the app.
                hotFixService.applyPatchEnd(processName, initSuccess);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil2.error(TAG, "catch Throwable: " + LogUtil2.getStackTrace((e)));
            }
        }
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static HotFixManager getInstance() {
        if (instance == null) {
            synchronized (HotFixManager.class) {
                if (instance == null) {//防止重复创建
                    instance = new HotFixManager();
                }
            }
        }
        return instance;
    }

    /**
     * 补丁执行过程中发生错误，记录错误状态并更新补丁状态
     */
    public void applyPatchError() {
        LogUtil2.error(TAG, "\u6253\u8865\u4e01\u8fc7\u7a0b\u4e2d\u68c0\u6d4b\u5230\u7a0b\u5e8f\u53d1\u751f\u5f02\u5e38");
        try {
            PatchInfo tempPatch = PatchInfoDao.getInstance().getPatchInfo(context, DeviceId.getDeviceId(context));
            if (tempPatch != null) {
                PatchResult patchInfo = new PatchResult();
                patchInfo.patID = tempPatch.detail.patID;
                patchInfo.ec = -3;
                //保存补丁错误状态
                StatInfoDao.getInstance().saveReportInfo(context, patchInfo);
                //更新补丁状态
                PatchInfoDao.getInstance().updatePatchStatus(context, patchInfo.patID, -1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.error(TAG, "catch Throwable: " + LogUtil2.getStackTrace((e)));
        }
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取当前进程的名称
     */
    public String getCurProcessName(Context context) {
        // Finds this process by matching its pid among the running app processes; returns null
        // when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 初始化补丁SDK
     *
     * @param context 应用程序上下文
     */
    public void init(Context context) {
    	//初始化调试模式
        setDebugMode(AppInfoUtils.isDebugEnabled(context));
        // Writes the static field through the instance, so a later init call replaces the context
        // for every user of it.
        this.context = context;
        try {
        	//读取应用密钥
            appSecret = AppInfoUtils.getAppSecret(context);
            LogUtil2.info(TAG, "初始化SDK ------------> ");
            // Must run before the intent is built, since the name is sent as an extra and, as the
            // action, keeps each process's binding apart (the service sees extras only per intent).
            processName = getCurProcessName(HotFixManager.context);
            Intent intent = new Intent(HotFixManager.context, HotFixService.class);
            intent.setAction(processName);
            intent.putExtra("processName", processName);
            //绑定补丁服务
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            DexLoader.install(HotFixManager.context);
            //创建PatchLoader 对象
            patchLoader = new PatchLoader();
            //加载补丁，同时获得补丁文件加载的结果
            patchInfo = patchLoader.load(context);
            //开始进行补丁信息的更新操作
            startPatchUpdate();
            //标志初始化成功
            initSuccess = true;
            notifyPatchEnd();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.error(TAG, "catch Throwable: " + LogUtil2.getStackTrace((e)));
            // Error recording uses storage, so it runs on its own thread while the failure is
            // reported to the service at once.
            new Thread(new ApplyPatchErrorRunnable(this)).start();
            //标志初始化失败
            initSuccess = false;
            notifyPatchEnd();
        }
    }


    public boolean isDebugMode() {
        return debugMode;
    }


    /**
     * False before init has loaded a patch, when load returned null, or when init failed before
     * loading.
     */
    public boolean isPatched() {
        return patchInfo != null && patchInfo.ec == 0;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * 设置调试模式，默认为false.
     */
    public void setDebugMode(boolean debugMode) {
        HotFixManager.debugMode = debugMode;
    }

    /**
     * 在后台线程中保存配置信息
     *
     * @param configInfo 配置信息
     */
    public void setConfigInfo(final ConfigInfo configInfo) {
        // The save runs on a new thread using the static context, so init should have run first.
        new Thread(new SaveConfigInfoRunnable(this, configInfo)).start();
    }

    static class ApplyPatchErrorRunnable implements Runnable {
        final HotFixManager manager;

        ApplyPatchErrorRunnable(HotFixManager hotFixManager) {
            this.manager = hotFixManager;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.manager.applyPatchError();
        }
    }

    /**
     * On connect it registers serviceCallback with a bundle carrying the app secret under
     * "mAppSecret", then repeats notifyPatchEnd so the result reaches the service even if init
     * finished before the connection. Any Throwable is caught and logged.
     */
    static class HotFixServiceConnection implements ServiceConnection {
        final HotFixManager manager;

        HotFixServiceConnection(HotFixManager hotFixManager) {
            this.manager = hotFixManager;
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName className) {
        }

        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtil2.info("服务已连接");
            try {
                this.manager.hotFixService = IHotFixService.Stub.asInterface(service);
                if (this.manager.hotFixService != null) {
                    Bundle bundleOnConnect = new Bundle();
                    bundleOnConnect.putString("mAppSecret", HotFixManager.appSecret);
                    this.manager.hotFixService.registerCallback(bundleOnConnect, this.manager.serviceCallback);
                    this.manager.notifyPatchEnd();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                LogUtil2.error(HotFixManager.TAG, "catch Throwable: " + LogUtil2.getStackTrace(t));
            }
        }
    }

    /**
     * Of the four callbacks, only a successful download and reportFinished act; reportFinished
     * unbinds the service connection.
     */
    static class HotFixServiceCallback extends IHotFixServiceCallback.Stub {
        final HotFixManager manager;

        HotFixServiceCallback(HotFixManager hotFixManager) {
            this.manager = hotFixManager;
        }

        @Override // com.cn21.hotfix.service.IHotFixServiceCallback
        public void response(Bundle bundleResult) {
        }

        @Override // com.cn21.hotfix.service.IHotFixServiceCallback
        public void checkFinished(boolean isChecked) {
        }

        @Override // com.cn21.hotfix.service.IHotFixServiceCallback
        public void dolownloadFinished(String filePath, boolean isSuccess) {
            if (isSuccess) {
                this.manager.onPatchReady();
            }
        }

        @Override // com.cn21.hotfix.service.IHotFixServiceCallback
        public void reportFinished() {
            try {
                if (HotFixManager.context != null) {
                    HotFixManager.context.unbindService(this.manager.serviceConnection);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                LogUtil2.error(HotFixManager.TAG, "catch Throwable: " + LogUtil2.getStackTrace(t));
            }
        }
    }

    static class SaveConfigInfoRunnable implements Runnable {
        final HotFixManager manager;
        final ConfigInfo configInfo;

        SaveConfigInfoRunnable(HotFixManager hotFixManager, ConfigInfo configInfo) {
            this.manager = hotFixManager;
            this.configInfo = configInfo;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                ConfigInfoDao.getInstance().saveConfigInfo(HotFixManager.context, this.configInfo);
            } catch (Throwable t) {
                t.printStackTrace();
                LogUtil2.error(HotFixManager.TAG, "catch Throwable: " + LogUtil2.getStackTrace(t));
            }
        }
    }

    /**
     * Saves the load result as a report, then maps its ec to a stored status: -2 stays -2, and -1
     * or -3 both become -1. Any other ec, such as 0 for a successful patch, only saves the report.
     * It reads manager.patchInfo when it runs, not when it was created.
     */
    static class UpdatePatchStatusRunnable implements Runnable {
        final HotFixManager manager;

        UpdatePatchStatusRunnable(HotFixManager hotFixManager) {
            this.manager = hotFixManager;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                StatInfoDao.getInstance().saveReportInfo(HotFixManager.context, this.manager.patchInfo);
                if (this.manager.patchInfo.ec == -2) {
                    PatchInfoDao.getInstance().updatePatchStatus(HotFixManager.context, this.manager.patchInfo.patID, -2);
                } else if (this.manager.patchInfo.ec == -1 || this.manager.patchInfo.ec == -3) {
                    PatchInfoDao.getInstance().updatePatchStatus(HotFixManager.context, this.manager.patchInfo.patID, -1);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                LogUtil2.error(HotFixManager.TAG, "catch Throwable: " + LogUtil2.getStackTrace(t));
            }
        }
    }

}
