package com.cn21.ecloud.utils;

import android.content.Context;

import com.cn21.ecloud.base.BaseActivity;

import java.io.Closeable;
import java.util.Map;

/**
 * Helpers of the sign-in and main screens: toasts, events, exception logs and units.
 */
public class AppUtils {

	private AppUtils() {
	}

	public static void showToast(Context context, String msg) {
		CommonUtils.showToast(context, msg);
	}

	public static void logException(Exception e) {
		ToastUtils.logException(e);
	}

	public static void closeQuietly(Closeable closeable) {
		CommonUtils.closeQuietly(closeable);
	}

	public static int dip2px(Context context, float dp) {
		return CommonUtils.dip2px(context, dp);
	}

	public static void onEvent(String eventId, Map<String, ?> properties) {
		ToastUtils.trackEvent(eventId, properties);
	}

	public static void trackEvent(String eventId, Map<String, ?> properties) {
		ToastUtils.trackEvent(eventId, properties);
	}

	/** Records a user action for the action report. */
	public static void recordUserAction(String actionKey, Map<String, Object> actionInfo) {
		CommonUtils.recordUserAction(actionKey, actionInfo);
	}

	public static void showGestureGuardTip(BaseActivity activity) {
		CommonUtils.showGestureGuardTip(activity);
	}

	public static void startDaemonService(Context context) {
		CommonUtils.startDaemonService(context);
	}

	/** A user name for display: an e-mail account without its domain. */
	public static String formatUserName(String accountName) {
		return accountName == null ? null : CommonUtils.stripEmailDomain(accountName);
	}
}
