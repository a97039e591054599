package com.cn21.ecloud.bean;

import sdk.ecloud.transfer.task.TaskContext;

/**
 * Carries a task context and a space token together in one event object.
 */
public class TransferDynamicEvent {
    public TaskContext mTaskContext;

    public int mSpaceToken; //接口参数
}
