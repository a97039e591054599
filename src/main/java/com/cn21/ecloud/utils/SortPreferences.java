package com.cn21.ecloud.utils;

import android.content.Context;

/**
 * Order of the file lists (the same setting AccountUtils keeps).
 */
public class SortPreferences {

	private SortPreferences() {
	}

	public static String getOrderBy(Context context) {
		return AccountUtils.getOrderBy(context);
	}

	public static int getSortOrder(Context context) {
		return AccountUtils.getSortOrder(context);
	}
}
