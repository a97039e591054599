/*
 * Outcome snapshot sent to observers; errorCount and lastException are set only on ERROR, security
 * only on COMPLETED.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload;

public class TransferInfo {
    public int handlerId;
    public UploadTaskState state;
    public UploadTaskContext taskContext;
    public int errorCount;
    public Throwable lastException;
    public boolean security;
}
