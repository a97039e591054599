/*
 * Cancels pending requests per file. RequestCallback objects sit in an LRU cache keyed by file id.
 * cancelTask cancels the one for a file, drops it from the AutoCancelController and evicts it from
 * the cache.
 */
package com.cn21.ecloud.common.task;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.RequestCallback;
import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.File;

import java.util.concurrent.Executor;

public class CancelManager implements ImageLoader  {
    private BitmapLruCache<Long, RequestCallback> pendingTasks;
    private Executor mExecutor;
    private AutoCancelController taskManager;

    public CancelManager(Executor executor, AutoCancelController taskManager) {
        this.mExecutor = executor;
        this.taskManager = taskManager;
        pendingTasks = new BitmapLruCache<Long, RequestCallback>(50, 20);
    }

    /**
     * A file with no cached request is ignored; a null file throws NullPointerException at the id
     * lookup.
     */
    @Override
    public void cancelTask(File file) {
        RequestCallback task = pendingTasks.get(file.id);
        if (task != null) {
            task.cancel();
            taskManager.remove(task);
            pendingTasks.remove(file.id);
        }
    }
}
