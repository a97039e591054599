/*
 * Sends one POST for a conflict task and discards the response. The constructor always sets
 * corpId, taskId, type and src2dest, serialises taskItemList to a JSON string with Gson, and adds
 * the coshare and target folder ids only when they are non-null. send attaches session headers,
 * performs the call, closes any stream and returns null unless the request was cancelled.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.TaskItem;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

public class ManageConflictTaskRequest extends RestfulRequest<Void>
{

    private static final String REQUEST_URI = "http://api.b.cloud.189.cn/api/manageConflictTask.action";
    
    private static final String ACTION_NAME = "api/manageConflictTask.action";
    
    
    public ManageConflictTaskRequest(long corpId, String taskId, String type, String src2dest, 
                                                List<TaskItem> taskItemList, Long srcCoshareId, Long destCoshareId,
                                                                        Long targetFolderId)
    {
        // Uses POST, unlike the other requests here, yet its parameters are still set through
        // setRequestParam.
        super("POST");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("taskId", taskId);
        setRequestParam("type", type);
        setRequestParam("src2dest", src2dest);
        
        Gson gson = new Gson();
        // The whole list becomes a single parameter value: a JSON array that Gson builds from each
        // TaskItem's fields.
        String taskItemListConstent = gson.toJson(taskItemList);
        setRequestParam("taskItemList", taskItemListConstent);
        if(srcCoshareId != null) {
            setRequestParam("srcCoshareId", String.valueOf(srcCoshareId));
        }
        if(destCoshareId != null) {
            setRequestParam("destCoshareId", String.valueOf(destCoshareId));
        }
        if(targetFolderId !=null) {
            setRequestParam("targetFolderId", String.valueOf(targetFolderId));
        }
    }
    
    @Override
    public Void send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException
    {
        addSessionHeaders(session, ACTION_NAME);
        InputStream inputStream = send(REQUEST_URI);
        // The body is never parsed. It is closed before the cancellation check, so the stream is
        // released even when the call was cancelled.
        if (inputStream != null)
        {
            inputStream.close();
        }
        if (mbCancelled)
        {
            throw new CancellationException();
        }
        return null;
    }
    
}
