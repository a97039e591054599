/*
 * Second form of a file inside an activity entry: ids, name, time, two thumbnail URLs, a hidden
 * marker, parent name, group path and download URL.
 */
package com.cn21.ecloud.analysis.bean;

public class FileDynamicV2 {
	
	//	webapi动态是否为文件夹动态
	public int         mediaType;

	public long  parentFolderId;
	public long  fileId ;
	public String fileName;

	public String  lastOpTime;

	public String smallUrl;
	public String largeUrl;

	//文件夹隐身标记
	public long isDelete;

	//父级名称
	public String parentName ;
    //群组路径
	public String groupFilePath;
	public String downLoadUrl;


}
