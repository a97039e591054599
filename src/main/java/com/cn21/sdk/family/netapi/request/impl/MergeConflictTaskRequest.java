/*
 * Posts a request that merges a conflicting batch task into a target folder of a family cloud,
 * authenticated with the caller's session. The constructor turns the numeric ids into decimal
 * strings and uses getTaskInfoJson to serialise the list of ConflictTaskInfo into one JSON array
 * string. send adds the session headers, posts, parses the body with MergeConflictTaskAnalysis and
 * reduces its numeric result to a Boolean. Cancellation, an empty body and an unsuccessful
 * analysis each throw instead of returning false.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.MergeConflictTaskAnalysis;
import com.cn21.sdk.family.netapi.bean.ConflictTaskInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 合并冲突任务
 */
public class MergeConflictTaskRequest extends RestfulRequest<Boolean> {

    private static final String REQUEST_URI = "http://api.home.cloud.189.cn/batch/megreConflictTask.action";
    private static final String ACTION_NAME = "batch/megreConflictTask.action";

    /**
     * @param familyId 家庭云id
     * @param taskId 冲突的任务id
     * @param targetFolderId 目标文件夹id
     * @param taskType 任务类型
     * @param taskInfos 冲突任务明细
     */
    public MergeConflictTaskRequest(long familyId, String taskId, long targetFolderId, long taskType, List<ConflictTaskInfo> taskInfos) {
        super("POST");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("taskId", taskId);
        setRequestParam("targetFolderId", String.valueOf(targetFolderId));
        setRequestParam("taskType", String.valueOf(taskType));
        // The JSON text is built here, at construction, so later changes to the caller's list do
        // not alter what is sent.
        setRequestParam("taskInfos", getTaskInfoJson(taskInfos));
    }

    @Override
    public Boolean send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {
        final String requestUri = REQUEST_URI;
        // Session headers are tied to ACTION_NAME, which must stay in step with the path in
        // REQUEST_URI.
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = null;
        is = send(requestUri);
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (is == null) {
            throw new FamilyResponseException("No response content!");
        } else {
             final MergeConflictTaskAnalysis analysis = new MergeConflictTaskAnalysis();
             Analysis.parser(analysis, is);
             is.close();
             if (!analysis.succeeded()) {
                 throw new FamilyResponseException(analysis._error._code, analysis._error._message);
             }
             // Only a result of exactly 0 gives true; any other value, for example 1, gives false
             // even though the analysis reported success.
             return analysis.result == 0;
        }
    }

    /**
     * Wraps each element's toJson() output in brackets: a null or empty list yields "[]", and two
     * items rendering as a and b yield "[a, b]". The text is joined as is, so each toJson must
     * already be valid JSON, and a null element makes ti.toJson() throw a NullPointerException.
     */
    private String getTaskInfoJson(List<ConflictTaskInfo> taskInfos) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        if (taskInfos != null){
            for (int i = 0; i < taskInfos.size(); i++) {
                // The separator goes before every element except the first, so no trailing comma
                // is produced.
                if (i > 0) {
                    sb.append(", ");
                }
                ConflictTaskInfo ti = taskInfos.get(i);
                String taskInfo = ti.toJson();
                sb.append(taskInfo);
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
