/*
 * Passes uploader callbacks into the owning CameraUploadTask. Progress updates the context's
 * transferred length and the speed calculator. The context JSON is saved when progress has grown
 * by 100 KB since the last save, and once more on commit. Errors while saving are only logged.
 */
package com.cn21.ecloud.transfer;

import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;

class UploadListener implements FileUploader.UploadListener
{
    final CameraUploadTask owner;
    /**
     * The byte count at the last save, used to space out writes to the store.
     */
    private long lastReportedBytes;
    
    UploadListener(CameraUploadTask owner)
    {
        this.owner = owner;
        lastReportedBytes = 0;
    }

    @Override
    public void onCommitFile(FileUploader u)
    {
        // On commit, progress is set to the full content length and the throttle baseline is moved
        // there too.
        owner.taskContext.setTransferredLength(owner.taskContext.getContentLength());
        lastReportedBytes = owner.taskContext.getContentLength();
        try
        {
            owner.taskStore.setContextString(owner.taskContext.toJsonString());
        }
        catch (IOException e)
        {
            CommonUtils.logException(e);
        }
    }

    @Override
    public void onPreparing(FileUploader u)
    {

    }

    @Override
    public void onProgress(FileUploader u, long c, long total)
    {
        owner.taskContext.setTransferredLength(c);
        owner.mFlowSpeedCalculator.recordTotalBytes(c);
        // Persist the progress at most once per 100 KB
        if (c - lastReportedBytes >= 100 * 1024)
        {
            lastReportedBytes = c;
            try
            {
                owner.taskStore.setContextString(owner.taskContext.toJsonString());
            }
            catch (IOException e)
            {
                CommonUtils.logException(e);
            }
        }
    }
}
