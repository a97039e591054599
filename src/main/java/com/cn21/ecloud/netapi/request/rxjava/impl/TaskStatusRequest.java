package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.bean.BatchTaskCheckResult;
import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Asks how far a batch task (from CreateBatchTaskRequest) has come.
 */
public class TaskStatusRequest {

    private final ApiSession session;

    public TaskStatusRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BatchTaskCheckResult> checkBatchTask(String taskId, String type) {
        RxJsonRequest<BatchTaskCheckResult> request = new RxJsonRequest<BatchTaskCheckResult>(session,
                "batch/checkBatchTask.action", BatchTaskCheckResult.class) { };
        request.param("taskId", taskId);
        request.param("type", type);
        return request.toObservable();
    }
}
