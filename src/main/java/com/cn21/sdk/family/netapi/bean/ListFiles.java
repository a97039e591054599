/*
 * Incremental listing: the newest revision together with the files and folders that changed.
 */
package com.cn21.sdk.family.netapi.bean;

public class ListFiles {
	public long lastRev;// 最新的版本号
	public FileList fileList;// 下次能查询到的约定版本之后有变化的文件和目录
}
