package com.cn21.ecloud.cloudbackup.api.p2p.transation.server;

import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pRequest;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pResponse;

import java.util.Map;

/**
 * 服务端事件回调
 */
public interface ServerCallback {

	/**
	 * 客户端和服务端连接出现问题，通信终止
	 */
	public void onConnectionError();

	/**
	 * 指定了Socket超时(可选实现)
	 */
	public void onSelectTimeout();

	/**
	 * 出现异常，通信被终止
	 */
	public void onLocalError();

	/**
	 * 读取数据完成(不等于请求完成，因为还需处理发送给客户端的响应数据)，可决定下一步处理流程
	 * 
	 * @param request
	 *            指令码
	 * @param parms
	 *            请求参数
	 */
	public P2pResponse onRequested(int request, Map<String, String> parms);

	/**
	 * 一次请求响应成功完成
	 * 
	 * @param request
	 * @param response
	 */
	public void onResponsed(P2pRequest request, P2pResponse response);

	/**
	 * 处理进度更新
	 * 
	 * @param request
	 * @param responseCode
	 * @param percentage
	 *            百分比
	 */
	public void onProgressUpdate(P2pRequest request, Integer responseCode, int percentage);

}
