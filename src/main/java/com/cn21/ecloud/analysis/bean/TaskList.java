package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of the task list document, in the order they were read.
 */
public class TaskList implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();

    public List<TaskInfo> getTaskInfos() {
        return taskInfos;
    }

    public void addTaskInfo(TaskInfo info) {
        taskInfos.add(info);
    }
}
