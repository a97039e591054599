/*
 * Groups a task's identity with its session key, corp, source and destination co-share ids, target
 * folder, operator id and IP, and a direction string. It also holds a list of per-file
 * TaskInfoDetail entries. Unlike several beans here, the error strings start null.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class ConflictTaskInfo {
    public String taskId;
    public String sessionKey;
    public byte taskType;
    public long corpId;
    public long srcCoshareId;
    public long destCoshareId;
    public long targetFolderId;
    public long operId;
    public String operIp;
    public String src2dest;
    // 任务信息列表
    public List<TaskInfoDetail> taskInfos;
    public String errorCode;
    public String errorMsg;

    // 构造函数，初始化任务信息列表
    public ConflictTaskInfo() {
        // Entries can be added straight away without a null check; a list assigned later replaces
        // this one.
        taskInfos = new ArrayList<>();
    }

    /**
     * Declared after the constructor but still an ordinary field that starts null.
     */
    public String type;
}
