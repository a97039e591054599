/*
 * Counts installed packages that lack the system flag and returns the count under
 * RESULT_LOCAL_APP_COUNT. It uses the same filter as GetLocalAppInfosStep, so the count matches
 * that step's list length.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.Iterator;
import java.util.List;

public class GetLocalAppCountStep extends Step {

	private static final long serialVersionUID = 1L;
	
	public static final String RESULT_LOCAL_APP_COUNT = "localAppCount";

	@Override
	protected StepResult doStep() throws Exception {
		Context context = ApiEnvironment.getAppContext();
		PackageManager packageManager = context.getPackageManager();
		// Flags 0 requests only the basic package info; applicationInfo is all this step reads.
		List<PackageInfo> pkgInfos = packageManager.getInstalledPackages(0);
		for (Iterator<PackageInfo> iterator = pkgInfos.iterator(); iterator.hasNext();) {
			PackageInfo pkgInfo = iterator.next();
			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			// A package is dropped when its application flags include FLAG_SYSTEM. The removal
			// goes through the iterator so the list can change while it is walked.
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				iterator.remove();
			}
		}
		
		StepResult sr = new StepResult(true, "获取本地应用数量成功");
		sr.putData(RESULT_LOCAL_APP_COUNT, pkgInfos.size());
		return sr;
	}
}
