/*
 * Holds the single integer result of submitting a playback task.
 */
package com.cn21.sdk.family.netapi.bean;

/**
 * 提交终端home操作播放任务
 *
 */
public class DoTaskResult {
	public int result;//调用成功时返回1
}
