/*
 * Locally saved state of one batch task.
 */
package com.cn21.ecloud.bean;

import java.io.Serializable;

/**
 * 本地批量任务保存的信息
 */
public class BatchProcessLocalBean implements Serializable {
    public String taskId;
    public long timeStamp;
    public boolean isFinish;
    public String type;
    public String path;
    public String errorCode;
    public boolean isConflict;
    /**
     * Defaults to -1 rather than 0 until a target folder is assigned.
     */
    public long targetFolderId = -1;
    public Long familyId;
    /**
     * Transient, so Java serialization skips it and it is null after deserialization.
     */
    public transient BatchConflictResult batchConflictResult;
    public String shareId;
    public Long groupId;
}
