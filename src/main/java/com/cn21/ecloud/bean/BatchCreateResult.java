/*
 * Reply to creating a batch task; it carries only the new task's id.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;

public class BatchCreateResult extends BaseResponse implements Serializable {
    public String taskId;// 任务ID
}
