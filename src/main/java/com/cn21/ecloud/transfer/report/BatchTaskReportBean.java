/*
 * Counts and status of one batch task and its sub-tasks, sent under short JSON keys; the success,
 * skip and failure counts are separate fields with no check that they add up to subTaskCount.
 */
package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BatchTaskReportBean implements Serializable, IKeepAll {

    @SerializedName("tid")
    public String batchTaskId;//批量任务的taskid

    @SerializedName("btt")
    public String batchTaskType;//批量任务的类型

    @SerializedName("stc")
    public long subTaskCount;//任务对应的子任务的总个数

    @SerializedName("suc")
    public long successedCount;//任务中对应的任务成功个数

    @SerializedName("skc")
    public long skipCount;//任务对应的子任务跳过的个数 默认0

    @SerializedName("fac")
    public long failedCount;//任务对应的子任务失败的个数 默认0

    @SerializedName("bts")
    public int batchTaskStatus = 0;//批量任务状态 默认0

    @SerializedName("fad")
    public long familyId;

    @SerializedName("pil")
    public String videoUrl;

    @SerializedName("isf")
    public int isFamily;

    /**
     * Transient fields are skipped by Java serialization and by Gson's default handling, so these
     * three stay local.
     */
    public transient String errorCode;

    public transient String batchTaskUrl;

    public transient long startTime;
}
