/*
 * Public-field holder for one file's full path and its last-modified date string.
 */
package com.cn21.sharefileserver.bean;

public class FileResponseData {
	
	//文件名（带路径）
	public String filefullpath;
	
	//最后修改时间
	public String date;

}
