/*
 * Callbacks the upload manager invokes on its worker thread after each completed or failed run.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload;

public abstract interface UploadObserver {
    public abstract void onCompleted(TransferInfo info);

    public abstract void onError(TransferInfo info);
}
