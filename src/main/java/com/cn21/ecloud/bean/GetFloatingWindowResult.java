/*
 * Reply to the floating window request; data carries one window configuration.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

/**
 * @Description: 获取悬浮框信息的返回体
 * @encode:utf-8
 */
public class GetFloatingWindowResult extends BaseResponse {

    public FloatingWindowBean data;
}
