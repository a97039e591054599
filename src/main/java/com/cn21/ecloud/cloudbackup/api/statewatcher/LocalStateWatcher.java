/*
 * Runs a sticky background service that watches the contacts provider and hands each contact
 * change to a ContactChangeRecorder on a dedicated worker thread. onCreate reuses or starts a
 * named HandlerThread. It then queues a one-off startup pass that records changed contact versions
 * and registers a ContentObserver on the contacts URI. onStartCommand uses the intent's stop extra
 * to set a volatile flag. The observer reads that flag before posting work, so changes seen while
 * stopped are dropped rather than queued. onDestroy unregisters the observer and quits the worker
 * thread.
 */
package com.cn21.ecloud.cloudbackup.api.statewatcher;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.provider.ContactsContract;

import com.cn21.ecloud.cloudbackup.api.util.ThreadUtils;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class LocalStateWatcher extends Service {

    public static final String EXTRAS_RESULT_RECEIVER = "result_receiver";
    /**
     * Key of a boolean extra: true stops watching, and false or absent starts it.
     */
    public static final String EXTRAS_STOP_WATCHING = "stop_watching";
    private static final Logger LOGGER = LoggerFactory.getLogger();
    private static final String WORKER_THREAD_NAME = "local-state-watcher-worker";

    private ContentResolver mContentResolver;
    ContactChangeListener mContractChangeListener;
    private StateObserver mStateObserver;
    /**
     * Volatile because the observer reads it on a binder thread without taking the monitor used by
     * the writers.
     */
    private volatile boolean mStopWatching;
    private HandlerThread mWorkThread;
    private Handler mWorkThreadHandler;

    private void createWorkThread() {
        // A thread found under this name is kept only while it is alive; a missing or dead one is
        // replaced by a new background-priority thread.
        mWorkThread = (HandlerThread) ThreadUtils.getThread(WORKER_THREAD_NAME);

        if (mWorkThread == null || !mWorkThread.isAlive()) {
            mWorkThread = new HandlerThread(WORKER_THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
            mWorkThread.start();
        }

        // HandlerThread.getLooper waits until the thread's looper is prepared, so the handler can
        // take posts at once.
        mWorkThreadHandler = new Handler(mWorkThread.getLooper());
    }

    private void handleIntent(Intent intent) {

        if (intent != null) {
            if (intent.getBooleanExtra(EXTRAS_STOP_WATCHING, false)) {
                stopWatching();
            } else {
                startWatching();
            }
        } else {
            // A null intent comes from the system recreating the sticky service; the flag keeps
            // its value, which is false in a fresh instance, so watching goes on.
            LOGGER.debug("Watcher is restart by system");
        }

    }

    private void startWatching() {
        synchronized (this) {
            mStopWatching = false;
        }

        LOGGER.info("Watching has started");
    }

    private void stopWatching() {
        synchronized (this) {
            mStopWatching = true;
        }

        LOGGER.info("Watching has stop");
    }

    private void updateRecord() {
        LOGGER.debug("Update records on startup");
        mWorkThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                // A new DAO is built on the worker thread for each run, so the scan does no
                // database work on the main thread.
                RawContactDao rawContactDao = new DefaultRawContactDao(LocalStateWatcher.this);
                ContactRecordUtils.recordChangedContactVersions(rawContactDao);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only driven through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        LOGGER.verbose("onCreate");

        createWorkThread();
        // Queued before the observer is registered, and both use the same worker handler, so the
        // startup pass runs before any change the observer posts.
        updateRecord();

        mStateObserver = new StateObserver();
        mContentResolver = getContentResolver();
        mContractChangeListener = new ContactChangeRecorder(this);

        // notifyForDescendants is true, so changes to URIs below the contacts URI also fire.
        mContentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mStateObserver);

    }

    @Override
    public void onDestroy() {
        LOGGER.verbose("onDestroy");


        mContentResolver.unregisterContentObserver(mStateObserver);
        // quit discards messages still queued, so changes not yet handled are lost on destroy.
        mWorkThread.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOGGER.verbose("onStartCommand");

        handleIntent(intent);

        // Sticky restarts arrive with a null intent, which handleIntent tolerates.
        return START_STICKY;
    }

    class StateObserver extends ContentObserver {

        public StateObserver() {
            // With a null handler, onChange runs on a binder thread; this is why the flag is
            // volatile and the work is posted to the worker.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            if (mStopWatching) {
                return;
            }

            LOGGER.info("Content has changed");


            if (uri == null) {
                LOGGER.warn("Changed content uri is unknow");
            } else {
                String uriString = uri.toString();
                LOGGER.debug("Changed content uri\uff1a%s", uriString);

                // Only URIs whose string begins with the contacts authority URI are passed on; for
                // example, a change under that authority's contacts path passes, and any other
                // authority is ignored.
                if (uriString.startsWith(ContactsContract.AUTHORITY_URI.toString())) {

                    mWorkThreadHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mContractChangeListener.onContactChange(uri);
                        }
                    });

                }
            }
        }

    }

}
