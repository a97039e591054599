/*
 * Describes one local file entry by path, name, directories, index, date, type, root flag and
 * size. Its toString prints all nine fields on one line.
 */
package com.cn21.sdk.gateway.netapi.bean;

/**
 * 本地文件信息
 */
public class LocalFile {
	public String filefullpath;
	public String fileName;
	public String parentDir;
	public int index;
	public String date;
	public int fileType;
	public int rootOrDriver;
	public String curDir;
	public long size;

	@Override
	public String toString() {
		// String fields print inside single quotes, so a null one shows as 'null'.
		return "LocalFileList{" + "filefullpath='" + filefullpath + '\'' + ", fileName='" + fileName + '\'' + ", parentDir='"
				+ parentDir + '\'' + ", index=" + index + ", date='" + date + '\'' + ", fileType=" + fileType + ", rootOrDriver="
				+ rootOrDriver + ", curDir='" + curDir + '\'' + ", size=" + size + '\'' + '}';
	}
}
