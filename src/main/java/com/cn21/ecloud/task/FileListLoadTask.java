/*
 * Loads one page of a folder listing from the platform service using the fields of a
 * FileListParam, reporting through a ResultCallback. The background step calls listGroupFiles,
 * stores any exception, and passes the result to onProgress before returning it. onPostExecute
 * then routes the result through deliverResult, which picks onError when an exception was stored
 * and onPostExecute otherwise. onCancelled reuses deliverResult with a CancellationException.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileListParam;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.common.task.AutoCancelController;

import java.util.concurrent.CancellationException;

public class FileListLoadTask extends BaseAsyncTask {
    private ResultCallback<FileList> callback;
    private Exception exception;
    private FileListParam request;

    public FileListLoadTask(AutoCancelController accessToken, FileListParams request, ResultCallback<FileList> callback) {
        super(accessToken);
        this.callback = callback;
        // The request object must be a FileListParam, or this cast throws ClassCastException
        // during construction.
        this.request = (FileListParam) request;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchFileList((Void[])objects);
    }

    protected FileList fetchFileList(Void... params) {
        FileList results = null;
        try {
            initDefaultPlatformService();
           results = mPlatformService.listGroupFiles(request.folderId,
                   request.groupSpaceId,
                   request.listType,
                   request.fileType,
                   request.pageNum,
                   request.mediaType,
                   request.sortMode,
                   request.orderBy,
                   request.includeFiles,
                   request.viewType,
                   request.sortType);
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        // onProgress runs after the try, so it fires even when the request threw, and then it
        // receives null.
        if(callback != null){
            callback.onProgress(results);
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
        // An exception from the background step, if any, is kept over the cancellation one, and
        // either way the callback gets onError.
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
