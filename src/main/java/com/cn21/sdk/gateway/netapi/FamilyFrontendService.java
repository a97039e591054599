package com.cn21.sdk.gateway.netapi;

import com.cn21.sdk.gateway.netapi.bean.AccessTokenBean;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;

/**
 * 家庭云前端服务接口
 */
public interface FamilyFrontendService extends BaseService<BasicServiceParams> {
	/**
	 * 获取访问令牌
	 * @param mobile  手机号码，登录用户
	 */
	AccessTokenBean getAccessToken(String mobile);
	
}
