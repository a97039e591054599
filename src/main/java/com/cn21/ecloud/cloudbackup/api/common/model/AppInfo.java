/*
 * Plain serializable holder for an app's name, package, version and cloud file details, filled
 * through setters.
 */
package com.cn21.ecloud.cloudbackup.api.common.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Size is kept as text, so any unit or formatting comes from whoever sets it.
	 */
	private String size;
	private String packageName;
	private String iconUrl;
	private int versionCode;
	private String packageHash;
	private int marketId;
	private long cloudFileId;
	private String downloadUrl;
	/**
	 * Starts false and only changes through setApkExist.
	 */
	private boolean apkExist;

	public AppInfo() {
		
	}

	public String cloudAppFileName() {
		return packageName + "@" + versionCode + ".apk";
	}

	public long getCloudFileId() {
		return cloudFileId;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getMarketId() {
		return marketId;
	}

	public String getName() {
		return name;
	}

	public String getPackageHash() {
		return packageHash;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSize() {
		return size;
	}
	
	public int getVersionCode() {
		return versionCode;
	}

	public boolean isApkExist() {
		return apkExist;
	}

	public void setApkExist(boolean apkExist) {
		this.apkExist = apkExist;
	}

	public void setCloudFileId(long cloudFileId) {
		this.cloudFileId = cloudFileId;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageHash(String packageHash) {
		this.packageHash = packageHash;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * Lists every field in declaration order, for logging.
	 */
	@Override
	public String toString() {
		return "AppInfo [name=" + name + ", size=" + size + ", packageName=" + packageName + ", iconUrl=" + iconUrl
				+ ", versionCode=" + versionCode + ", packageHash=" + packageHash + ", marketId=" + marketId
				+ ", cloudFileId=" + cloudFileId + ", downloadUrl=" + downloadUrl + ", apkExist=" + apkExist + "]";
	}

}
