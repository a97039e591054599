/*
 * Progress reply for a batch task: a status, the subtask total split into success, failure and
 * skip counts, and the ids of the files that succeeded.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @title 批量任务是进度查询回应消息
 */

public class BatchTaskCheckResult extends BaseResponse implements Serializable {
    public String taskId; // 任务标识
    public int taskStatus; //任务进度
    public long subTaskCount; // 子任务数量
    public long successedCount; // 成功任务数量
    public long failedCount;// 失败任务数量
    public long skipCount;// 跳过任务数量
    /**
     * Starts as an empty list rather than null.
     */
    public List<Long> successedFileIdList = new ArrayList<>();    //成功文件id列表

    @Override
    public String toString() {
        // Includes the inherited base response fields (code, message, res_code, res_message,
        // errorCode), so one log line shows server errors next to the progress counts.
        return "BatchTaskCheckResult{" +
                "taskId='" + taskId + '\'' +
                ", taskStatus=" + taskStatus +
                ", subTaskCount=" + subTaskCount +
                ", successedCount=" + successedCount +
                ", failedCount=" + failedCount +
                ", skipCount=" + skipCount +
                ", successedFileIdList=" + successedFileIdList +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", res_code=" + res_code +
                ", res_message='" + res_message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
