/*
 * Loads a file-list page and reports it to a ResultCallback in two stages. onProgress is called
 * from inside queryFileList right after the listing returns, and then onPostExecute or onError is
 * called from deliverFileList. Any exception is kept in error, and cancellation reuses
 * deliverFileList with a CancellationException.
 */
package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.CancellationException;

/**
 * Lists one folder page through the platform service chosen by params.spaceToken.
 */
public class FileListTask extends BaseAsyncTask {

    private ResultCallback<FileList> callback;
    private FileListParams params;
    private Exception error;

    public FileListTask(AutoCancelController context, FileListParams params, ResultCallback<FileList> callback) {
        super(context);
        this.callback = callback;
        this.params = params;
    }

    /**
     * The varargs parameter shadows the params field, so every request value is read through
     * this.params.
     */
    protected FileList queryFileList(Void... params) {
        FileList fileList = null;
        try {
            initPlatformServiceByConfig(this.params.spaceToken);
            fileList = mPlatformService.listFiles(
                    this.params.folderId, this.params.listType, this.params.fileType,
                    this.params.pageNum, this.params.mediaType,
                    this.params.sortMode, this.params.orderBy, this.params.includeFiles,
                    this.params.viewType, this.params.sortType);
            // This runs within the query step, before the result is returned. A callback therefore
            // gets the same list twice on success, and this call is skipped when listFiles throws.
            if (callback != null) {
                callback.onProgress(fileList);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
            this.error = e;
        }
        return fileList;
    }

    protected void deliverFileList(FileList fileList) {
        if (error != null) {
            if (callback != null) {
                callback.onError(error);
            }
        } else {
            // A null list with no recorded error is still reported as success.
            if (callback != null) {
                callback.onPostExecute(fileList);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return queryFileList((Void[]) objects);
    }

    @Override
    protected void onCancelled() {
        // A failure recorded before cancellation is kept as the reported cause.
        if (error == null) {
            error = new CancellationException("user cancel the task");
        }
        deliverFileList(null);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverFileList((FileList) result);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

}
