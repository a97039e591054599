/*
 * Plain holder for one gateway upload entry: its id, name, progress, state, cloud parent id, MD5
 * and length.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class GateWayUploadFile {

	/** 文件ID */
	public String id;

	/** 文件名 */
	public String fileName;

	/** 上传进度 */
	public float progress;

	/** 传送状态 */
	public int state;

	/** 上传的云端父id */
	public long parentid;

	/** 文件MD5码 */
	public String MD5;

	/** 文件大小 */
	public long fileLength;

	/**
	 * Quotes id and fileName but not MD5; null strings print as null.
	 */
	@Override
	public String toString() {
		return "GateWayUploadFile{" + "id='" + id + '\'' + ", fileName='"
				+ fileName + '\'' + ", progress=" + progress + ", state="
				+ state + ", parentid=" + parentid + ", MD5=" + MD5
				+ ", fileLength=" + fileLength + '}';
	}
}
