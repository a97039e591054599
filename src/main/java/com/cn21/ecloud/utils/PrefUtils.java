package com.cn21.ecloud.utils;

import android.content.Context;

/**
 * When the group space list was loaded last (the same value AccountUtils keeps).
 */
public class PrefUtils {

	private PrefUtils() {
	}

	public static void setLastGroupSpaceListTime(Context context, long time) {
		AccountUtils.setLastRefreshTime(context, time);
	}
}
