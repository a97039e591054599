package com.cn21.ecloud.utils;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Units, sizes, toasts and events as the smart album and share dialogs name them.
 */
public class DensityUtils {

	private DensityUtils() {
	}

	public static int dip2px(Context context, float dp) {
		return CommonUtils.dip2px(context, dp);
	}

	public static String formatFileSize(long size, DecimalFormat format) {
		return CommonUtils.formatFileSize(size, format);
	}

	public static String byte2FitSize(long size, DecimalFormat format) {
		return CommonUtils.formatFileSize(size, format);
	}

	public static void logException(Throwable e) {
		ToastUtils.logException(e);
	}

	public static void printException(Throwable e) {
		ToastUtils.logException(e);
	}

	public static void onEvent(String eventId, Map<String, ?> properties) {
		ToastUtils.trackEvent(eventId, properties);
	}

	public static void reportEvent(String eventId, Map<String, ?> properties) {
		ToastUtils.trackEvent(eventId, properties);
	}

	public static void reportEventWithParams(String eventId, Map<String, ?> properties) {
		ToastUtils.trackEvent(eventId, properties);
	}

	public static void showToast(Context context, String msg) {
		CommonUtils.showToast(context, msg);
	}

	public static void showToastWithDuration(Context context, String msg, int duration) {
		ToastUtils.showToast(context, msg, duration);
	}
}
