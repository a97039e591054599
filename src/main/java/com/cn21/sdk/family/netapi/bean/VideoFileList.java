/*
 * Pairs a total video count with a list of VideoFile entries.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;
import java.util.List;

public class VideoFileList implements Serializable {
	/**
	 * 视频总数
	 */
	public Long count;

	/**
	 * 视频文件列表
	 */
	public List<VideoFile> videoFiles;
}
