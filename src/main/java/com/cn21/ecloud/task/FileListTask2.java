/*
 * Calls listMediaFiles with the request's folder, list type, page, media type and sort fields, and
 * reports the page through a ResultCallback of FileList. fetchFileList publishes a successful
 * result to onProgress and keeps any exception in a field. onPostExecute passes the returned list
 * to deliverResult, which reports that exception through onError or otherwise the list through
 * onPostExecute.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.common.task.AutoCancelController;

import java.util.concurrent.CancellationException;

/**
 * Lists one folder using the platform configuration carried in request.spaceToken. Errors are
 * reported through onError.
 */
public class FileListTask2 extends BaseAsyncTask {
    private ResultCallback<FileList> callback;
    private Exception exception;
    private FileListParams request;

    public FileListTask2(AutoCancelController accessToken, FileListParams request, ResultCallback<FileList> callback) {
        super(accessToken);
        this.callback = callback;
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchFileList((Void[])objects);
    }

    protected FileList fetchFileList(Void... params) {
        FileList results = null;

        try {
            initPlatformServiceByConfig(request.spaceToken);
            results = mPlatformService.listMediaFiles(request.folderId,
                    request.listType,
                    request.pageNum,
                    request.mediaType,
                    request.sortMode,
                    request.viewType,
                    request.sortType);
            // onProgress sits inside the try, so it only fires after listMediaFiles returns; if
            // the call throws, the callback gets onError with no onProgress first. An exception
            // thrown by onProgress itself is also caught here and reported as the task's error.
            if(callback != null){
                callback.onProgress(results);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }

        return results;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((FileList)result);
    }

    protected void deliverResult(FileList result) {
        if (exception != null) {
            if (callback != null)
                callback.onError(exception);
        } else if (callback != null) {
            callback.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        // An earlier failure is kept in place of the cancellation error.
        if (exception == null)
            exception = new CancellationException("user cancel the task");

        deliverResult(null);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null)
            callback.onPreExecute();
    }
}
