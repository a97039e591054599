package com.cn21.sdk.family.netapi.service;

import com.cn21.sdk.family.log.LogCollector;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;
import com.cn21.sdk.family.netapi.param.HttpContext;

import java.util.concurrent.Executor;

import org.apache.http.Header;

/**
 * 该接口定义了服务的大体行为、状态以及功能调用<br>
 * 所有提供网络功能、或使用网络功能的服务（类）必须继承于此接口<br>
 *
 */
public interface BaseService<ServParam extends BasicServiceParams> {
	
	/**
	 * 设置HttpContext
	 * @param httpContext 上下文参数设置
	 */
	public void setHttpContext(HttpContext httpContext);
	
	/**
	 * 获取HttpContext
	 * @return HttpContext
	 */
	public HttpContext getHttpContext();
	
	/**
	 * Service中断调用接口<br>
	 * 为了避免Service被强制中断调用<br>
	 * 未调用此方法中断请求，则service不会强制关闭连接或中断请求
	 */
	public void abortService();
	
	/**
	 * 本次请求执行方法（内部使用）<br>
	 */
	void setAbortExecutor(Executor abortExecutor);
	
	/**
	 * 检测本service是否已经abort
	 * @return true，已经abort；false未被abort
	 */
	public boolean isAborted();
	

	/**
	 * 重新设置参数
	 * @param sp 服务参数类型
	 */
	public void resetParams(ServParam sp);
	
	/**
	 * 部分重新设置参数
	 * @param sp
	 */
	public void commitParams(ServParam sp);
	
	/**
	 * 获取当前参数值
	 * @param sp
	 */
	public void getParams(ServParam sp);
	
	/**
	 * 获取最后一次响应结构的具体字段值
	 * @param name 响应头名称
	 * @return Header信息
	 */
	public Header[] getLastResponseHeaders(String name);
	
	/**
	 * 设置LogCollector
	 * @param logCollector  日志收集器
	 */
	public void setLogCollector(LogCollector logCollector);
	
	/**
	 * 获取LogCollector
	 * @return LogCollector对象
	 */
	public LogCollector getLogCollector();
}
