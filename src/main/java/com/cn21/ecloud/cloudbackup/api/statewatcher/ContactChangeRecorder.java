/*
 * Debounces contact-change callbacks and then records changed raw-contact versions. Each call
 * drops the pending timer and schedules a fresh one-second task, so a burst of changes yields one
 * recording after the last call. The task sets a flag while ContactRecordUtils compares and saves
 * versions, and calls arriving during that time are ignored.
 */
package com.cn21.ecloud.cloudbackup.api.statewatcher;

import android.content.Context;
import android.net.Uri;

import com.cn21.base.concurrent.ThreadPools;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class ContactChangeRecorder implements ContactChangeListener {
    static final Logger LOGGER = LoggerFactory.getLogger();

    /**
     * Quiet period in milliseconds: a change arriving within 1000 ms of the previous one restarts
     * the wait.
     */
    private static final int WAIT_FOR_CHANGE_FINISHED_MILLIS = 1000;

    private Context mContext;

    private ScheduledExecutorService mWaitingExecutor;

    volatile boolean mWaitForRecordFinished;

    RawContactDao mRawContactDao;

    public ContactChangeRecorder(Context context) {
        mContext = context;
        mRawContactDao = new DefaultRawContactDao(mContext);
    }

    @Override
    public void onContactChange(Uri selfChange) {
        synchronized (this) {
            // Changes seen during recording are dropped, not queued; they are only picked up when
            // a later change triggers another recording.
            if (mWaitForRecordFinished) return;
        }

        LOGGER.verbose("Contact changed, wait for all change finished");
        if (mWaitingExecutor != null) {
            mWaitingExecutor.shutdownNow();
        }
        String name = "contactChange";
        mWaitingExecutor = ThreadPools.createScheduledExecutor(1, name);
        mWaitingExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                LOGGER.info("Contact changed, record all raw contact versions");
                synchronized (ContactChangeRecorder.this) {
                    mWaitForRecordFinished = true;
                }
                try {
                    //1. compare with old versions
                    ContactRecordUtils.recordChangedContactVersions(mRawContactDao);
                } finally {
                    //2. mark as not waiting
                    mWaitForRecordFinished = false;
                }
            }
        }, WAIT_FOR_CHANGE_FINISHED_MILLIS, TimeUnit.MILLISECONDS);
    }
}
