package com.cn21.ecloud.common.base;

/**
 * Events of an asynchronous task, each doing nothing unless overridden: before start, after the
 * background work succeeds (still on the worker thread), on the result, and on an error. It is
 * also a ResultCallback, so it can be handed to the tasks that report through one.
 */
public abstract class AsyncCallback<T> implements ResultCallback<T> {
    @Override
    public void onPreExecute() {
    }

    /** Runs on the worker thread right after a successful background run, with its result. */
    public void afterDoInBackground(T result) {
    }

    @Override
    public void onPostExecute(T result) {
    }

    @Override
    public void onError(Exception error) {
    }

    @Override
    public void onProgress(T progress) {
    }

    /** A progress report of the task; does nothing unless overridden. */
    public void onProgressUpdate(T progress) {
    }
}
