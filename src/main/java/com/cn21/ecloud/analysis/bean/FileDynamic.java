/*
 * Describes one file inside an activity entry: type codes, parent folder, id, name, path, time,
 * thumbnail URLs, and hidden, private and size values.
 */
package com.cn21.ecloud.analysis.bean;

public class FileDynamic {
	
	//	webapi动态是否为文件夹动态
	public int         mediaType;
	// 动态类型
	public int    dynamicType;
	public long  parentFolderId;
	public long  fileId ;
	public String name;
	public String filePath;
	public String  lastOpTime;

	public String smallUrl;
	public String  mediumUrl;
	public String  largeUrl;
	public String max600;

	//文件夹隐身标记
	public long  isDelete;
	public long isPrivate;
	public long size;

}
