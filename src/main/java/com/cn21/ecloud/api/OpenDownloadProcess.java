/*
 * Drives one download used to open a file. startDownload chooses a URL, adds the download to the
 * ECloudTransferManager, resumes it and stores its transferId. Pause, resume, cancel and getState
 * then act on that id. The listener registered in the constructor sets DOWN_SUCCESS and calls
 * DownloadCallback.onSuccess when the matching task finishes. release unregisters that listener
 * again. A transferId of 0 means no task is held, and every task operation checks for a positive
 * id first.
 */
package com.cn21.ecloud.api;

import android.text.TextUtils;

import com.cn21.common.log.LogUtil;
import com.cn21.transfer.Transfer;
import com.cn21.transfer.TransferTask;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.transfer.TransferManagerFactory;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;

public class OpenDownloadProcess {

    /**
     * Kept exactly as passed to the constructor, so it may be null. startDownload reads coshareId
     * from it only when it is non-null.
     */
    private PlatformSpaceToken netApi;

    public enum DownloadState {
        DOWN_INIT,
        DOWN_RUNNING,
        DOWN_PAUSE,
        DOWN_ERROR,
        DOWN_SUCCESS,
        DOWN_WAIT_NETWORK,
        DOWN_WAIT_FROM_SERVER;
    }

    public static interface DownloadCallback {
        public void onSuccess();
        public void onFailure();
    }

    /**
     * A cached state. It changes only through startDownload, pause, resume, getState and the
     * finish listener, so it can lag behind the manager's real task status between calls.
     */
    DownloadState state = DownloadState.DOWN_INIT;
    /**
     * Stays 0 until addDownload returns a positive id, and cancelDownload sets it back to 0.
     */
    long transferId;
    ECloudTransferManager transferManager;
    DownloadTransferListener transferListener = new DownloadTransferListener();
    DownloadCallback listener;
    String fileName;

    public OpenDownloadProcess( PlatformSpaceToken netApi) {

        this.netApi = netApi;
        // The fallback token replaces only the local parameter, for the manager lookup below. The
        // field keeps the value that was passed in.
        if(netApi == null) {
            netApi = new PlatformSpaceToken();
        }

        transferManager = TransferManagerFactory.getTransferManagerForNetwork(netApi);
        transferManager.addListener(transferListener);
    }

