/*
 * Adds details of a shared item to the base file fields: the sharer's account, nickname and
 * portrait, the share id, a folder flag and the download URL.
 */
package com.cn21.ecloud.analysis.bean;

public class BeSharedFile extends BaseFile {
	
	public String account;
	public long shareId;
	public String nickName;
	public String headportUrl;
	public boolean isFolder;
	public long userLevel;
	public String shareDate; //分享时间
	public String fileDownloadUrl; //下载文件的URL地址

}
