package cn.com.chinatelecom.account.lib.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts one of the SDK's own screens by its class name.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void startActivity(Context context, String className) {
		Intent intent = new Intent();
		intent.setClassName(context, className);
		// Started from outside an activity, the screen needs its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
