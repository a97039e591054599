/*
 * For each app entry, works out where its apk can come from and records it on the entry itself. A
 * matching apk already in the local import directory marks the entry as present. Otherwise a
 * positive market id gives a market link. Otherwise a positive cloud file id puts the entry in one
 * batched request to the cloud service, which fills in the download links. The hash and cloud file
 * id compared here are the ones UpdateAppInfosOnCloudStep sets, so that step has to run first.
 * Errors propagate; otherwise the result is success with no data.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrl;
import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrlList;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 更新AppInfo中下载链接的步骤类<br>
 * 下载链接来自于
 * <ul>
 * <li>已下载的apk文件
 * <li>按照云端文件id从cloud入口获得的apk文件下载链接
 * <li>按照市场id从市场入口获得的apk下载链接
 * </ul>
 */
public class UpdateAppInfoDownloadUrlsStep extends NetworkStep {
	private static final long serialVersionUID = 1L;

	/**
	 * 市场入口的下载链接
	 */
	private static final String MARKET_DOWNLOAD_URL = "https://api.appstore.example/app/downloadApp.action?" +
			"clientid=YOUR_CLIENT_ID&source=YOUR_SOURCE_ID&app_id=";

	/**
	 * The caller's list; every entry is updated in place, not copied.
	 */
	private List<AppInfo> appInfos;

	public UpdateAppInfoDownloadUrlsStep(List<AppInfo> appInfos) {
		this.appInfos = appInfos;
	}

	@Override
	protected StepResult doStep() throws Exception {
		// Creates the import path, including any missing parent directories.
		File appDir = new File(ApiConstants.APP_IMPORT_PATH);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// The extension is lower-cased with Locale.US, so "Foo.APK" is also accepted and device
		// locale case rules cannot change the comparison.
		File[] files = appDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				String extension = FileUtils.getFileExtensionName(pathname).toLowerCase(Locale.US);
				return "apk".equals(extension);
			}
		});
		
		// 需要从cloud入口获得下载链接的AppInfo
		List<AppInfo> needGetFromCloud = new ArrayList<AppInfo>();
		
		// 对每个appInfo，从这三种来源获得下载链接
		for (AppInfo info : appInfos) {
			// 优先查找本地已下载
			boolean found = false;
			// A local apk counts only when its name equals cloudAppFileName and its MD5 hex equals
			// the package hash; a file with the same name but different content falls through to
			// the remote sources.
			for (File f : files) {
				if (f.getName().equals(info.cloudAppFileName())) {
					String hash = HashUtils.toHexString(HashUtils.getMd5Hash(f));
					if (hash.equals(info.getPackageHash())) {
						found = true;
						break;
					}
				}
			}
			
			
			if (found) { // 在本地 找到了
				info.setApkExist(true);
			} else {
				// A market link takes priority over a cloud link; an entry with neither a positive
				// market id nor a positive cloud file id keeps whatever download url it already
				// had.
				int marketId = info.getMarketId();

				if (marketId > 0) {
					info.setDownloadUrl(MARKET_DOWNLOAD_URL + marketId);
				} else {
					if (info.getCloudFileId() > 0) {
						needGetFromCloud.add(info);
					}
				}
			}
		}
		
		
		// All cloud ids go in one request instead of one per app, and no request is made when the
		// list is empty.
		if (needGetFromCloud.size() > 0) {
			long[] ids = new long[needGetFromCloud.size()];
			for (int i = 0; i < needGetFromCloud.size(); i++)
				ids[i] = needGetFromCloud.get(i).getCloudFileId();

			FileDownloadUrlList fileDownloadUrlList = ApiEnvironment.getCloudCoreService()
					.batchGetFileDownloadUrl(ids, false);
			
			// Response entries are matched by comparing the response fileId string with the
			// decimal form of each cloud id; entries missing from the response, or a null list,
			// leave those download urls unchanged.
			if (fileDownloadUrlList.fileDownloadUrlList != null) {
				for (FileDownloadUrl u : fileDownloadUrlList.fileDownloadUrlList) {
					for (AppInfo info : needGetFromCloud) {
						if (String.valueOf(info.getCloudFileId()).equals(u.fileId)) {
							info.setDownloadUrl(u.fileDownloadUrl);
							break;
						}
					}
				}
			}
		}

		return new StepResult(true, "更新apk包下载链接完成");
	}

}
