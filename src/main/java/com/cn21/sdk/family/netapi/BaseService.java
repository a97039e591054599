package com.cn21.sdk.family.netapi;

import com.cn21.sdk.family.log.LogCollector;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;
import com.cn21.sdk.family.netapi.param.HttpContext;

import org.apache.http.Header;

/**
 * Common contract for family network services; parameters committed here apply to later calls.
 */
public interface BaseService<ServParam extends BasicServiceParams> {

	/**
	 * 中断服务.
	 */
	public void abortService();
	
	/**
	 * 是否被中断.
	 */
	public boolean isAborted();
	
	/**
	 * 设置参数，之后的调用会按照此参数进行.
	 * @param param
	 */
	public void commitParams(ServParam param);
	
	/**
	 * 获取参数.
	 * @param param
	 */
	public void getParams(ServParam param);
	
	/**
	 * 重置参数.
	 * @param param
	 */
	public void resetParams(ServParam param);
	
	/**
	 * 设置网络链接上下文信息.
	 * @param httpCtx
	 */
	public void setHttpContext(HttpContext httpCtx);
	
	/**
	 * 获取网络链接上下文信息.
	 */
	public HttpContext getHttpContext();
	
	/**
	 * 获取上一次返回的相应.
	 * @param headerName
	 */
	public Header[] getLastResponseHeaders(String headerName);
	
	/**
	 * 设置数据上报接口.
	 * @param logCollector
	 */
	public void setLogCollector(LogCollector logCollector);
	
	/**
	 * 获取数据上报接口.
	 */
	public LogCollector getLogCollector();
}
