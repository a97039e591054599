/*
 * Pauses music and file transfers and, with the non-Wi-Fi network message, asks the user whether
 * to continue, then resumes only what a bit flag names. pauseTasksAndStart, throttled to once per
 * 10 seconds, runs NetChangePauseTask in the background, and pauseActiveTasks returns a flag of
 * what it actually paused. The activity reads a flag from the NetChangeOpFlag extra and shows a
 * confirm dialog. resumeTasksAsync passes a flag to NetChangeResumeTask, while resumeTasksByFlag
 * undoes only the flagged parts. A CONNECTIVITY_CHANGE receiver stays registered for the
 * activity's whole lifetime.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.cn21.transfer.TransferTask;
import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.DownloadService2;
import com.cn21.ecloud.service.TransferManager;
import com.cn21.ecloud.service.music.MusicService;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.Iterator;
import java.util.List;

public class NetChangeDialogActivity extends BaseActivity {
    /**
     * Static, so the 10-second throttle holds across all callers and instances.
     */
    private static long lastNetChangeTime = 0;
    /**
     * Taken from the launch intent; 0 makes the activity finish at once.
     */
    int netChangeOpFlag = 0;
    
    /**
     * 通用的网络切换弹框显示方法，
     * 调用该方法会出现一个弹框询问用户是否继续，确定后会调用confirmListener的onClick方法，
     * 否则调用cancelListener的onClick方法
     * 
     */
    public static void showNetChangeDialog(Context context, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        // Unlike showNetChangeDialogIfIdle, this always builds a new dialog, and each listener is
        // wrapped together with that dialog.
        Logger2.d("NetChangeDialogActivity", "showNetChangeDialog static show.");
        ConfirmDialog dialog = new ConfirmDialog(context);
        String message = context.getString(R.string.network_non_wifi);
        dialog.setContent(null, message, null);
        dialog.setConfirmButton("继续", new ConfirmDialogClickWrapper(dialog, confirmListener));
        dialog.setCancelButton("取消", new ConfirmDialogClickWrapperAlt(dialog, cancelListener));
        dialog.setOnCancelListener(new ConfirmDialogCancelListener(dialog));
        dialog.show();
    }

    ConfirmDialog netChangeDialog = null;
    
    /**
     * Pauses each task with status 2 and returns true if any task had status 2 or 5. For example,
     * statuses 2, 0 and 5 give one pause call and true. tm must not be null.
     */
    private static boolean resumePausedTasks(ECloudTransferManager tm) {
        boolean isPaused = false;
        List<TransferTask> transTaskList = tm.getTasks();
        for (Iterator<TransferTask> iterator = transTaskList.iterator(); iterator.hasNext();) {
            TransferTask transTask = iterator.next();
            if (transTask.status == 2) {
                tm.pauseTask(transTask.taskId);
                isPaused = true;
            }
            if (transTask.status == 5) {
                isPaused = true;
            }
        }
        return isPaused;
    }

    /**
     * Bit 1 resumes music. Bits 2, 8 and 0x10 pass the transfer service, DownloadService2 and
     * TransferManager to stopTasks. Bit 4 resumes music if it is not playing and then refreshes
     * it. For example, flag 9 touches only music and DownloadService2.
     */
    final void resumeTasksByFlag(int flag) {
        if ((flag & 1) != 0) {
            MusicService ms = (MusicService)AnalyticsTracker.getService("music");
            if (ms != null) {
                ms.resumePlay();
            }
        }

        if ((flag & 2) != 0) {
            ECloudTransferManager etm = (ECloudTransferManager) AnalyticsTracker.getService("transfer");
            // stopTasks dereferences etm, so bit 2 requires the transfer service to be registered.
            stopTasks(etm);
        }

        if (((flag & 8) != 0) && (!DownloadService2.isNull())) {
            stopTasks(DownloadService2.getInstance().getTransferManager());
        }
        if (((flag & 0x10) != 0) && (!TransferManager.isNull())) {
            stopTasks(TransferManager.getInstance().getTransferManager());
        }

        if ((flag & 4) != 0) {
            MusicService ms = (MusicService) AnalyticsTracker.getService("music");
            if (ms != null) {
                if (!ms.isPlaying()) {
                    ms.resumePlay();
                }

                ms.refreshPlay();
            }
        }
    }


    AsyncJob resumeTask = null;

    /**
     * One resume job per activity: while resumeTask is set, later calls are ignored.
     */
    public void resumeTasksAsync(int flag) {
        if (resumeTask != null) {
            Logger2.d("NetChangeDialogActivity", "ayncResumeTaskAndFinish task is not null, return.");
            return;
        }

        resumeTask = new NetChangeResumeTask(this, flag);
        resumeTask.executeOn(ApplicationEx.app.getMainExecutor());
    }

    private void showNetChangeDialogIfIdle(Context context) {
        Logger2.d("NetChangeDialogActivity", "showNetChangeDialog show.");

        // Builds a dialog only when none exists or the previous one is no longer showing, so
        // repeated calls do not stack dialogs.
        if ((netChangeDialog == null) || (netChangeDialog.isShowing() == false)) {
            netChangeDialog = new ConfirmDialog(context);
            String message = context.getString(R.string.network_non_wifi);
            netChangeDialog.setContent(null, message, null);
            netChangeDialog.setConfirmButton("继续", new NetChangeContinueClickListener(this));
            netChangeDialog.setCancelButton("取消", new NetChangeCancelClickListener(this));
            netChangeDialog.setOnCancelListener(new NetChangeCancelListener(this));
            netChangeDialog.show();
        }
    }

    // 距上次调用不足10秒则返回false，否则异步暂停任务并返回true
    public static boolean pauseTasksAndStart(Context context) {
        Logger2.i("NetChangeDialogActivity", "pauseTaskAndStartActivity from MainPageActivity.");
        long time = System.currentTimeMillis();
        // For example, a call at t=0 runs, one at 4000 ms returns false, and one at 10000 ms runs
        // again and moves the mark.
        if (time - lastNetChangeTime < 10 * 1000) {
            Logger2.i("NetChangeDialogActivity", "pauseTaskAndStartActivity interval return.");
            return false;
        }
        
        lastNetChangeTime = time;
        NetChangePauseTask pauseTask = new NetChangePauseTask(context);
        pauseTask.executeOn(ApplicationEx.app.getMainExecutor());
        return true;
    }

    /**
     * Resumes each task with status 0 or 5 and leaves all others alone.
     */
    private static void stopTasks(ECloudTransferManager tm) {
        List<TransferTask> transTaskList = tm.getTasks();
        for (Iterator<TransferTask> iterator = transTaskList.iterator(); iterator.hasNext();) {
            TransferTask transTask = iterator.next();
            if ((transTask.status == 0) 
                    || (transTask.status == 5)) {
                tm.resumeTask(transTask.taskId);
            }
        }
    }

    /**
     * Sets bit 1 when music was playing and got paused, and bits 2, 8 and 0x10 when
     * resumePausedTasks returns true for the transfer service, DownloadService2 and
     * TransferManager; bit 4 is not set here. For example, playing music plus a status-2 task in
     * DownloadService2 returns 1 | 8 = 9.
     */
    public static int pauseActiveTasks() {
        int flag = 0;
        // 暂停正在运行的媒体任务
        MusicService ms = (MusicService)AnalyticsTracker.getService("music");
        if (ms != null && ms.isPlaying()) {
            ms.pause();
            flag |= 1;
        }

        // 暂停正在运行的传输任务
        boolean result = false;

        ECloudTransferManager etm = (ECloudTransferManager)AnalyticsTracker.getService("transfer");
        // Passed in without a null check, so the transfer service must be registered.
        result = resumePausedTasks(etm);
        if (result) {
            flag |= 2;
        }

        if (!DownloadService2.isNull()) {
            DownloadService2 ds2 = DownloadService2.getInstance();
            result = resumePausedTasks(ds2.getTransferManager());
            if (result) {
                flag |= 8;
            }
        }

        if (!TransferManager.isNull()) {
            TransferManager tm = TransferManager.getInstance();
            result = resumePausedTasks(tm.getTransferManager());
            if (result) {
                flag |= 0x10;
            }
        }

        // flag & 1为true表明刚才真的暂停音乐了，用于之后恢复播放
        return flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        netChangeOpFlag = this.getIntent().getIntExtra("NetChangeOpFlag", 0);
        Logger2.d("NetChangeDialogActivity", "onCreate mNetChangeOpFlag = " + netChangeOpFlag);
        // Even after finish, the receiver below is still registered, which matches the
        // unconditional unregister in onDestroy; unregistering an unregistered receiver would
        // throw.
        if (netChangeOpFlag != 0) {
            showNetChangeDialogIfIdle(this);
        }
        else {
            finish();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
    
    /**
     * NetworkChangeReceiver is given this activity; it is registered in onCreate and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
}
