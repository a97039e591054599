package com.cn21.yj.monitor.task;

import android.os.AsyncTask;

/**
 * Fake progress for a connecting overlay: publishes 0 to 99 percent spread evenly over the given
 * number of seconds, then 100. onComplete (or complete) makes it jump to 100 at once; cancel(true)
 * stops it without reaching 100.
 */
public abstract class ProgressTask extends AsyncTask<Void, Integer, Void> {

    private final int totalSeconds;
    private volatile boolean completed = false;

    public ProgressTask(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    /**
     * Asks the task to finish: the next update is 100.
     */
    public void complete() {
        onComplete();
    }

    public void onComplete() {
        completed = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        long stepMillis = totalSeconds * 1000L / 100;
        for (int percent = 0; percent < 100; percent++) {
            if (isCancelled() || completed) {
                break;
            }
            publishProgress(percent);
            try {
                Thread.sleep(stepMillis);
            } catch (InterruptedException e) {
                return null;
            }
        }
        if (!isCancelled()) {
            publishProgress(100);
        }
        return null;
    }
}
