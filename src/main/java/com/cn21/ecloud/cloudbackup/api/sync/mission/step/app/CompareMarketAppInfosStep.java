/*
 * Asks the app market which local apps it knows and splits the local list into market hits and
 * misses. doStep packs each local app as packageName:versionCode, joined by "|", and sends the
 * string to getAppInfo.action. On a list response it returns the market's AppInfo list as found,
 * plus the local entries whose package name is absent from that list as not found. Any other
 * response yields a failed result with no data.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.data.app.CloudAppInfosParser;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompareMarketAppInfosStep extends CloudAppStepBase {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Local apps to look up; the list must be non-null, since doStep calls isEmpty on it first.
	 */
	private List<AppInfo> localAppInfos;
	
	public static final String RESULT_MARKET_FOUND_APP_INFOS = "marketFoundAppInfos";
	public static final String RESULT_MARKET_NOT_FOUND_APP_INFOS = "marketNotFoundAppInfos";
	

	public CompareMarketAppInfosStep(List<AppInfo> localAppInfos) {
		this.localAppInfos = localAppInfos;
	}

	@Override
	protected StepResult doStep() throws Exception {
		// Empty input skips the network call and returns success with two empty lists.
		if (localAppInfos.isEmpty()) {
			StepResult empty = new StepResult(true, "比较应用市场和本地App信息成功");
			empty.putData(RESULT_MARKET_FOUND_APP_INFOS, new ArrayList<AppInfo>());
			empty.putData(RESULT_MARKET_NOT_FOUND_APP_INFOS, new ArrayList<AppInfo>());
			return empty;
		}
		StringBuilder strAppInfos = new StringBuilder();
		for (AppInfo localAppInfo : localAppInfos) {
			// Two apps "a.b" at version 3 and "c.d" at version 7 give "a.b:3|c.d:7|" before the
			// trim below.
			strAppInfos.append(localAppInfo.getPackageName()).append(":")
				.append(localAppInfo.getVersionCode()).append("|");
		}
		// localAppInfos is not empty here, so there is always a trailing bar to cut.
		strAppInfos.deleteCharAt(strAppInfos.length() - 1);
		
		String action = "getAppInfo.action";
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("appinfos", strAppInfos.toString()));
		
		Object result = sendRequest(action, params, new CloudAppInfosParser());
		
		StepResult sr = null;
		
		// The parser's result is checked by type; any non-list answer falls to the failure branch.
		if (result instanceof ArrayList<?>) {
			List<AppInfo> marketAppInfos = (List<AppInfo>) result;
			
			List<AppInfo> marketNotFoundAppInfos = new ArrayList<AppInfo>();
			for (AppInfo appInfo : localAppInfos) {
				boolean marketNotFound = true;
				for (AppInfo mAppInfo : marketAppInfos) {
					// Matching uses the package name only, so a local app the market knows at
					// another version still counts as found.
					if(appInfo.getPackageName().equals(mAppInfo.getPackageName())) {
						marketNotFound = false;
						break;
					}
				}
				if(marketNotFound) {
					marketNotFoundAppInfos.add(appInfo);
				}
			}
			
			sr = new StepResult(true, "比较应用市场和本地App信息成功");
			// The found list holds the objects the parser built, not the local ones, so their
			// fields come from the market response.
			sr.putData(RESULT_MARKET_FOUND_APP_INFOS, marketAppInfos);
			sr.putData(RESULT_MARKET_NOT_FOUND_APP_INFOS, marketNotFoundAppInfos);
		} else {
			sr = new StepResult(false, "获取应用市场App信息失败");
		}
		
		return sr;
	}
}
