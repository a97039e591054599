/*
 * Holds the mutable state of one upload, shared by the task, its handler and observers. The id
 * fields use -1 for not yet known, and an uploadFileId of -1 makes the task create a new server
 * upload file.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload;

public class UploadTaskContext {
    public String localFilePath;
    public String serverHost;
    public long parentFolderId = -1L;
    public long uploadFileId = -1L;
    public String md5;
    public long contentLength = 0L;
    public long byteCompleted = 0L;
    public long txRate = 0L;

    public UploadTaskContext(long startup_parentFolderId, String startup_localFilePath, String startup_md5)
    {
        this.parentFolderId = startup_parentFolderId;
        this.localFilePath = startup_localFilePath;
        this.md5 = startup_md5;
    }
}
