package com.cn21.push.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil2 {

	/**
	 * Whether this app holds the permission (granted at install or at run time).
	 */
	public static boolean hasPermission(Context context, String permission) {
		if (context == null || permission == null) {
			return false;
		}
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
