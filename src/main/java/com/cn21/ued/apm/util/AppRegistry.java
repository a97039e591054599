/*
 * Static helpers that inspect the running app and device. One renders an activity's window into a
 * bitmap, one finds the current process name by matching its pid in the running-process list, one
 * refills the shared appList with launcher-visible non-system apps, and one checks whether this
 * app's process is in the foreground. loadLauncherApps reads packageName and fills it from
 * getProcessName when it is empty, so the entry for the current process lands at index 0 of
 * appList. Both static fields are shared by every caller.
 */
package com.cn21.ued.apm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppRegistry {
    /**
     * Created lazily and refilled in place by loadLauncherApps, so anyone holding this reference
     * sees the new contents after each reload.
     */
    public static List<AppTrafficInfo> appList = null;
    /**
     * Holds the process name from getProcessName; once non-empty it is not looked up again.
     */
    public static String packageName;

    /**
     * Returns the decor view's drawing cache, or null if any step throws; the cache stays enabled
     * on the view after the call.
     */
    public static Bitmap captureActivity(Activity activityInstance) {
        try {
            View decorView = activityInstance.getWindow().getDecorView();
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            return decorView.getDrawingCache();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns an empty string when no running process has this pid.
     */
    public static String getProcessName(Context context) {
        String processName = "";
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcessList = activityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> it = runningProcessList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ActivityManager.RunningAppProcessInfo processInfo = it.next();
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Every exception is swallowed, so a failure partway through leaves appList holding only the
     * apps added before it.
     */
    public static void loadLauncherApps(Context ctx) throws PackageManager.NameNotFoundException {
        try {
            if (packageName == null || packageName.length() == 0) {
                packageName = getProcessName(ctx);
            }
            if (appList == null) {
                appList = new ArrayList();
            }
            if (appList.size() > 0) {
                appList.clear();
            }
            PackageManager manager = ctx.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, (Uri) null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> listApps = manager.queryIntentActivities(mainIntent, 0);
            for (int i = 0; i < listApps.size(); i++) {
                AppTrafficInfo trafficInfo = new AppTrafficInfo();
                String packName = listApps.get(i).activityInfo.packageName;
                PackageInfo packageInfo1 = ctx.getPackageManager().getPackageInfo(packName, 0);
                // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM, so only non-system apps are kept;
                // for example, flags 0x83 masks to 1 and the app is skipped, while 0x80 masks to 0
                // and it is kept.
                int obj_flag = packageInfo1.applicationInfo.flags & 1;
                if (obj_flag <= 0) {
                    trafficInfo.setPackName(packName);
                    // The entry whose package matches the stored process name is placed first, so
                    // callers find it at index 0.
                    if (packName.equals(packageName)) {
                        appList.add(0, trafficInfo);
                    } else {
                        appList.add(trafficInfo);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Importance 100 is IMPORTANCE_FOREGROUND; a null process list or any exception yields false.
     */
    public static boolean isAppInForeground(Context ctx) {
        try {
            ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = ctx.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.processName.equals(packageName) && processInfo.importance == 100) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
