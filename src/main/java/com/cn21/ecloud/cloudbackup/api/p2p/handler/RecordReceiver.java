/*
 * Receiving side for record data. onQuerried buffers the received list and starts
 * ImportRecordRunnable on the worker, which feeds importData batch by batch and writes progress
 * into the shared status and job state. Meanwhile an import request tells the peer how many
 * records are written. When the peer answers, onImportUpdated queues a finish request once
 * importing is done, or asks the handler to skip while it still runs.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.os.Handler;
import android.os.SystemClock;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 记录类子类需实现的方法
 */
public abstract class RecordReceiver extends P2pReceiver {
    static final Logger LOGGER = LoggerFactory.getLogger();

    public static final int IMPORT_STATE_NOTIMPORTED = 0;//未开始

    public static final int IMPORT_STATE_IMPORTED = 1;//已完成

    public static final int IMPORT_STATE_IMPORTING = -1;//正在写入

    public static final int IMPORT_STATE_ERROR = -2;//写入出错
    /**
     * Goes from not imported to importing when a run is posted, and to imported when that run
     * ends.
     */
    int importState = IMPORT_STATE_NOTIMPORTED;
    final ArrayList<Object> pendingObjects = new ArrayList<Object>();
    final ArrayList<Object> curObjects = new ArrayList<Object>();

    /**
     * Running sum of importData results; subclasses may also add to it themselves.
     */
    protected int imported = 0;

    public RecordReceiver(final P2pClientHandler handler, WifiStatus status, Handler worker) {
        super(handler, status, worker);
    }

    /**
     * 记录类型的数据开始异步插入
     */
    public int asyncImport() {
        LOGGER.debug("ImportState:%s %d", getClass().getSimpleName(), importState);


        if (importState == IMPORT_STATE_NOTIMPORTED) {
            importState = IMPORT_STATE_IMPORTING;
            worker.post(new ImportRecordRunnable());
        } else if (importState == IMPORT_STATE_IMPORTED && (!pendingObjects.isEmpty() || !curObjects.isEmpty())) {
            // A finished receiver starts again only if objects are still waiting, for example
            // after onQuerried refilled the buffer. While importing, nothing more is posted.
            importState = IMPORT_STATE_IMPORTING;
            worker.post(new ImportRecordRunnable());
        }
        return importState;
    }

    /**
     * 按批次把待写入的记录写入本地
     */
    public class ImportRecordRunnable implements Runnable {
        @Override
        public void run() {
            P2PJobState jobState = status.jobStates.get(getStatusDataType());
            // The do-while calls importData at least once, even with nothing pending.
            do {
                LOGGER.debug("Importing (" + jobState.getProcessed() + "/"
                        + jobState.getTotal() + ")");
                // Fills the batch up to getImportBatchSize, or takes everything when that is -1.
                // For example, 25 pending with size 10 gives batches of 10, 10 and 5.
                while (!pendingObjects.isEmpty()
                        && (curObjects.size() < getImportBatchSize() || getImportBatchSize() == -1)) {
                    curObjects.add(pendingObjects.remove(0));
                }
                // A receiver may count into imported itself (contacts do), so its count is read after the call.
                int count = importData(curObjects);
                imported += count;
                LOGGER.debug("imported(totally):" + imported);
                updateImportProgress(imported);
                curObjects.clear();
            } while (!pendingObjects.isEmpty());
            updateImportProgress(imported);
            onImportFinished();
            // Set last, after onImportFinished, so onImportUpdated keeps skipping until the hook
            // has run.
            importState = IMPORT_STATE_IMPORTED;
        }
    }

    public void onImportFinished() {

    }

    @Override
    public void onQuerried(List<Object> objectList) {
        // Both buffers are emptied first, so a repeated list replaces what was waiting rather than
        // adding to it.
        pendingObjects.clear();
        curObjects.clear();
        pendingObjects.addAll(objectList);
        asyncImport();
        updateImportProgress(0);
        // Sends the peer the current imported count; the peer's answer arrives in onImportUpdated.
        super.pushImportRequest(imported);
    }

    @Override
    public void updateTransferQuerryListProgress(int percent) {

    }

    @Override
    public void onDownloaded(String filename, File tmpFile) {
        //do nothing
    }

    @Override
    public void updateDownloadProgress(int i) {
        //do nothing
    }

    @Override
    public void onImportUpdated() {
        logger.debug("onImportUpdated:%d", importState);
        switch (importState) {
            case IMPORT_STATE_IMPORTED:
                pushFinishRequest(imported);
                break;
            case IMPORT_STATE_IMPORTING:
                handler.skip();
                break;
            case IMPORT_STATE_ERROR:
                handler.skip();
                break;
            case IMPORT_STATE_NOTIMPORTED:
                // A response that arrives before any import started waits 500 ms and reports a
                // local error.
                SystemClock.sleep(500);
                handler.onLocalError();
                break;
        }
    }

    public void updateImportProgress(int count) {
        status.stage = 2;
        status.processed = count;
        status.successCount.put(getStatusDataType(), count);

        P2PJobState jobState = status.jobStates.get(getStatusDataType());
        jobState.setProcessed(count);
        // The total comes from the query response. For example, total 40 gives state 3 at a count
        // of 30, and state 4 at 40 or above.
        if (count < jobState.getTotal()) {
            jobState.setState(3);
        } else {
            jobState.setState(4);

        }
    }

    protected abstract int getImportBatchSize();

    /**
     * 批量插入数据到
     *
     * @param objectList
     * @return 成功插入的个数
     */
    public abstract int importData(List<Object> objectList);
}
