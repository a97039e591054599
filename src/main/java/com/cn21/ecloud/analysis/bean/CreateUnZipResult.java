/*
 * Response for an online unzip request, carrying the task id and polling interval and treating
 * several codes as success.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

/**
 * 压缩文件解压缩响应结果 createZipFileOnline
 * 
 */
public class CreateUnZipResult extends BaseResponse {
	/**
	 * 文件路径
	 */
	public String path;
	/**
	 * 0表示路径相同 1：表示路径不同
	 */
	public long isSamePath = -11111L;
	/**
	 * 0表示该用户可以创建指定路径的压缩文件 1：表示该用户创建的压缩文件已存在该路径
	 */
	public long isSameUser = -11111L;
	/**
	 * 当req中isFull参数为0时，该值表示目标文件夹Id，当req中isFull参数为1时，该值表示冲突文件夹Id
	 */
	public long conflictFolderId;
	/**
	 * 如果req中isFull参数为0时，该值等同于conflictFolderId，表示目标文件夹Id 当req中isFull参数为1时，该值表示容量最大的可用文件夹Id
	 */
	public long desFolderId;
	/**
	 * 任务Id
	 */
	public String taskId;
	/**
	 * 查询任务结果间隔
	 */
	public long queryInterval;

	@Override
	public String toString() {
		// Prints only code, message, taskId and queryInterval; the path and the folder ids are
		// left out.
		return "CreateUnZipResult{" + "code='" + code + '\'' + ", message='" +
				message + '\'' + ", taskId='" + taskId + '\'' +
				", queryInterval=" + queryInterval + '}';
	}

	/**
	 * 无code、success、PathConflict、TaskIDAlreadyExist 均视为成功
	 */
	@Override
	public boolean succeeded() {
		// A missing code counts as success; for example "PathConflict" gives true, while any
		// unlisted code such as "Fail" gives false.
		return code == null
				|| "success".equals(code)
				|| "PathConflict".equals(code)
				|| "TaskIDAlreadyExist".equals(code);
	}
}
