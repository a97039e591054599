package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.bean.BatchConflictResult;
import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Lists the files of a batch task that clash with files already in the target folder.
 */
public class ConflictQueryRequest {

    private final ApiSession session;

    public ConflictQueryRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BatchConflictResult> getConflictList(String taskId, String type) {
        RxJsonRequest<BatchConflictResult> request = new RxJsonRequest<BatchConflictResult>(session,
                "batch/getConflictTaskInfo.action", BatchConflictResult.class) { };
        request.param("taskId", taskId);
        request.param("type", type);
        return request.toObservable();
    }
}
