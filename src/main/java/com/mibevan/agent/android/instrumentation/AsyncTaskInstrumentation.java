package com.mibevan.agent.android.instrumentation;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Call sites the APM agent routes AsyncTask starts through, so it can trace them. Here they start
 * the task as AsyncTask itself does.
 */
public class AsyncTaskInstrumentation {

    @ReplaceCallSite
    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }

    @ReplaceCallSite
    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeOnExecutor(
            AsyncTask<Params, Progress, Result> task, Executor executor, Params... params) {
        return task.executeOnExecutor(executor, params);
    }
}
