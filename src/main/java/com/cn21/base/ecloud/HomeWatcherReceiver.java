/*
 * Listens for the system broadcast sent when system dialogs close, and reads its "reason" extra to
 * tell a Home key press from the recent-apps, lock and assist cases, which are only logged. For a
 * Home press it walks the running processes and sets the shared static flag when one is named
 * after this package. The receiver sets the flag to true and never clears it, so any reader has to
 * reset it itself.
 */
package com.cn21.base.ecloud;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.chinatelecom.account.lib.utils.Logger;

/**
 * 按HOME键退到桌面的广播
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    /**
     * Static, so there is one value for the whole process, shared by every receiver instance and
     * any code that reads it; once true it stays true until something else resets it.
     */
    public static boolean homePressed = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d(this.getClass().getSimpleName(), "onReceive: action: " + action);
        // Only close-system-dialogs broadcasts are handled; any other action ends after the log
        // line above.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent
                    .getStringExtra("reason");
            Logger.d(this.getClass().getSimpleName(), "reason: " + reason);

            // The literal comes first in each comparison, so a broadcast with no "reason" extra
            // fails every branch and does nothing.
            if ("homekey".equals(reason)) {
                Logger.d(this.getClass().getSimpleName(), "homekey");
                ActivityManager manager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // 仅当本应用进程在运行时才记录按下了HOME键
                for (ActivityManager.RunningAppProcessInfo appProcess : manager
                        .getRunningAppProcesses()) {
                    int pid = appProcess.pid;
                    String processName = appProcess.processName;
                    Logger.d(this.getClass().getSimpleName(),
                            "processName: " + processName + "  pid: " + pid);
                    // Compares the process name to the package name, ignoring case, so only the
                    // process named exactly after the package matches, not one with a suffix such
                    // as ":remote"; the return stops the scan at the first match.
                    if (context.getPackageName().equalsIgnoreCase(processName)) {
                        homePressed = true;
                        return;
                    }
                }
            } else if ("recentapps".equals(reason)) {
                // 长按Home建
                Logger.d(this.getClass().getSimpleName(), "long press home key or activity switch");
            } else if ("lock".equals(reason)) {
                Logger.d(this.getClass().getSimpleName(), "lock");
            } else if ("assist".equals(reason)) {
                Logger.d(this.getClass().getSimpleName(), "assist");
            }
        }
    }
}
