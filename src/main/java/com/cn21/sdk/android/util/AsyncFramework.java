package com.cn21.sdk.android.util;

import android.os.AsyncTask;

/**
 * Background work with results on the UI thread, as AsyncTask runs it; cancel() stops it and
 * interrupts a running doInBackground.
 */
public abstract class AsyncFramework<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public void cancel() {
        cancel(true);
    }
}
