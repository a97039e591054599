/*
 * Reads the state of an asynchronous batch task into a TaskInfo: counters and ids from the top
 * level, the ids of files that succeeded, and one TaskItem per "taskInfos" element. Numeric fields
 * use optLong, so missing ones become 0.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.TaskInfo;
import com.cn21.sdk.corp.netapi.bean.TaskItem;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：异步批量任务 获取任务信息 解析器
 */
public class TaskInfoAnalysis extends JsonErrorAnalysis {
    /**
     * Null until parser runs; each call builds a new TaskInfo, so lists from an earlier call are
     * not carried over.
     */
    public TaskInfo taskInfo = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        JSONObject jsonObject = new JSONObject(inputStream);
        taskInfo = new TaskInfo();
        taskInfo.taskId = jsonObject.optString("taskId");
        taskInfo.taskType = jsonObject.optLong("taskType");
        taskInfo.targetFolderId = jsonObject.optLong("targetFolderId");
        taskInfo.taskStatus = jsonObject.optLong("taskStatus");
        taskInfo.subTaskCount = jsonObject.optLong("subTaskCount");
        taskInfo.successedCount = jsonObject.optLong("successedCount");
        taskInfo.failedCount = jsonObject.optLong("failedCount");
        taskInfo.skipCount = jsonObject.optLong("skipCount");
        JSONArray successedFileIdListJsonArray = jsonObject.optJSONArray("successedFileIdList");
        if (successedFileIdListJsonArray != null) {
            for (int i = 0; i < successedFileIdListJsonArray.length(); i++) {
                // Each element goes through toString first, so both 42 and "42" become 42L; a
                // non-numeric element throws NumberFormatException.
                taskInfo.successedFileIdList.add(Long.valueOf(successedFileIdListJsonArray.get(i).toString()));
            }
        }
        JSONArray taskInfosJsonArray = jsonObject.optJSONArray("taskInfos");
        if (taskInfosJsonArray != null) {
            for (int i = 0; i < taskInfosJsonArray.length(); i++) {
                // Elements must be JSON objects, otherwise the cast throws ClassCastException.
                JSONObject temp = (JSONObject) taskInfosJsonArray.get(i);
                TaskItem taskItem = new TaskItem();
                taskItem.fileId = temp.optLong("fileId");
                taskItem.fileName = temp.optString("fileName");
                taskItem.isFolder = temp.optLong("isFolder");
                taskItem.dealWay = temp.optLong("dealWay");
                taskItem.isConflict = temp.optLong("isConflict");
                // Every element is added to conflictItemList whatever its "isConflict" value.
                taskInfo.conflictItemList.add(taskItem);
            }
        }
    }
}
