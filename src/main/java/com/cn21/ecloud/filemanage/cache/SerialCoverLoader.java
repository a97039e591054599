/*
 * Runs cover-photo queries one at a time. Each call queues a holder for its viewType, and the head
 * of the queue starts on the executor only when no holder has a live task. When a task ends, its
 * callback caches the covers grouped by date, notifies the caller, then removes the holder and
 * starts the next one. The list has no locking, so calls and task completions must not run
 * concurrently.
 */
package com.cn21.ecloud.filemanage.cache;

import android.util.Log;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.PhotoCoverList;
import com.cn21.ecloud.bean.CoverFileDateBean;
import com.cn21.ecloud.cache.CoverFileDateCache;
import com.cn21.ecloud.common.base.CallbackTaskWrapper;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.CoverLoader;
import com.cn21.ecloud.filemanage.request.PageQuery;
import com.cn21.ecloud.task.PhotoCoverTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SerialCoverLoader implements CoverLoader {
    /**
     * Holders in arrival order. At most one has a non-null loader, and that is the holder that was
     * at index 0 when it started.
     */
    private final List<TaskHolder> pendingTasks = new ArrayList<>();
    private Executor mExecutor;
    private AutoCancelController client;

    public SerialCoverLoader(Executor executor, AutoCancelController client) {
        mExecutor = executor;
        this.client = client;
    }

    @Override
    public void loadCoverFiles(PageQuery param, ResultCallback<PhotoCoverList> callback) {
        // Duplicates are found by viewType alone. A second query with the same viewType but
        // another page or date is ignored while the first is queued, and its callback is never
        // called.
        TaskHolder task = findTask(param.viewType);
        if (task == null) {
            task = new TaskHolder();
            task.param = param;
            task.callback = callback;
            pendingTasks.add(task);
            // A query starts at once only when the queue is idle; otherwise finishTask starts it
            // later.
            if (!hasRunningTask()) {
                startNextTask();
            }
        }
    }

    private TaskHolder findTask(int viewType) {
        TaskHolder holder = null;
        for (TaskHolder task : pendingTasks) {
            if (task.param.viewType == viewType) {
                holder = task;
                break;
            }
        }
        return holder;
    }

    /**
     * The holder is removed on success and on failure alike, so the next query starts; a failed
     * query is asked again only by a later loadCoverFiles.
     */
    private void finishTask(int viewType, boolean success) {
        // Looking up by viewType finds the finished holder because loadCoverFiles keeps at most
        // one holder per viewType. If none is found, the next task still starts when nothing runs.
        TaskHolder holder = findTask(viewType);
        if (holder != null) {
            holder.loader = null;
            if (success) {
                Log.v("CoverFileLoaderAgent", "remove== " + holder.param.dateKey);
            }
            pendingTasks.remove(holder);
        }

        if (!hasRunningTask()) {
            startNextTask();
        }
    }

    private void startNextTask() {
        // On an empty queue nothing starts, and the loader waits for the next loadCoverFiles.
        if (!pendingTasks.isEmpty()) {
            TaskHolder holder = pendingTasks.get(0);
            holder.loader = new PhotoCoverTask(client, holder.param, new CoverLoadCallback(holder.param, holder.callback));
            holder.loader.executeOnExecutor(mExecutor, new Void[]{});
        }
    }

    /**
     * A holder counts as running from the moment startNextTask sets its loader until finishTask
     * clears it.
     */
    private boolean hasRunningTask() {
        boolean result = false;
        for (TaskHolder task : pendingTasks) {
            if (task.loader != null) {
                result = true;
                break;
            }
        }
        return result;
    }

    private class TaskHolder {
        public PageQuery param;
        public ResultCallback<PhotoCoverList> callback;
        public PhotoCoverTask loader;
    }

    class CoverLoadCallback extends CallbackTaskWrapper {
        PageQuery param;

        public CoverLoadCallback(PageQuery param, ResultCallback<PhotoCoverList> callback) {
            super(callback);
            this.param = param;
        }

        private void cache(PhotoCoverList result) {
            // A null result or null coverFiles caches nothing but still goes on to notify the
            // caller and finish.
            if (result != null && result.coverFiles != null) {
                List<CoverFileDateBean> coverFiles = CoverFileDateCache.getInstance().groupByDate(result.coverFiles, param.timeType);
                // timeType 1 stores month groups and 2 stores year groups. Any other value is
                // grouped but not stored.
                if (param.timeType == 1L) {
                    CoverFileDateCache.getInstance().cacheMonthGroups(coverFiles);
                } else if (param.timeType == 2L) {
                    CoverFileDateCache.getInstance().cacheYearGroups(coverFiles);
                }
            }
        }

        /**
         * The order is cache, then notify the callback, then advance the queue. A null result
         * counts as a failure.
         */
        public void onCoverLoaded(PhotoCoverList result) {
            Log.v("CoverFileLoaderAgent", "result== " + result);
            cache(result);
            super.onPostExecute(result);
            finishTask(param.viewType, result != null);
        }

        @Override
        public void onPostExecute(Object result) {
            // The task's result is expected to be a PhotoCoverList; any other type throws here.
            onCoverLoaded((PhotoCoverList) result);
        }

        @Override
        public void onError(Exception e) {
            // The caller is notified first, then the holder is cleared as a failure so the queue
            // moves on.
            super.onError(e);
            finishTask(param.viewType, false);
        }
    }
}
