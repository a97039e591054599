/*
 * One acknowledgement cache entry, filled by findCachedMessage so that its ack can be sent again.
 */
package com.cn21.push.bean;

public class PushMsgInfo {
	public long arriveTime;//消息到达时间
	/**
	 * Counted in seconds from arriveTime, which is in milliseconds.
	 */
	public long overdueTime;// 消息过期时间
	public long msgId;//消息的id
	public int resultCode;// 消息的状态码，需要上传到服务器端的。
	@Override
	public String toString() {
		return "arriveTime:" + arriveTime + "--overdueTime:" + overdueTime + "--msgId:" + msgId + "--mCode:" + resultCode;
		
	}
}