    /**
     * Returns the first non-empty URL in the order small, medium, large, sixHundredMax,
     * downloadUrl, or null if all are empty. For example, a file with only largeUrl and
     * downloadUrl set gives largeUrl.
     */
    private String getDownloadUrl(File file) {
        String url = null;
        if (!TextUtils.isEmpty(file.smallUrl)) {
            url = file.smallUrl;
        } else if (!TextUtils.isEmpty(file.mediumUrl)) {
            url = file.mediumUrl;
        } else if (!TextUtils.isEmpty(file.largeUrl)) {
            url = file.largeUrl;
        } else if (!TextUtils.isEmpty(file.sixHundredMax)) {
            url = file.sixHundredMax;
        } else if (!TextUtils.isEmpty(file.downloadUrl)) {
            url = file.downloadUrl;
        }
        return url;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public void startDownload( File openFile, String path) {

        try {

            // A value of -1 is treated as "none" and becomes null for addDownload. Any other value
            // is passed through boxed.
            Long shareId = openFile.shareId == -1 ? null : openFile.shareId;
            Long groupSpaceId = openFile.groupSpaceId == -1 ? null : openFile.groupSpaceId;

            String downloadUrl = getDownloadUrl(openFile);

            // Falls back to 0 when the process holds no token.
            long coshareId = netApi != null ? netApi.coshareId : 0;
            long id = transferManager.addDownload(openFile.id, openFile.size, openFile.md5,
                    path, downloadUrl, openFile.downloadType, shareId, groupSpaceId, coshareId);
            // A non-positive id means the add failed. State is reset and onFailure is called only
            // when a listener is set; with no listener, the state stays unchanged.
            if (id <= 0) {
                if (listener != null) {
                    state = DownloadState.DOWN_INIT;
                    listener.onFailure();
                }
            } else {
                transferId = id;
                // Saved so onTaskFinished can copy the name onto the finished task.
                fileName = openFile.name;

                // 4: the task has already completed
                if (transferManager.resumeTask(id) == 4) {
                    state = DownloadState.DOWN_SUCCESS;
                } else {
                    state = DownloadState.DOWN_RUNNING;
                }
            }
        } catch (IOException e) {
            CommonUtils.logException(e);
            if (listener != null) {
                state = DownloadState.DOWN_INIT;
                listener.onFailure();
            }
        }
    }

    public void pauseDownload() {

        if (transferId > 0) {
            // A pause result of 4 is treated as finished, the same as the resume result in
            // startDownload.
            if (transferManager.pauseTask(transferId) == 4) {
                state =  DownloadState.DOWN_SUCCESS;
            } else {
                state =  DownloadState.DOWN_PAUSE;
            }
        }
    }

    public void resumeDownload() {
        // Works only from the cached PAUSE or ERROR state. Calling getState first refreshes that
        // state from the manager.
        if (transferId > 0 && (state == DownloadState.DOWN_PAUSE || state == DownloadState.DOWN_ERROR)) {
            if (transferManager.resumeTask(transferId) == 4) {
                state = DownloadState.DOWN_SUCCESS;
            } else {
                state = DownloadState.DOWN_RUNNING;
            }
        }
    }

    public boolean cancelDownload() {
        // On success the id is cleared, so later pause, resume and getState calls do nothing. The
        // cached state is left unchanged.
        if (transferId > 0 && transferManager.cancelTask(transferId)) {
            transferId = 0;
            return true;
        }
        return false;
    }

    public DownloadState getState() {
        // Maps the task's status: 5 or 3 gives DOWN_ERROR, 0 gives DOWN_PAUSE, and 2 gives a wait
        // state chosen by waitReason 1 or 2. Any other combination, such as status 2 with
        // waitReason 0, keeps the previous cached state.
        if (transferId > 0) {
             TransferTask task = getTransferInfo();
            if (task != null) {
                if (task.status == 5 || task.status == 3) {
                    state = DownloadState.DOWN_ERROR;
                } else if (task.status == 0) {
                    state = DownloadState.DOWN_PAUSE;
                } else if (task.status == 2 && task.waitReason == 1) {
                    state = DownloadState.DOWN_WAIT_NETWORK;
                } else if (task.status == 2 && task.waitReason == 2) {
                    state = DownloadState.DOWN_WAIT_FROM_SERVER;
                }
            }
        }
        return state;
    }

    public Throwable getLastException() {
        // Looks up the task once for the null check and again to read mLastException.
        return getTransferInfo() == null ? null : getTransferInfo().mLastException;
    }

    public TransferTask getTransferInfo() {
        return transferManager.getTask(transferId);
    }

    /**
     * Once removed, finished downloads no longer update state or reach DownloadCallback.onSuccess.
     */
    public void release() {
        if (transferManager != null) {
            transferManager.removeListener(transferListener);
        }
    }

    /**
     * 传输监听器
     */
    private class DownloadTransferListener implements ECloudTransferManager.TransferListener {

        @Override
        public void onRestored(Transfer tr) {

        }

        @Override
        public void onTaskChanged( Transfer transfer, long taskId) {

        }

        @Override
        public void onTaskFinished( Transfer transfer, TransferTask task) {
            // The manager reports every task to its listeners, so only the task whose id matches
            // the stored transferId is handled here. Other ids are only logged.
            if (task.taskId == transferId) {
                task.fileName = fileName;
                state = DownloadState.DOWN_SUCCESS;
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                LogUtil.i("OpenDownloadProcess", "onTransferCompleted mTransferID = " + transferId);
            }
        }

        @Override
        public void onTaskStarted( Transfer transfer, long taskId) {

        }

        @Override
        public void onTaskEnded( Transfer transfer, TransferTask task) {

        }

        @Override
        public void onTaskStopped( Transfer transfer, long taskId) {

        }
    }
}
