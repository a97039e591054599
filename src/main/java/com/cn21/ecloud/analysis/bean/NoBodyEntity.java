package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

/**
 * 不需要返回body，只需要返回code的请求
 *
 */
public class NoBodyEntity extends BaseResponse {
}
