package com.cn21.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background job run on an executor the caller chooses. onPreExecute runs on the calling
 * thread, doInBackground on the executor, and onProgressUpdate, onPostExecute or onCancelled on
 * the main thread. A job runs once. cancel() marks it cancelled; a job cancelled before it
 * finishes reports through onCancelled instead of onPostExecute.
 */
public abstract class AsyncJob<Params, Progress, Result> implements RequestCallback {

    private static Handler sMainHandler;

    /** Jobs started without an executor run here, one after another. */
    private static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();

    private final AtomicBoolean mExecuted = new AtomicBoolean();
    private final AtomicBoolean mResultPosted = new AtomicBoolean();
    private volatile boolean mCancelled = false;
    private FutureTask<Result> mFuture;

    public AsyncJob() {
    }

    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    /**
     * Starts the job on the given executor and returns it, so the caller can keep it for
     * cancelling. A job can be started only once.
     */
    public AsyncJob<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        if (!mExecuted.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute job: the job has already been executed");
        }
        onPreExecute();
        mFuture = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                Result result = null;
                try {
                    if (!mCancelled) {
                        result = doInBackground(params);
                    }
                } finally {
                    postResult(result);
                }
                return result;
            }
        }) {
            @Override
            protected void done() {
                // A job cancelled before its turn never runs call(); it still reports once.
                if (isCancelled()) {
                    postResult(null);
                }
            }
        };
        executor.execute(mFuture);
        return this;
    }

    /** Same as {@link #executeOnExecutor(Executor, Object[])}. */
    public AsyncJob<Params, Progress, Result> executeOn(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    /** Same as {@link #executeOnExecutor(Executor, Object[])}. */
    /** Starts the job on the shared serial executor, one job after another. */
    public AsyncJob<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    public AsyncJob<Params, Progress, Result> execute(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    /** Same as {@link #executeOnExecutor(Executor, Object[])}. */
    public AsyncJob<Params, Progress, Result> start(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    /**
     * Marks the job cancelled. A job not yet running is taken off its executor's queue; a running
     * one is not interrupted, so doInBackground should check isCancelled().
     */
    @Override
    public void cancel() {
        mCancelled = true;
        FutureTask<Result> future = mFuture;
        if (future != null) {
            future.cancel(false);
        }
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Called from doInBackground; the values reach onProgressUpdate on the main thread unless the
     * job has been cancelled.
     */
    public void publishProgress(final Progress... values) {
        if (mCancelled) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) {
                    onProgressUpdate(values);
                }
            }
        });
    }

    private void postResult(final Result result) {
        if (!mResultPosted.compareAndSet(false, true)) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
    }

    /**
     * Runs on the main thread once the job is over: onCancelled if it was cancelled, else
     * onPostExecute.
     */
    protected void finish(Result result) {
        if (mCancelled) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
    }
}
