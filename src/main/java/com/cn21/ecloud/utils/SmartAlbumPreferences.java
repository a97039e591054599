package com.cn21.ecloud.utils;

import android.content.Context;

/**
 * The pick-out tips of the smart albums (the same switch as AccountUtils').
 */
public class SmartAlbumPreferences {

	private SmartAlbumPreferences() {
	}

	public static boolean shouldShowPickTips(Context context) {
		return AccountUtils.isPickOutTipsEnabled(context);
	}

	public static void setShowPickOutGuide(Context context, boolean show) {
		AccountUtils.setPickOutTipsEnabled(context, show);
	}
}
