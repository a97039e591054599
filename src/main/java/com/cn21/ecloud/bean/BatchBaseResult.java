/*
 * Generic batch-task reply: the base response fields plus one success flag.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;

/**
 * 批量任务通用返回
 */
public class BatchBaseResult extends BaseResponse implements Serializable {
    public boolean success;
}
