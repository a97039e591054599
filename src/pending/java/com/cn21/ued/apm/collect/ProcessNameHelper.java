/*
 * Finds and caches the running process's name by matching its pid against ActivityManager's list
 * of running app processes, using the context held by ApmManager. Once a lookup returns a non-null
 * name, later calls return the cached volatile value without locking.
 */
package com.cn21.ued.apm.collect;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.cn21.ued.apm.core.ApmManager;

import java.util.Iterator;
import java.util.List;

public class ProcessNameHelper {
    private static final Object lock = new Object();

    public ProcessNameHelper() {
    }

    /**
     * Returns null when the activity service is unavailable, the process list is null or empty, or
     * no entry has this pid.
     */
    private static String findProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> els = activityManager.getRunningAppProcesses();
            if (els != null && !els.isEmpty()) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = els.iterator();

                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo p = iterator.next();
                    if (p != null && p.pid == pid) {
                        return p.processName;
                    }
                }
            }
        }

        return null;
    }

    private static volatile String cachedProcessName;

    /**
     * Double-checked locking: the unlocked read serves the cached case, and the second read under
     * the lock stops two threads from both doing the lookup. A null lookup result is stored as
     * null, so the next call searches again.
     */
    public static String getProcessName() {
        if (cachedProcessName != null) {
            return cachedProcessName;
        } else {
            Object lockObject = lock;
            synchronized (lockObject) {
                if (cachedProcessName != null) {
                    return cachedProcessName;
                } else {
                    String name = "";
                    Context app = ApmManager.getInstance().getContext();
                    name = findProcessName(app);
                    cachedProcessName = name;
                    return name;
                }
            }
        }
    }
}
