/*
 * Removes from the remote list, in place, each app already installed locally at the same or a
 * newer version, so only apps that need installing remain. The step returns no data.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.Iterator;
import java.util.List;

public class FilterInstalledAppStep extends Step {

	private static final long serialVersionUID = 1L;

	private List<AppInfo> localAppInfos;
	private List<AppInfo> remoteAppInfos;

	public FilterInstalledAppStep(List<AppInfo> localAppInfos, List<AppInfo> remoteAppInfos) {
		this.localAppInfos = localAppInfos;
		this.remoteAppInfos = remoteAppInfos;
	}

	@Override
	protected StepResult doStep() throws Exception {
		Iterator<AppInfo> it = remoteAppInfos.iterator();
		while (it.hasNext()) {
			AppInfo remoteAppInfo = it.next();
			for (AppInfo localAppInfo : localAppInfos) {
				if(localAppInfo.getPackageName().equals(remoteAppInfo.getPackageName())
						&& localAppInfo.getVersionCode() >= remoteAppInfo.getVersionCode()) {
					it.remove();
					// The break stops the inner loop, so it.remove() runs at most once per remote
					// entry.
					break;
				}
				
			}
		}

		return new StepResult(true, "过滤已安装应用成功");
	}

}
