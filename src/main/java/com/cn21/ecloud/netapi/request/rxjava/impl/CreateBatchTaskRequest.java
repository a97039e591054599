package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.bean.BatchCreateResult;
import com.cn21.ecloud.bean.BatchTaskInfo;
import com.cn21.ecloud.netapi.ApiSession;
import com.google.gson.Gson;

import java.util.List;

import io.reactivex.Observable;

/**
 * Starts a batch task on the server (move, copy, delete, restore, ...) over the given files; the
 * family, group or share (when given) owns them. The reply carries the task id to follow.
 */
public class CreateBatchTaskRequest {

    private final ApiSession session;

    public CreateBatchTaskRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BatchCreateResult> createBatchTask(String type, List<BatchTaskInfo> taskInfos,
            Long targetFolderId, String groupId, String shareId, Long familyId, long copyType) {
        RxJsonRequest<BatchCreateResult> request = new RxJsonRequest<BatchCreateResult>(session,
                "batch/createBatchTask.action", BatchCreateResult.class) { };
        request.param("type", type);
        request.param("taskInfos", new Gson().toJson(taskInfos));
        request.param("targetFolderId", targetFolderId);
        request.param("groupId", groupId);
        request.param("shareId", shareId);
        if (familyId != null && familyId > 0) {
            request.param("familyId", familyId);
        }
        if (copyType >= 0) {
            request.param("copyType", copyType);
        }
        return request.toObservable();
    }
}
