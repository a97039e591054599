/*
 * Fetches a TaskInfo via the getConflictTask action, sent as a GET with corpId, taskId and type.
 * send adds session headers, issues the request and rejects a cancelled or empty response. It then
 * parses the body with a TaskInfoAnalysis and turns a reported server error into a
 * CorpResponseException.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.TaskInfoAnalysis;
import com.cn21.sdk.corp.netapi.bean.TaskInfo;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 团体获取冲突任务
 */
public class GetConflictTaskRequest extends RestfulRequest<TaskInfo> {

    private static final String ACTION_NAME = "api/getConflictTask.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/getConflictTask.action";

    /**
     *
     * @param corpId 团体Id
     * @param taskId 冲突的任务Id
     * @param type 冲突任务类型
     */
    public GetConflictTaskRequest(long corpId, String taskId, String type) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        // taskId and type are handed to setRequestParam as given, and the constructor does no null
        // or empty check on them.
        setRequestParam("taskId", taskId);
        setRequestParam("type", type);
    }

    @Override
    public TaskInfo send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {

        this.addSessionHeaders(session, ACTION_NAME);

        InputStream responseContent = this.send(REQUEST_URI);

        // Cancellation is tested before the null check, so a cancelled call throws
        // CancellationException even when no body arrived.
        if (mbCancelled) {
            throw new CancellationException();
        }

        if(responseContent == null){
            throw new CorpResponseException("No response content!");
        }

        TaskInfoAnalysis taskInfoAnalysis = new TaskInfoAnalysis();
        Analysis.parser(taskInfoAnalysis, responseContent);
        // The stream is closed before the success check, so the server-error path below does not
        // leave it open.
        responseContent.close();
        if (!taskInfoAnalysis.succeeded()) {
            throw new CorpResponseException(taskInfoAnalysis._error._code,
                    taskInfoAnalysis._error._message);
        }
        return taskInfoAnalysis.taskInfo;
    }
}
