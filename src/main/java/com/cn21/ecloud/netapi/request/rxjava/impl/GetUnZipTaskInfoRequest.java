package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.bean.GetUnZipTaskInfoResult;
import com.cn21.ecloud.netapi.ApiSession;

/**
 * Asks how far the server-side unzipping task (from CreateUnZipRequest) has come.
 */
public class GetUnZipTaskInfoRequest extends RxJsonRequest<GetUnZipTaskInfoResult> {

    public GetUnZipTaskInfoRequest(ApiSession session, String taskId, String uuid) {
        super(session, "getUnzipTaskInfo.action", GetUnZipTaskInfoResult.class);
        param("taskId", taskId);
        param("uuid", uuid);
    }
}
