/*
 * One task entry with its conflict flag and chosen handling.
 */
package com.cn21.sdk.corp.netapi.bean;

public class TaskItem {

    public long fileId;
    public String fileName;
    public long isFolder;
    public long isConflict;
    public long dealWay;
}
