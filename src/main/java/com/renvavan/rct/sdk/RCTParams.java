/*
 * Immutable bundle of device, app and storage details passed to RCTNative.start; get collects each
 * value from Utils, WSRCT and the platform build info, using "unknown" for phone identifiers that
 * cannot be read.
 */
package com.renvavan.rct.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;

final class RCTParams {
	public final String packageName;
	public final String sdkVersion;
	public final String platform;
	public final String appVersion;
	public final String imei;
	public final String imsi;
	public final String model;
	public final String saveDir;
	public final int apiVersion;

	private RCTParams(String packageName, String sdkVersion, String platform,
			String appVersion, String imei, String imsi, String model,
			String saveDir, int apiVersion) {
		this.packageName = packageName;
		this.sdkVersion = sdkVersion;
		this.platform = platform;
		this.appVersion = appVersion;
		this.imei = imei;
		this.imsi = imsi;
		this.model = model;
		this.saveDir = saveDir;
		this.apiVersion = apiVersion;
	}

	public static RCTParams get(Context context) {
		String packageName = Utils.getPackageName(context);
		String sdkVersion = WSRCT.getVersion();
		String platform = "android/" + android.os.Build.VERSION.RELEASE;
		String appVersion = Utils.getAppVerion(context);
		String imei = Utils.getIMEI(context, "unknown");
		String imsi = Utils.getIMSI(context, "unknown");
		String model = android.os.Build.MANUFACTURER + "/"
				+ android.os.Build.MODEL;

		String process = Utils.getProcessName(context);
		Log.i("WSRCT", "Current process name: " + process);
		// Each process gets its own directory under files/rct; a process named app:remote ends in
		// rct/app_remote, and a null process name leaves plain rct.
		String saveDir = context.getFilesDir().getAbsolutePath()
				+ File.separator + "rct";
		if (null != process) {
			saveDir += File.separator + process.replace(":", "_");
		}
		return new RCTParams(packageName, sdkVersion, platform, appVersion,
				imei, imsi, model, saveDir, RCTNative.API_VERSION);
	}
}
