/*
 * Carries a task id and polling interval, with error strings starting empty rather than null.
 */
package com.cn21.sdk.corp.netapi.bean;

public class BatchTaskInfo {
    public String taskId;
    public int pollingTime;
    public String errorCode = "";
    public String errorMsg = "";
}
