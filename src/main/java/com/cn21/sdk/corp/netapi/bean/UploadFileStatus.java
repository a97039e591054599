/*
 * Holds the same four fields as UploadFile plus a size value.
 */
package com.cn21.sdk.corp.netapi.bean;

public class UploadFileStatus {
    public int fileDataExists;  // 0表示文件数据在云上不存在,1表示文件数据在云上存在 (如果为1则上传完成后取fileCommitUrl提交)
    public String fileCommitUrl;
    public String fileUploadUrl;    // 文件上传url,使用HTTP PUT方法
    public long uploadFileId;
    public long size;
}
