/*
 * One file entry in ConflictTaskInfo: file id, byte flags, and a name that starts empty.
 */
package com.cn21.sdk.corp.netapi.bean;

public class TaskInfoDetail {

    public long fileId;
    public byte isFolder;
    public byte isOperR;
    public byte isConflict;
    public byte dealWay;
    public String fileName = "";
}
