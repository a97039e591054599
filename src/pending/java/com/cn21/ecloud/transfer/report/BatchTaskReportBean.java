package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import d.f.b.x.c_2;

import java.io.Serializable;

public class BatchTaskReportBean implements Serializable, IKeepAll {

    @c_2("tid")
    public String batchTaskId;//批量任务的taskid

    @c_2("btt")
    public String batchTaskType;//批量任务的类型

    @c_2("stc")
    public long subTaskCount;//任务对应的子任务的总个数

    @c_2("suc")
    public long successedCount;//任务中对应的任务成功个数

    @c_2("skc")
    public long skipCount;//任务对应的子任务跳过的个数 默认0

    @c_2("fac")
    public long failedCount;//任务对应的子任务失败的个数 默认0

    /**
     * Status starts at 0; the skip and failed counts also default to 0 as long fields.
     */
    @c_2("bts")
    public int batchTaskStatus = 0;//批量任务状态 默认0

    @c_2("fad")
    public long familyId;

    @c_2("pil")
    public String videoUrl;

    @c_2("isf")
    public int isFamily;

    /**
     * Transient fields are left out of serialization and stay in memory only.
     */
    public transient String errorCode;

    public transient String batchTaskUrl;

    public transient long startTime;
}
