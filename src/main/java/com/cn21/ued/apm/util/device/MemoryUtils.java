package com.cn21.ued.apm.util.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

/**
 * Memory figures of the device and of one process, all in kB. Each returns -1 when the figure
 * cannot be read.
 */
public class MemoryUtils {

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /**
     * Memory the system has available for new processes.
     */
    public static long getFreeMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? -1 : info.availMem / 1024;
    }

    /**
     * Total memory of the device.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? -1 : info.totalMem / 1024;
    }

    /**
     * Proportional set size of the process with the given pid.
     */
    public static long getProcessMemory(int pid, Context context) {
        if (context == null) {
            return -1;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        if (infos == null || infos.length == 0 || infos[0] == null) {
            return -1;
        }
        return infos[0].getTotalPss();
    }
}
