package com.cn21.sdk.corp.netapi;

import com.cn21.sdk.corp.netapi.param.BasicServiceParams;
import com.cn21.sdk.corp.netapi.param.HttpContext;

import org.apache.http.Header;

/**
 * 服务基类
 * @param <ServParam> 服务的配置参数
 */
public interface BaseService<ServParam extends BasicServiceParams> 
{
	/**
	 * 取消该服务
	 */
	void abortService();
	
	/**
	 * 得到上次的无异常HTTP响应的HEADER中某一字段的值
	 * @param name 字段名称
	 * @return 字段的值
	 */
	Header[] getLastResponseHeaders(String name);
	
	/**
	 * 设置服务配置参数
	 * @param params 服务配置参数 
	 */
	void commitParams(ServParam params);
	
	/**
	 * 恢复出厂服务配置参数
	 * @param params 服务配置参数
	 */
	void resetParams(ServParam params);
	
	/**
	 * 添加提交的参数
	 * @param orgParam 待添加的参数
	 */
	void getParams(ServParam orgParam);
	
	/**
	 * 是否已经被取消
	 * @return true：表示已取消；otherwise false
	 */
	boolean isAborted();
	
	/**
	 * 设置Http请求的上下文环境
	 * @param context
	 */
	void setHttpContext(HttpContext context);
	
	/**
	 * 获取Http请求的上下文
	 * @return HttpContext
	 */
	HttpContext getHttpContext();
}
