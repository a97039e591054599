/*
 * Creates a server-side batch task that applies one operation type to a list of files and folders
 * and returns the task id parsed from the reply. The constructor turns the TaskInfo list into a
 * JSON array string through getTaskInfoJson and stores it with the family, the type and the target
 * folder as POST parameters. send signs with the session for the relative action and sends to the
 * home host, not the api host most other requests use. It then parses the reply with
 * CreateBatchTaskAnalysis.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.CreateBatchTaskAnalysis;
import com.cn21.sdk.family.netapi.bean.TaskInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 批处理-创建BatchTask的请求
 *
 */
public class CreateBatchTaskRequest extends RestfulRequest<String> {
    /**
     * 相对请求地址
     */
    private static final String ACTION_NAME = "batch/createBatchTask.action";

    /**
     * 请求地址
     */
    private static final String REQUEST_URI = "http://api.home.cloud.189.cn/batch/createBatchTask.action"; // 注意是走HOME

    /**
     * 创建BatchTask的请求的构造函数
     *
     * @param familyId       家库ID
     * @param taskType       批量操作的方式
     * @param targetFolderId 目标文件夹的ID
     * @param taskInfos      文件列表信息，文件夹信息也包括在内
     */
    public CreateBatchTaskRequest(long familyId, long taskType, long targetFolderId, List<TaskInfo> taskInfos) {
        super("POST");

        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("taskType", String.valueOf(taskType));
        setRequestParam("targetFolderId", String.valueOf(targetFolderId));
        // The whole list travels as one string parameter, so every file and folder in the batch
        // goes out in a single request.
        setRequestParam("taskInfos", getTaskInfoJson(taskInfos));
    }

    /**
     * 将List<TaskInfo>转换为json数组
     */
    private String getTaskInfoJson(List<TaskInfo> taskInfos) {
        // Builds the array by hand from each item's toJson output: two items give "[a, b]", and a
        // null or empty list gives "[]".
        StringBuffer sb = new StringBuffer();
        sb.append("[");

        if (taskInfos != null) {
            for (int i = 0; i < taskInfos.size(); i++) {
                // The separator is written before every item except the first, so the array never
                // has a leading or trailing comma.
                if (i > 0) {
                    sb.append(", ");
                }

                sb.append(taskInfos.get(i).toJson());
            }
        }

        sb.append("]");

        return sb.toString();
    }


    @Override
    public String send(Session session) throws FamilyResponseException,
            ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {

        // Session headers go on before the request is sent so the call is signed for the batch
        // action path.
        addSessionHeaders(session, ACTION_NAME);
        InputStream inputStream = send(REQUEST_URI);
        if (mbCancelled)
            throw new CancellationException();

        if (inputStream == null)
            throw new FamilyResponseException("No response content!");

        CreateBatchTaskAnalysis ca = new CreateBatchTaskAnalysis();
        Analysis.parser(ca, inputStream);
        inputStream.close();
        if (!ca.succeeded()) {
            throw new FamilyResponseException(ca._error._code,
                    ca._error._message);
        }

        // Returns the id read by CreateBatchTaskAnalysis; a failed reply has already thrown above.
        return ca.taskId;
    }

}
