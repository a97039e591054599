/*
 * Wraps one UploadTask in a state machine shared by the manager's loop and other threads. A
 * handler starts PENDING. run moves it to RUNNING and calls the upload, then to COMPLETED, or to
 * ERROR with the exception and a higher error count. pause moves PENDING or RUNNING to PAUSED and
 * cancels the upload, and resume moves PAUSED or ERROR back to PENDING. State changes happen under
 * the handler's lock, but the upload runs outside it so a pause can reach a running upload.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload;

import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.CancellationException;

public class TaskHandler implements Runnable {
    public final UploadTask mUploadTask;

    public final int mHandlerId; 
	public UploadTaskState mInternalState;
	public Throwable mLastException;
    /**
     * Counts failed runs and is never reset, so the manager's back-off keeps growing across
     * retries.
     */
    public int mErrorCount;

    public TaskHandler(int handlerId, UploadTask task)
    {
        this.mHandlerId = handlerId;
        this.mUploadTask = task;
        this.mInternalState = UploadTaskState.PENDING;
        this.mErrorCount = 0;
    }

    public String getTaskName()
    {
        return this.mUploadTask != null ? this.mUploadTask.getTaskName() : "null";
    }

    public final boolean isCompleted()
    {
        return UploadTaskState.COMPLETED == this.mInternalState;
    }

    public final boolean isError()
    {
        return UploadTaskState.ERROR == this.mInternalState;
    }

    public final boolean isPaused()
    {
        return UploadTaskState.PAUSED == this.mInternalState;
    }

    public final boolean isPending()
    {
        return UploadTaskState.PENDING == this.mInternalState;
    }

    public final boolean isRunning()
    {
        return UploadTaskState.RUNNING == this.mInternalState;
    }

    /**
     * Reports secure when there is no task.
     */
    public boolean isSecure() {
        return this.mUploadTask != null ? this.mUploadTask.isSecure() : true;
    }

    public void onReceiveRecreateStatusCode()
    {
        if (this.mUploadTask != null)
            this.mUploadTask.onReceiveRecreateStatusCode();
    }

    public void pause()
    {
        synchronized (this) {
            if ((isPending()) || (isRunning())) {
                this.mInternalState = UploadTaskState.PAUSED;
                if (mUploadTask != null)
                    this.mUploadTask.cancel();
            }
        }
    }

    public void resume()
    {
        synchronized (this) {
            if ((isPaused()) || (isError())) {
                this.mInternalState = UploadTaskState.PENDING;
                this.mLastException = null;
            }
        }
    }

    /**
     * If the state is no longer RUNNING after the upload, it is left alone, so a pause during the
     * upload keeps PAUSED. A CancellationException is not recorded as an error.
     */
    @Override
    public void run()
    {
        synchronized (this) {
            if (!isPending()) {
                return;
            }
            this.mInternalState = UploadTaskState.RUNNING;
        }

        Exception throwable = null;
        try
        {
            this.mUploadTask.upload();
        }
        catch (Exception e) {
            throwable = e;
            CommonUtils.logException(e);
        }

        synchronized (this) {
            if (isRunning())
                if (throwable == null) {
                    this.mInternalState = UploadTaskState.COMPLETED;
                } else if (!(throwable instanceof CancellationException)) {
                    this.mInternalState = UploadTaskState.ERROR;
                    mLastException = throwable;
                    ++this.mErrorCount;
                }
        }
    }
}
