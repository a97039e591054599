/*
 * Loads one personal, corporate or co-share folder in the background for RemotePathPickerWorker.
 * onPreExecute reports the start, and doInBackground lists the folder through a platform service
 * built from the worker's token. onPostExecute hands the outcome to handleResult, which updates
 * the worker's path, cache and current listing and reports the item count or the error.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class RemoteLoadTask extends BaseAsyncTask<Object, Void, FileList> {
    final RemotePathPickerWorker worker;

    final PathPickerWorker.LoadCallback callback;
    final String folderName;
    final long   folderId;
    /**
     * Recorded by the background call; a non-null value sends handleResult down the error branch
     * even if a result exists.
     */
    private Exception exception;

    RemoteLoadTask(RemotePathPickerWorker worker, AutoCancelController cancelController,
                   PathPickerWorker.LoadCallback callback, long folderId, String folderName) {
        super(cancelController);
        this.worker = worker;
        this.callback = callback;
        this.folderId = folderId;
        this.folderName = folderName;
    }

    protected FileList loadRemoteFiles(Object... params) {
        FileList result = null;
        try {
            long remoteStart = System.currentTimeMillis();
            // The id comes back from the single execute argument given by
            // RemotePathPickerWorker.startLoad, boxed as a Long.
            long folderId = (Long)params[0];
            // The service is configured from the worker's space token, so the listing comes from
            // that space.
            initPlatformServiceByConfig(worker.netApi);
            result = mPlatformService.listFiles( folderId, 0, 2, 0, 0, 0, "filename", false, null,
                                                                         null);
            long remoteEnd = System.currentTimeMillis();
            Logger2.d("LOAD DATA", "--------load data through remote--------spend "+(remoteEnd - remoteStart) + "ms");
        } catch (Exception e) {
            exception = e;
            CommonUtils.logException(e);
        }

        return result;
    }

    @Override
    protected FileList doInBackground(Object... params) {
        return loadRemoteFiles(params);
    }

    protected void handleResult(FileList result) {
        super.onPostExecute(result);
        // Dropped first so the worker's cancel() cannot reach a task that has already finished.
        worker.currentTask = null;
        // Avoids a duplicate entry when the folder is already on top, as after refresh. The folder
        // is pushed even when the load failed, so the path moves forward either way.
        if(worker.folderState.getLastId() == null || worker.folderState.getLastId() != folderId) {
            worker.folderState.push(folderId, folderName);
        }

        if (exception == null) {
            if (result != null && result.folderList != null) {
                // Results with no folder list are not cached, so returning to this folder later
                // gives a null listing.
                worker.fileListCache.put(worker.folderState.getLastId(), result);
            }
            worker.currentFileList = result;
            if (callback != null) {
                callback.onDirectoryLoaded(worker.getItemCount(), worker.folderState.getLastName());
            }
        } else {
            worker.currentFileList = null;
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    @Override
    protected void onPostExecute(FileList result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onLoadStart();
        }
    }
}
