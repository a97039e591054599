/*
 * Receives installable app packages from a peer and offers each one to the system installer once
 * it arrives. The sender's query list of app records becomes a package-name-to-MD5 map in the
 * shared FileReceiver state. Apps the filter step leaves out of the download list are counted as
 * already done, and a download request is pushed for every remaining package name. FileReceiver
 * then checks each arriving file against that map, moves it under the import folder and calls
 * onDownloadSuccess.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.FilterInstalledAppStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.GetLocalAppInfosStep;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppReceiver extends FileReceiver {

	public AppReceiver(P2pClientHandler handler, WifiStatus status, Handler mainHandler) {
		super(handler, status, mainHandler);
	}

	@Override
	public int getStatusDataType() {
		return 4;
	}

	@Override
	protected int getMyRequestCode() {
		return 5;
	}

	@Override
	protected String getDestPath() {
		// Drops the last character of the import path, so a value ending in a separator, such as
		// "/sdcard/apps/", becomes "/sdcard/apps"; FileReceiver appends File.separator itself when
		// it builds destination names.
		return ApiConstants.APP_IMPORT_PATH
				.substring(0, ApiConstants.APP_IMPORT_PATH.length() - 1);
	}

	@Override
	protected void onDownloadSuccess(File file) {
		Context context = ApiEnvironment.getAppContext();
		Intent promptInstall = new Intent(Intent.ACTION_VIEW);
		// The new-task flag is required because startActivity is called on the application context
		// rather than on an activity.
		promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		promptInstall.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()),
				"application/vnd.android.package-archive");
		context.startActivity(promptInstall);
	}

	@Override
	public void onQuerried(List<Object> querriedList) {
		super.total = querriedList.size();
		File importPath = new File(getDestPath());
		if (!importPath.isDirectory()) {
			if (!importPath.mkdirs()) {
				handler.skip();
			}
		}
		// Every plain file already in the import folder is deleted, so FileReceiver.onDownloaded
		// never finds an existing file of the same name and never has to rename a new package.
		File[] oldFiles = importPath.listFiles();
		if (oldFiles != null) {
			for (File file : oldFiles) {
				if (file != null && file.isFile()) {
					file.delete();
				}
			}
		}
		
		StepResult result = new GetLocalAppInfosStep().execute();
		List<AppInfo> localAppInfos = new ArrayList<AppInfo>();
		if (result.isSuccess()) {
			localAppInfos = (List<AppInfo>) result.getData("localAppInfos");
		}
		List<AppInfo> downloads = new ArrayList<AppInfo>();
		for (Object appInfo : querriedList) {
			if (appInfo instanceof AppInfo) {
				AppInfo realAppInfo = (AppInfo) appInfo;
				// Keys are package names; AppSender.getItem resolves the same name back to the APK
				// path, and onDownloaded later checks the received file against this hash.
				super.fileMd5Map.put(realAppInfo.getPackageName(),
						realAppInfo.getPackageHash());
				downloads.add(realAppInfo);
			}
		}
		result = new FilterInstalledAppStep(localAppInfos,
				downloads).execute();
		// Every queried entry not left in downloads counts as done. For example, 12 queried
		// records with 9 left after filtering give downloaded = 3, and the import request is
		// pushed with that count before any download starts.
		super.downloaded = querriedList.size() - downloads.size();
		super.pushImportRequest(super.downloaded);

		for (AppInfo appInfo : downloads) {
			super.pushDownloadRequest(appInfo.getPackageName());
		}
		super.updateDownloadProgress();
	}

}
