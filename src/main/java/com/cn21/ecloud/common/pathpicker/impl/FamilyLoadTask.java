/*
 * Loads one folder of a family-cloud group in the background for FamilyPathPickerWorker.
 * onPreExecute reports the start, doInBackground fetches the folder's listing, and onPostExecute
 * passes it to handleResult. handleResult writes the worker's path, cache and current listing
 * directly, then reports either the item count or the error.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class FamilyLoadTask extends BaseAsyncTask<Object, Void, FileList> {
    final FamilyPathPickerWorker worker;

    final PathPickerWorker.LoadCallback callback;
    final long folderId;
    final String folderName;
    /**
     * Set when the remote call throws; handleResult checks this, not a null result, to pick the
     * error branch.
     */
    private Exception exception;

    FamilyLoadTask(FamilyPathPickerWorker worker, AutoCancelController cancelController,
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
            // FamilyPathPickerWorker.startLoad passes the folder id as the only execute argument,
            // so it arrives boxed as a Long.
            long folderId = (Long) params[0];
            initDefaultPlatformService();
            result = mPlatformService.listGroupFiles(folderId, worker.groupId, 0, 2, 0, 0, 0, "filename", false, null,
                    null);
            long remoteEnd = System.currentTimeMillis();
            Logger2.d("LOAD DATA", "--------load data through remote--------spend " + (remoteEnd - remoteStart) + "ms");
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
        // Cleared first so a later cancel() on the worker does not reach this finished task.
        worker.currentTask = null;
        // The push is skipped only when the folder is already on top: refreshing folder 7 with 7
        // on top keeps the depth the same. The push also happens when the load failed.
        if (worker.folderState.getLastId() == null || worker.folderState.getLastId() != folderId) {
            worker.folderState.push(folderId, folderName);
        }

        if (exception == null) {
            if (result != null && result.folderList != null) {
                // Keyed by the id just pushed, which equals folderId, so goBack can restore this
                // same listing object later.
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
