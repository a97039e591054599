package com.cn21.ecloud.utils;

import android.content.Context;

/**
 * Toasts of the backup list.
 */
public class UiUtils {

	private UiUtils() {
	}

	public static void showToast(Context context, String msg) {
		CommonUtils.showToast(context, msg);
	}
}
