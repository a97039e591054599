/*
 * Runs queued file uploads one at a time on a single background thread. add wraps each UploadTask
 * in a TaskHandler with a fresh id and appends it to a shared list. transferLoop, started by init,
 * repeatedly picks the first PENDING handler, runs it and reports COMPLETED or ERROR to the
 * registered observers, then waits longer after any outcome other than completion. resume puts a
 * paused or failed handler back to PENDING so the loop retries it, while remove and shutdown pause
 * handlers and drop them from the list; nothing runs until init is called.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.cn21.base.util.common.Logger2;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.PictureData;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class AlbumUploadManager {
    private static final Logger LOGGER = LoggerFactory.getLogger();

    private ExecutorService mExecutor;

    /**
     * Copy-on-write so the loop thread can iterate while other threads add or remove handlers;
     * insertion order decides which pending task runs first.
     */
    private final List<TaskHandler> mTaskHandlerList = new CopyOnWriteArrayList();

    /**
     * Handler being run by the loop, or null while idle; read by getCurrContext from other
     * threads.
     */
    private TaskHandler mCurrTaskHandler = null;

    /**
     * Checked on each loop turn; once shutdown sets it, the loop exits after its current task and
     * sleep.
     */
    private boolean mIsShutdown = false;

    private List<UploadObserver> mObserverList = new CopyOnWriteArrayList();

    /**
     * Ids start at 1000 and rise by one per add, so the first task gets 1000 and the second 1001.
     */
    private int mNextHandlerId = 1000;

    /**
     * Blocks the loop thread to pace the next attempt. The base delay grows with the handler's
     * error count: three errors give 1000 + 200 * 3 = 1600 ms. For a response exception, code 602
     * makes the task drop its cached upload file id so the next run creates a new one. Code 601
     * replaces the delay with the bundle's waiting_time when that is non-zero, e.g. 5000 ms. Code
     * 600 and other codes keep the base delay.
     */
    private void dealWithTaskError(TaskHandler task)
    {
        Throwable throwable = task.mLastException;
        long sleepTime = 1000L + 200 * task.mErrorCount;
        if ((throwable instanceof ECloudResponseException))
        {
            ECloudResponseException responseExcetpion = (ECloudResponseException)throwable;
            int errorCode = responseExcetpion.getStatusCode();
            switch (errorCode) {
                case 600:
                    break;
                case 602:
                    task.onReceiveRecreateStatusCode();
                    break;
                case 601:
                    Bundle bundle = responseExcetpion.getBundle();
                    long waitingTime = 0L;
                    if (bundle != null) {
                        waitingTime = bundle.getLong("waiting_time", 0L);
                    }
                    if (0L != waitingTime) {
                        sleepTime = waitingTime;
                        Logger2.d("transfer handle", new StringBuilder().append("平台要求，进入等待，等待时间(毫秒)=").append(sleepTime).toString());
                        Logger2.d("transfer handle", "结束等待");
                    }
                    break;
            }
        }
        SystemClock.sleep(sleepTime);
    }

    /**
     * Linear search by id; returns null for a handler that was removed or never existed.
     */
    private TaskHandler findTransferHandler(int handlerId)
    {
        for (TaskHandler task : mTaskHandlerList) {
            if ((task != null) && (task.mHandlerId == handlerId))
                return task;
        }
        return null;
    }

    /**
     * Returns the earliest-added PENDING handler, so tasks run in insertion order and a resumed
     * task is picked up where it sits in the list.
     */
    private TaskHandler getNextTask()
    {
        for (TaskHandler task : mTaskHandlerList) {
            if ((task != null) && (task.isPending()))
                return task;
        }
        return null;
    }

    /**
     * Builds one TransferInfo and passes it to every observer only for COMPLETED (onCompleted,
     * with the security flag) or ERROR (onError, with error count and last exception); other
     * states such as PAUSED reach no observer.
     */
    private void notifyObserver(TaskHandler handlerTask)
    {
        LOGGER.debug("AlbumUploadManager: notifyObserver task:" + handlerTask.getTaskName() + ", state:" + handlerTask.mInternalState.name());

        if (this.mObserverList != null) {
            TransferInfo context = new TransferInfo();
            context.handlerId = handlerTask.mHandlerId;
            context.state = handlerTask.mInternalState;
            // A handler without a task reports a null context.
            context.taskContext = (handlerTask.mUploadTask != null ? handlerTask.mUploadTask.mTaskContext : null);
            Iterator iterator = this.mObserverList.iterator();
            while (iterator.hasNext())
            {
                UploadObserver observer = (UploadObserver)iterator.next();
                if (context.state == UploadTaskState.COMPLETED)
                {
                    context.security = handlerTask.isSecure();
                    observer.onCompleted(context);
                    continue;
                }
                if (context.state != UploadTaskState.ERROR)
                    continue;
                context.errorCount = handlerTask.mErrorCount;
                context.lastException = handlerTask.mLastException;
                observer.onError(context);
            }
        }
    }

    /**
     * Body of the single worker thread; with no pending handler it clears mCurrTaskHandler and
     * polls again after a second.
     */
    final void transferLoop()
    {
        LOGGER.debug("AlbumUploadManager transferLoop: Transfer loop started");
        TaskHandler executeTask;
        while (!isShutdown()) {
            executeTask = getNextTask();
            if (executeTask == null) {
                mCurrTaskHandler = null;
                if (!isShutdown())
                    SystemClock.sleep(1000L);
            }
            else {
                mCurrTaskHandler = executeTask;
                // Runs on this thread, so uploads never overlap; a pause from another thread
                // cancels the upload and the run returns with state PAUSED.
                executeTask.run();
                notifyObserver(executeTask);
                // A completed task gets only a short pause; any other outcome, including PAUSED,
                // goes through the back-off in dealWithTaskError.
                if (executeTask.mInternalState == UploadTaskState.COMPLETED)
                    SystemClock.sleep(10L);
                else
                    dealWithTaskError(executeTask);
            }
        }
        LOGGER.debug("AlbumUploadManager transferLoop: Transfer loop shutdown");
    }

    /**
     * Reuses an upload file id cached for the same local path (-1 if none), so a file started
     * earlier continues its server-side upload. Returns the new handler id, or -1 for a null task;
     * the task's context must be non-null.
     */
    public int add(UploadTask task)
    {
        if (task != null) {
            String loc = task.mTaskContext.localFilePath;
            task.mTaskContext.uploadFileId = AutoUploadTaskCache.get().getUploadFileId(loc);

            TaskHandler taskHandler = new TaskHandler(mNextHandlerId++, task);
            mTaskHandlerList.add(taskHandler);
            return taskHandler.mHandlerId;
        }
        return -1;
    }

    public void addUploadObserver(UploadObserver observer)
    {
        if ((this.mObserverList != null) && (observer != null))
            this.mObserverList.add(observer);
    }

    /**
     * Refreshes the transfer rate on the current task before returning its context; null while the
     * loop is idle.
     */
    public UploadTaskContext getCurrContext()
    {
        if (this.mCurrTaskHandler != null) {
            UploadTask task = this.mCurrTaskHandler.mUploadTask;
            if (task != null) {
                task.checkSpeed();
                return task.mTaskContext;
            }
        }
        return null;
    }

    /**
     * Resets the shutdown flag and starts exactly one worker running transferLoop on a one-thread
     * pool.
     */
    public void init(Context context)
    {
        this.mIsShutdown = false;
        this.mExecutor = ThreadPools.newThreadPool(1, "album_upload");
        for (int i = 0; i < 1; i++)
            this.mExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    transferLoop();
                }
            });
    }

    public boolean isShutdown()
    {
        return this.mIsShutdown;
    }

    public void pause(int handlerId)
    {
    }

    public void remove(int handlerId)
    {
    }

    /**
     * Pauses and drops every handler whose local path matches an entry of the list. One probe
     * object is reused and tested with list.contains, which relies on PictureData's equals.
     * Walking from the end keeps the remaining indices valid as handlers are removed.
     */
    public void remove(List<PictureData> list)
    {
        if ((list != null) && (!list.isEmpty())) {
            PictureData data = new PictureData();
            for (int i = mTaskHandlerList.size() - 1; i >= 0; i--) {
                TaskHandler handler = mTaskHandlerList.get(i);
                if ((handler != null) && (handler.mUploadTask != null) && (handler.mUploadTask.mTaskContext != null)) {
                    data.path = handler.mUploadTask.mTaskContext.localFilePath;
                    if (list.contains(data)) {
                        LOGGER.info("AlbumUploadManager, remove path:" + data.path);
                        handler.pause();
                        mTaskHandlerList.remove(handler);
                    }
                }
            }
        }
    }

    public void removeUploadObserver(UploadObserver observer)
    {
        if ((this.mObserverList != null) && (observer != null))
            this.mObserverList.remove(observer);
    }

    /**
     * Only a PAUSED or ERROR handler changes; it becomes PENDING and the loop picks it up on a
     * later turn.
     */
    public void resume(int handlerId)
    {
        TaskHandler handler = findTransferHandler(handlerId);
        if (handler != null)
            handler.resume();
    }

    /**
     * Acts only once. It sets the flag so the loop exits, cancels every handler, empties the list
     * and shuts the executor down; a running task is cancelled rather than awaited.
     */
    public void shutdown()
    {
        if (!isShutdown()) {
            this.mIsShutdown = true;
            for (TaskHandler handler : mTaskHandlerList) {
                handler.pause();
            }
            mTaskHandlerList.clear();
            if (mExecutor != null)
                mExecutor.shutdown();
        }
    }
}
