/*
 * Record of one received message's timing, id and result code; toString joins all four fields for
 * logging.
 */
package com.cn21.push.entity;

/**
 * @Title: MsgInfo
 */
public class MsgInfo{
	public long arriveTime; // 消息到达本地的时间
	public long overdueTime;
	public long msgId;
	public int mCode;
	
	@Override
	public String toString() {
		return "arriveTime:"+arriveTime+"--overdueTime:"+overdueTime+"--msgId:"+msgId+"--mCode:"+mCode;
	};
}
