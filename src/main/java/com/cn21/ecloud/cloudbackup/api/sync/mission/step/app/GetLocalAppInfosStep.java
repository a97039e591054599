/*
 * Lists installed non-system packages as AppInfo entries holding the label, package name, version
 * code and APK size, and returns them under RESULT_LOCAL_APP_INFOS. The filter is the same as in
 * GetLocalAppCountStep, so both steps agree on which apps count. Market id, cloud file id, hash
 * and icon URL are left unset here, and later steps fill them in.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetLocalAppInfosStep extends Step {

	private static final long serialVersionUID = 1L;
	
	public static final String RESULT_LOCAL_APP_INFOS = "localAppInfos";

	@Override
	protected StepResult doStep() throws Exception {
		Context context = ApiEnvironment.getAppContext();
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pkgInfos = packageManager.getInstalledPackages(0);
		for (Iterator<PackageInfo> iterator = pkgInfos.iterator(); iterator.hasNext();) {
			PackageInfo pkgInfo = iterator.next();
			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				iterator.remove();
			}
		}
		// Sized to the filtered list, which gets one entry per remaining package.
		List<AppInfo> result = new ArrayList<AppInfo>(pkgInfos.size());
		for (PackageInfo pkgInfo : pkgInfos) {
			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			// publicSourceDir points at the package's APK, and that file's size fills the size
			// field.
			File apkFile = new File(appInfo.publicSourceDir);
			
			AppInfo info = new AppInfo();
			// loadLabel resolves the user-visible name through the package manager.
			info.setName(appInfo.loadLabel(packageManager).toString());
			info.setPackageName(pkgInfo.packageName);
			info.setVersionCode(pkgInfo.versionCode);
			info.setSize(FileUtils.getFileSizeString(apkFile));
			result.add(info);
		}
		
		StepResult sr = new StepResult(true, "获取本地AppInfos成功");
		sr.putData(RESULT_LOCAL_APP_INFOS, result);
		return sr;
	}
}
