/*
 * Plain holder describing one local file entry through its name, parent directory and several int
 * and String attributes.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class LocalFile {
	public String fileId;
	public String fileName;
	public String parentDir;
	public int index;
	public String date;
	public int fileType;
	public int rootOrDriver;
	public String mCurDir;

	/**
	 * The printed text is labelled LocalFileList; string fields are quoted and ints are not.
	 */
	@Override
	public String toString() {
		return "LocalFileList{" +
				"fileId='" + fileId + '\'' +
				", fileName='" + fileName + '\'' +
				", parentDir='" + parentDir + '\'' +
				", index=" + index +
				", date='" + date + '\'' +
				", fileType=" + fileType +
				", rootOrDriver=" + rootOrDriver +
				", mCurDir='" + mCurDir + '\'' +
				'}';
	}
}
