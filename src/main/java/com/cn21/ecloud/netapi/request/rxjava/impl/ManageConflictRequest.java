package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.bean.BatchBaseResult;
import com.cn21.ecloud.bean.BatchTaskInfo;
import com.cn21.ecloud.netapi.ApiSession;
import com.google.gson.Gson;

import java.util.List;

import io.reactivex.Observable;

/**
 * Sends the user's choice (dealWay of each file) for the clashing files of a batch task.
 */
public class ManageConflictRequest {

    private final ApiSession session;

    public ManageConflictRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BatchBaseResult> manageConflict(String type, List<BatchTaskInfo> taskInfos,
            Long targetFolderId, String taskId) {
        RxJsonRequest<BatchBaseResult> request = new RxJsonRequest<BatchBaseResult>(session,
                "batch/manageBatchTask.action", BatchBaseResult.class) { };
        request.param("type", type);
        request.param("taskInfos", new Gson().toJson(taskInfos));
        request.param("targetFolderId", targetFolderId);
        request.param("taskId", taskId);
        return request.toObservable();
    }
}
