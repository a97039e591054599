/*
 * Data holder for one upload entry: id, name, progress fraction, state, parent, length and MD5.
 * Its toString prints all seven fields on one line.
 */
package com.cn21.sdk.gateway.netapi.bean;

/**
 * 上传文件信息
 */
public class GatewayUploadFile {
	public String id;// 上传文件的标识
	public String fileName; // 文件名称
	public float progress; // 进度(已上传/总大小)
	public int state; // 状态
	public long parentid;
	public long fileLength;
	public String MD5;

	@Override
	public String toString() {
		return "GateWayUploadFile{" +
				"id='" + id + '\'' +
				", fileName='" + fileName + '\'' +
				", progress=" + progress +
				", state=" + state +
				", parentid=" + parentid +
				", MD5=" + MD5 +
				", fileLength=" + fileLength + '}';
	}
}
