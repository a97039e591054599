package com.cn21.ecloud.image.loader;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.File;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs thumbnail loads of cloud files on the given executor; a load still pending for a file can
 * be cancelled. The list workers create it with the activity's picture executor and its
 * AutoCancelController (loads are not registered with the controller).
 */
public class ThumbnailLoader implements PicLoader {

    private final Executor executor;
    private final AutoCancelController controller;
    private final Map<Long, Future<?>> pending = new HashMap<Long, Future<?>>();

    public ThumbnailLoader(Executor executor, AutoCancelController controller) {
        this.executor = executor;
        this.controller = controller;
    }

    /** Runs load for file on the executor, replacing any load still pending for it. */
    public void load(final File file, Runnable load) {
        if (file == null || load == null) {
            return;
        }
        final FutureTask<Void> task = new FutureTask<Void>(load, null) {
            @Override
            protected void done() {
                synchronized (pending) {
                    if (pending.get(file.id) == this) {
                        pending.remove(file.id);
                    }
                }
            }
        };
        Future<?> old;
        synchronized (pending) {
            old = pending.put(file.id, task);
        }
        if (old != null) {
            old.cancel(true);
        }
        executor.execute(task);
    }

    @Override
    public void cancelLoad(File file) {
        if (file == null) {
            return;
        }
        Future<?> f;
        synchronized (pending) {
            f = pending.remove(file.id);
        }
        if (f != null) {
            f.cancel(true);
        }
    }

    public AutoCancelController getAutoCancelController() {
        return controller;
    }
}
