package com.cn21.ecloud.utils;

import android.content.Context;

/**
 * The account and the order of the home lists (the names the home screens give AccountUtils).
 */
public class AccountUtil {

	private AccountUtil() {
	}

	public static String getOrderBy(Context context) {
		return AccountUtils.getOrderBy(context);
	}

	public static boolean getOrderDesc(Context context) {
		return AccountUtils.isDescending(context);
	}

	public static String getUserAccount(Context context) {
		return AccountUtils.getLoginAccount(context);
	}
}
