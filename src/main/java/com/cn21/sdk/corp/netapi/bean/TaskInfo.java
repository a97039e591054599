/*
 * Progress of a batch task: counts of successes, skips and failures, the ids that succeeded and
 * the items in conflict, with both lists starting empty.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskInfo implements Serializable {

    public long targetFolderId;
    public long taskType;
    public long successedCount;
    public List<Long> successedFileIdList = new ArrayList<>();
    public List<TaskItem> conflictItemList = new ArrayList<>();
    public long skipCount;
    public String taskId;
    public long subTaskCount;
    public long taskStatus;
    public long failedCount;
}
