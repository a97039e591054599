/*
 * Online video play response: transcode task id, status, status text, video id, play URL and visit
 * id.
 */
package com.cn21.ecloud.analysis.bean;

/**
*视频在线播放返回参数
*/
public class VideoOnLinePlayUrl {
	/**
	 * 任务ID
	 */
	public long mTaskId;
	/**
	 * 任务状态
	 */
	public long mStatus;
	/**
	 * 转码信息
	 */
	public String mStatusInfo;
	/**
	 * 视频ID
	 */
	public long mVideoId;
	/**
	 * 视频转码播放的URL地址
	 */
	public String mPlayUrl;
	public long mVisitId;
}
