/*
 * One message task, identified by its task ID, with a numeric status.
 */
package com.cn21.sdk.family.netapi.bean;

public class MsgTaskInfoBean
{
	public long msgTaskStatus;
	public String taskId;
}
