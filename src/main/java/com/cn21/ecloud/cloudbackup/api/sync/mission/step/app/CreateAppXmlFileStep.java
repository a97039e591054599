/*
 * Merges the app lists for a backup and writes them to the local app XML file that
 * AnalyzeAppXmlStep later reads. doStep first ensures the import directory exists. mixAppInfos
 * then folds the optional cloud list into the remote and need-upload lists, and buildAppXml writes
 * a root "apps" element whose total attribute is the merged count. One "app" element follows per
 * entry, remote entries first. The lists passed to the constructor are changed in place by the
 * merge, and the count is returned under RESULT_APP_COUNT.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class CreateAppXmlFileStep extends Step {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Key for the number of app elements written, which is the summed size of both lists after the
	 * merge.
	 */
	public static final String RESULT_APP_COUNT = "appCount";
	
	private static final Logger LOGGER = LoggerFactory.getLogger();
	
	/**
	 * Market apps written to the XML; cloud entries with a positive market id are appended here.
	 */
	private List<AppInfo> remoteAppInfos;
	/**
	 * Apps to upload, also written to the XML; cloud entries without a positive market id are
	 * appended here.
	 */
	private List<AppInfo> needUploadAppInfos;
	/**
	 * Optional earlier app list; when null, the merge is skipped and the lists are written as
	 * given.
	 */
	private List<AppInfo> cloudAppInfos;

	public CreateAppXmlFileStep(List<AppInfo> remoteAppInfos, List<AppInfo> needUploadAppInfos) {
		this(remoteAppInfos, needUploadAppInfos, null);
	}
	
	public CreateAppXmlFileStep(List<AppInfo> remoteAppInfos, List<AppInfo> needUploadAppInfos,
			List<AppInfo> cloudAppInfos) {
		this.remoteAppInfos = remoteAppInfos;
		this.needUploadAppInfos = needUploadAppInfos;
		this.cloudAppInfos = cloudAppInfos;
	}
	
	/**
	 * Serializer errors are logged, the partial file is removed and the error is thrown on, so the
	 * step does not report success.
	 */
	private void buildAppXml(int appCount,
			List<AppInfo> remoteAppInfos,
			List<AppInfo> needUploadAppInfos) throws FileNotFoundException {
		// Opening the stream truncates any existing file at that path; if it cannot be opened,
		// FileNotFoundException is thrown before the try.
		FileOutputStream fos = new FileOutputStream(ApiConstants.LOCAL_APP_XML_FILE_PATH);
		
		try {
			XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(fos, "UTF-8");
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "apps");
			// The total equals the number of app elements written, because appCount is the two
			// lists' summed size after the merge.
			serializer.attribute(null, "total", String.valueOf(appCount));
			createAppTag(serializer, remoteAppInfos);
			createAppTag(serializer, needUploadAppInfos);
			serializer.endTag(null, "apps");
			serializer.endDocument();
		} catch (Exception e) {
			LOGGER.error(e);
			// The stream is closed before the delete so no open handle remains on the file; the
			// finally then calls close a second time.
			FileUtils.closeQuietly(fos);
			new File(ApiConstants.LOCAL_APP_XML_FILE_PATH).delete();
			throw new RuntimeException(e);
		} finally {
			FileUtils.closeQuietly(fos);
		}
	}
	
	/**
	 * Writes one app element per entry, with child tags named as AnalyzeAppXmlStep expects them.
	 */
	private void createAppTag(XmlSerializer serializer, List<AppInfo> appInfos) throws Exception {
		for (AppInfo appInfo : appInfos) {
			serializer.startTag(null, "app");
			
			int marketId = appInfo.getMarketId();
			// Non-positive ids are left out, so on reading they keep the AppInfo defaults.
			if(marketId > 0) {
				serializer.attribute(null, "marketId", String.valueOf(marketId));
			}
			long cloudFileId = appInfo.getCloudFileId();
			if(cloudFileId > 0) {
				serializer.attribute(null, "cloudFileId", String.valueOf(cloudFileId));
			}
			
			serializer.startTag(null, "name");
			// Name, package name and version code are written for every entry, unlike the optional
			// fields below.
			serializer.text(appInfo.getName());
			serializer.endTag(null, "name");
			
			serializer.startTag(null, "packageName");
			serializer.text(appInfo.getPackageName());
			serializer.endTag(null, "packageName");
			
			serializer.startTag(null, "versionCode");
			serializer.text(String.valueOf(appInfo.getVersionCode()));
			serializer.endTag(null, "versionCode");
			
			String size = appInfo.getSize();
			// Optional fields are skipped when null or empty, so an empty size is read back as
			// unset.
			if(!TextUtils.isEmpty(size)) {
				serializer.startTag(null, "size");
				serializer.text(size);
				serializer.endTag(null, "size");
			}
			
			String packageHash = appInfo.getPackageHash();
			if(!TextUtils.isEmpty(packageHash)) {
				serializer.startTag(null, "packageHash");
				serializer.text(packageHash);
				serializer.endTag(null, "packageHash");
			}
			
			String iconUrl = appInfo.getIconUrl();
			if(!TextUtils.isEmpty(iconUrl)) {
				serializer.startTag(null, "iconUrl");
				serializer.text(iconUrl);
				serializer.endTag(null, "iconUrl");
			}
			
			serializer.endTag(null, "app");
		}
	}
	
	/**
	 * Appends each cloud app whose package name is not yet in its target list: a marketId above 0
	 * targets remoteAppInfos, and anything else targets needUploadAppInfos. Example: remote [a],
	 * needUpload [b] and cloud [a with market id 5, c with market id 0] leave remote [a] and
	 * needUpload [b, c], and the method returns 3.
	 */
	private int mixAppInfos(List<AppInfo> remoteAppInfos, List<AppInfo> needUploadAppInfos, List<AppInfo> cloudAppInfos) {
		// Without a cloud list, this plain sum is the result.
		int appCount = remoteAppInfos.size() + needUploadAppInfos.size();
		if (cloudAppInfos != null) {
			for (AppInfo cloudAppInfo : cloudAppInfos) {
				String packageName = cloudAppInfo.getPackageName();
				if(cloudAppInfo.getMarketId() > 0) {
					boolean isNewAppInfo = true;
					for (AppInfo remoteAppInfo : remoteAppInfos) {
						if(remoteAppInfo.getPackageName().equals(packageName)) {
							isNewAppInfo = false;
							break;
						}
					}
					if(isNewAppInfo) {
						remoteAppInfos.add(cloudAppInfo);
					}
				} else {
					boolean isNewAppInfo = true;
					for (AppInfo needUploadAppInfo : needUploadAppInfos) {
						if(needUploadAppInfo.getPackageName().equals(packageName)) {
							isNewAppInfo = false;
							break;
						}
					}
					if(isNewAppInfo) {
						needUploadAppInfos.add(cloudAppInfo);
					}
				}
			}
			// The lists are recounted because the merge may have grown both of them.
			appCount = remoteAppInfos.size() + needUploadAppInfos.size();
		}
		return appCount;
	}
	
	@Override
	protected StepResult doStep() throws Exception {
		File appImportDirs = new File(ApiConstants.APP_IMPORT_PATH);
		// Creates the import directory and any missing parents.
		if(!appImportDirs.exists()) {
			appImportDirs.mkdirs();
		}
		
		int appCount = mixAppInfos(remoteAppInfos, needUploadAppInfos, cloudAppInfos);
		
		// buildAppXml runs after the merge, so the written file includes the merged cloud entries.
		buildAppXml(appCount, remoteAppInfos, needUploadAppInfos);
		
		StepResult sr = new StepResult(true, "创建app.xml成功");
		sr.putData(RESULT_APP_COUNT, appCount);
		return sr;
	}
}
