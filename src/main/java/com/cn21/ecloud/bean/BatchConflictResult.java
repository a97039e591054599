/*
 * Server reply listing the items of a batch move (taskType 4) or copy (taskType 7), keyed by the
 * taskId that the create call returned.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class BatchConflictResult extends BaseResponse implements Serializable {
    public String taskId;// 批量任务id(create接口返回的taskId)
    public Long groupId;//分组ID,保留字段
    public Long targetFolderId;//目标父目录fileId
    public Long taskType;//4-批量移动;7-批量复制
    public String sessionKey;     //会话识别串
    public List<BatchTaskInfo> processTaskInfos;   //批量用户选择过的任务列表
    public List<BatchTaskInfo> taskInfos;   //批量用户选择过的任务列表

    @Override
    public String toString() {
        // processTaskInfos is left out of this text, so a logged result shows only taskInfos.
        return "BatchConflictResult{" +
                "taskId='" + taskId + '\'' +
                ", groupId=" + groupId +
                ", targetFolderId=" + targetFolderId +
                ", taskType=" + taskType +
                ", sessionKey='" + sessionKey + '\'' +
                ", taskInfos=" + taskInfos +
                '}';
    }
}
