/*
 * Resets and checks an app component's enabled state through PackageManager, resolving the class
 * name against the calling context's own package.
 */
package com.cn21.push.daemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @Title: PackageUtils
 */
public class PackageUtils{
	
	public static void setComponentDefault(Context context, String className) {
		// DONT_KILL_APP leaves the app process running while the component reverts to the state
		// its manifest declares.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context.getPackageName(), className),
				PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
	}

	public static boolean isComponentDefault(Context context, String className) {
		// Returns true only when no runtime enable or disable has been applied; an explicit
		// enabled or disabled state returns false.
		return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context.getPackageName(), className))==(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
	}
}
