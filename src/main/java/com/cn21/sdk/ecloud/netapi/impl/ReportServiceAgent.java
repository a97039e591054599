/*
 * Sends SDK action reports through the shared send pipeline of AbstractECloudService without a
 * user session. The constructor applies the default ECloudConfig timeouts once, and
 * reportSdkAction wraps each report in a request and returns the boolean that send yields.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.request.impl.ActionReportRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 报文收集服务代理
 * <br><br>负责收集终端用户的行为数据
 */

public final class ReportServiceAgent extends AbstractECloudService<BasicServiceParams> 
{
	/** 默认的基础服务连接创建连接的超时时间(毫秒) */
	private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	/** 默认的基础服务发送的超时时间(毫秒) */
	private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
	/** 默认的基础服务接收响应超时时间(毫秒) */
	private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;
	
	/**
	 * Timeout defaults are set on fresh params before applyServiceParams, as in the platform
	 * agent; there is no session to store.
	 */
	public ReportServiceAgent(){
		this.mParams = new BasicServiceParams();
		this.mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		this.mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		this.mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}
	
	
	/**
	 * 报告sdk操作行为
	 * @param actionReport
	 * @return
	 * @throws ECloudResponseException 
	 * @throws IOException 
	 * @throws CancellationException 
	 */
	public boolean reportSdkAction(ActionReport actionReport) throws CancellationException, ECloudResponseException, IOException {
		// Passes null as the session, so reports go out without the user session that the platform
		// agent attaches.
		return send(new ActionReportRequest(actionReport), null);
	}

}
