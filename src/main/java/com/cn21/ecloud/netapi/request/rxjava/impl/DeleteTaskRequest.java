package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.bean.BatchBaseResult;
import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Cancels a batch task on the server.
 */
public class DeleteTaskRequest {

    private final ApiSession session;

    public DeleteTaskRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BatchBaseResult> cancelBatchTask(String type, String taskId) {
        RxJsonRequest<BatchBaseResult> request = new RxJsonRequest<BatchBaseResult>(session,
                "batch/cancelBatchTask.action", BatchBaseResult.class) { };
        request.param("type", type);
        request.param("taskId", taskId);
        return request.toObservable();
    }
}
