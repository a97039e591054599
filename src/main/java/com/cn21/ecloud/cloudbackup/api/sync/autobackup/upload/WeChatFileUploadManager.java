/*
 * Queues upload tasks and runs them one at a time on a loop that init submits to an executor. add
 * wraps each task in a TaskHandler with an increasing id and appends it to a copy-on-write list.
 * transferLoop repeatedly picks the first pending handler, runs it, tells observers about
 * completion or error, then sleeps. mCurrTaskHandler holds the handler being run, which lets
 * getCurrContext report it. shutdown stops the loop by setting the flag it polls and by pausing
 * and dropping every handler.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileData;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import com.cn21.base.util.common.Logger2;
import com.cn21.base.concurrent.ExecutorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class WeChatFileUploadManager {
    private static final Logger LOGGER = LoggerFactory.getLogger();
    private ExecutorService mExecutor;
    private boolean mIsShutdown = false;
    private TaskHandler mCurrTaskHandler = null;
    private final List<TaskHandler> mTaskHandlerList = new CopyOnWriteArrayList<>();
    /**
     * Handler ids start at 1000 and rise by one with each add, so the first task gets 1000 and the
     * second gets 1001.
     */
    private int mNextHandlerId = 1000;
    private List<UploadObserver> mObserverList = new CopyOnWriteArrayList<>();

    /**
     * Backoff after a task that did not complete. The base wait grows with the error count: 3
     * errors give 3*200+1000 = 1600 ms. Status codes 600 and 504 keep that wait. 602 also calls
     * onReceiveRecreateStatusCode. 601 replaces the wait with the bundle's waiting_time when that
     * value is non-zero. The sleep blocks the loop thread, so no other task starts in the
     * meantime.
     */
    private void dealWithTaskError(TaskHandler taskHandler) {
        Throwable lastException = taskHandler.mLastException;
        long sleepTime = (taskHandler.mErrorCount * 200) + 1000;
        if (lastException instanceof ECloudResponseException) {
            ECloudResponseException eCloudResponseException = (ECloudResponseException) lastException;
            int statusCode = eCloudResponseException.getStatusCode();
            if (statusCode != 600 && statusCode != 504) {
                if (statusCode == 602) {
                    taskHandler.onReceiveRecreateStatusCode();
                } else if (statusCode == 601) {
                    // The server may specify how long to wait before retrying
                    Bundle bundle = eCloudResponseException.getBundle();
                    long waitingTime = 0;
                    if (bundle != null) {
                        waitingTime = bundle.getLong("waiting_time", 0L);
                    }
                    if (waitingTime != 0) {
                        sleepTime = waitingTime;
                        Logger2.log("transfer handle", "平台要求，进入等待，等待时间(毫秒)=" + sleepTime);
                        Logger2.log("transfer handle", "结束等待");
                    }
                }
            }
        }
        SystemClock.sleep(sleepTime);
    }

    /**
     * Linear search by id. Returns null when the id is unknown or its handler has been removed.
     */
    private TaskHandler findTransferHandler(int handlerId) {
        for (TaskHandler taskHandler : this.mTaskHandlerList) {
            if (taskHandler != null && taskHandler.mHandlerId == handlerId) {
                return taskHandler;
            }
        }
        return null;
    }

    /**
     * Returns the first pending handler in insertion order, so earlier tasks run before later
     * ones. Returns null when nothing is pending.
     */
    private TaskHandler getNextTask() {
        for (TaskHandler taskHandler : this.mTaskHandlerList) {
            if (taskHandler != null && taskHandler.isPending()) {
                return taskHandler;
            }
        }
        return null;
    }

    /**
     * Only the COMPLETED and ERROR states reach observers; other states are logged without any
     * callback. A single TransferInfo is shared by all observers. security is filled in for
     * completion, and errorCount and lastException for errors.
     */
    private void notifyObserver(TaskHandler taskHandler) {
        Logger logger = LOGGER;
        StringBuilder sb = new StringBuilder();
        sb.append("AlbumUploadManager: notifyObserver task:");
        sb.append(taskHandler.getTaskName());
        sb.append(", state:");
        sb.append(taskHandler.mInternalState.name());
        logger.debug(sb.toString());
        List<UploadObserver> list = this.mObserverList;
        if (list != null) {
            TransferInfo transferInfo = new TransferInfo();
            transferInfo.handlerId = taskHandler.mHandlerId;
            transferInfo.state = taskHandler.mInternalState;
            UploadTask uploadTask = taskHandler.mUploadTask;
            transferInfo.taskContext = uploadTask != null ? uploadTask.mTaskContext : null;
            for (UploadObserver uploadObserver : this.mObserverList) {
                UploadTaskState uploadTaskState = transferInfo.state;
                if (uploadTaskState == UploadTaskState.COMPLETED) {
                    transferInfo.security = taskHandler.isSecure();
                    uploadObserver.onCompleted(transferInfo);
                } else if (uploadTaskState == UploadTaskState.ERROR) {
                    transferInfo.errorCount = taskHandler.mErrorCount;
                    transferInfo.lastException = taskHandler.mLastException;
                    uploadObserver.onError(transferInfo);
                }
            }
        }
    }

    /**
     * Runs on the executor thread until the shutdown flag is set. run executes the task in place,
     * so observers are notified only after it returns.
     */
    private void transferLoop() {
        LOGGER.debug("AlbumUploadManager transferLoop: Transfer loop started");
        while (!isShutdown()) {
            TaskHandler nextTask = getNextTask();
            if (nextTask != null) {
                this.mCurrTaskHandler = nextTask;
                nextTask.run();
                notifyObserver(nextTask);
                if (nextTask.mInternalState == UploadTaskState.COMPLETED) {
                    // A short pause follows a successful task. Any other end state goes to the
                    // error backoff.
                    SystemClock.sleep(10);
                } else {
                    dealWithTaskError(nextTask);
                }
            } else {
                this.mCurrTaskHandler = null;
                if (!isShutdown()) {
                    // When nothing is pending, the loop polls once a second instead of spinning.
                    SystemClock.sleep(1000);
                }
            }
        }
        LOGGER.debug("AlbumUploadManager transferLoop: Transfer loop shutdown");
    }

    /**
     * Returns the new handler id, or -1 for a null task. The upload file id is looked up from
     * AutoUploadTaskCache by local path before the handler is created.
     */
    public int add(UploadTask uploadTask) {
        if (uploadTask == null) {
            return -1;
        }
        UploadTaskContext uploadTaskContext = uploadTask.mTaskContext;
        uploadTaskContext.uploadFileId = AutoUploadTaskCache.get().getUploadFileId(uploadTaskContext.localFilePath);
        TaskHandler taskHandler = new TaskHandler(this.mNextHandlerId, uploadTask);
        this.mNextHandlerId++;
        this.mTaskHandlerList.add(taskHandler);
        return taskHandler.mHandlerId;
    }

    public void addUploadObserver(UploadObserver uploadObserver) {
        List<UploadObserver> list = this.mObserverList;
        if (list != null && uploadObserver != null) {
            list.add(uploadObserver);
        }
    }

    public UploadTaskContext getCurrContext() {
        TaskHandler taskHandler = this.mCurrTaskHandler;
        if (taskHandler == null) {
            return null;
        }
        UploadTask uploadTask = taskHandler.mUploadTask;
        if (uploadTask == null) {
            return null;
        }
        // Calls checkSpeed on the running task before returning its context. Returns null when no
        // handler is current or the handler has no upload task.
        uploadTask.checkSpeed();
        return uploadTask.mTaskContext;
    }

    /**
     * Resets the shutdown flag and submits one transferLoop per call, so tasks queued here run in
     * sequence.
     */
    public void init(Context context) {
        this.mIsShutdown = false;
        ExecutorService executor = ExecutorFactory.newExecutor(1, "wechat_upload");
        this.mExecutor = executor;
        for (int i = 0; i < 1; i++) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    WeChatFileUploadManager.this.transferLoop();
                }
            });
        }
    }

    public boolean isShutdown() {
        return this.mIsShutdown;
    }

    public void pause(int handlerId) {
    }

    public void remove(int handlerId) {
    }

    public void remove(List<WeChatFileData> list) {
        if (list != null && !list.isEmpty()) {
            // Reused as a lookup key; matched against the list by path
            WeChatFileData weChatFileData = new WeChatFileData();
            // Walks backwards by index so that removing a matched handler does not shift handlers
            // that have not been visited yet.
            for (int i = this.mTaskHandlerList.size() - 1; i >= 0; i--) {
                TaskHandler taskHandler = this.mTaskHandlerList.get(i);
                if (taskHandler != null && taskHandler.mUploadTask != null && taskHandler.mUploadTask.mTaskContext != null) {
                    weChatFileData.path = taskHandler.mUploadTask.mTaskContext.localFilePath;
                    // contains compares the lookup key through its class's equals. A matching
                    // handler is paused before it leaves the list.
                    if (list.contains(weChatFileData)) {
                        LOGGER.info("AlbumUploadManager, remove path:" + weChatFileData.path);
                        taskHandler.pause();
                        this.mTaskHandlerList.remove(taskHandler);
                    }
                }
            }
        }
    }

    public void removeUploadObserver(UploadObserver uploadObserver) {
        List<UploadObserver> list = this.mObserverList;
        if (list != null && uploadObserver != null) {
            list.remove(uploadObserver);
        }
    }

    public void resume(int handlerId) {
        TaskHandler findTransferHandler = findTransferHandler(handlerId);
        if (findTransferHandler != null) {
            findTransferHandler.resume();
        }
    }

    /**
     * A second call does nothing. Handlers are paused and cleared, and executor shutdown does not
     * interrupt, so the loop exits at its next check of the flag.
     */
    public void shutdown() {
        if (!isShutdown()) {
            this.mIsShutdown = true;
            for (TaskHandler handler : this.mTaskHandlerList) {
                handler.pause();
            }
            this.mTaskHandlerList.clear();
            ExecutorService executorService = this.mExecutor;
            if (executorService != null) {
                executorService.shutdown();
            }
        }
    }
}
