package com.cn21.ecloud.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app's process is running, and toasts of the gateway screens.
 */
public class AppStateUtil {

	private AppStateUtil() {
	}

	/** True when a process of this app is alive. */
	public static boolean isAppRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName != null && process.processName.startsWith(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static void showToast(Context context, String msg) {
		CommonUtils.showToast(context, msg);
	}
}
