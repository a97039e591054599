/*
 * Builds the list of local apps to offer a peer and serves each app's installed package file on
 * request. querry tags the shared status with this data type, hashes every app's installed APK,
 * records each hash in fileMd5Map and returns only the apps that could be hashed. getItem later
 * maps a requested package name back to its APK file.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.GetLocalAppInfosStep;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppSender extends FileSender {


	public AppSender(WifiStatus status, Handler mainHandler) {
		super(status, mainHandler);
	}

	@Override
	public int getStatusDataType() {
		return 4;
	}

	@Override
	public List<Object> querry() {
		super.status.dataType = getStatusDataType();
		super.status.direction = 0;
		super.status.stage = 0;
		
		StepResult result = new GetLocalAppInfosStep().execute();
		List<AppInfo> infos = new ArrayList<AppInfo>();
		if (result.isSuccess()) {
			infos = (List<AppInfo>) result.getData("localAppInfos");
		}
		// total counts every locally listed app, including any that is dropped below because the
		// package manager no longer knows it.
		super.total = infos.size();
		List<Object> hashedInfos = new ArrayList<Object>();
		for (AppInfo info : infos) {
			String packageName = info.getPackageName();
			PackageManager pm = ApiEnvironment.getAppContext().getPackageManager();
			try {
				// The APK path comes from the package manager, so the MD5 is taken over the exact
				// file that getItem will later serve for this package name.
				ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
				String sourceDir = appInfo.sourceDir;
				info.setPackageHash(HashUtils.toHexString(HashUtils.getMd5Hash(new File(
						sourceDir))));
				super.fileMd5Map.put(info.getPackageName(),
						info.getPackageHash());
				hashedInfos.add(info);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		updateDownloadProgress();
		return hashedInfos;
	}
	
	@Override
	public Object getItem(String key) {
		PackageManager pm = ApiEnvironment.getAppContext().getPackageManager();
		File file = null;
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(key, 0);
			String sourceDir = appInfo.sourceDir;
			file = new File(sourceDir);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return file;
	}

	@Override
	protected List<File> getFileList() {
		return null;
	}

}
