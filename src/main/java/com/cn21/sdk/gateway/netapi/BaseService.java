/*
 * Common contract of the gateway services: abort control, parameter handling with a
 * BasicServiceParams subtype, and access to named headers of the last response.
 */
package com.cn21.sdk.gateway.netapi;

import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;

import org.apache.http.Header;

/* 服务基础类 */
public interface BaseService<ServParam extends BasicServiceParams> {

	public void abortService();
	public boolean isAborted();

    /** 提交参数*/
	public void commitParams(ServParam sParams);

    /** 重置公共参数*/
    public void resetParams(ServParam sParams);

    /** 获取参数*/
    public void getParams(ServParam sParams);

	public Header[] getLastResponseHeaders(String headerName);

}
