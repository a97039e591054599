package com.cn21.push.inter;

/** 
 * 作用：接收服务器端推送的消息
 */
public interface PushListener {

	/**
	 * 服务器端消息返回 
	 * @param pubId 消息来源  公众号id
	 * @param data		返回数据
	 */
	void onPushResponse(long pubId,String data);
}
