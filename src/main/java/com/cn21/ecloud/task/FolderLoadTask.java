/*
 * Fetches an album-related file list by passing the query's groupSpaceId, viewType and sortType to
 * listAlbumRelatedFiles, and reports it through a ResultCallback of FileList. The background step
 * stores any exception rather than throwing, always passes its result to onProgress, and returns
 * it for onPostExecute. deliverResult then sends onError if an exception was stored and the list
 * otherwise, and onCancelled takes the same route with a CancellationException.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FolderQuery;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.common.task.AutoCancelController;

import java.util.concurrent.CancellationException;

public class FolderLoadTask extends BaseAsyncTask {
    private ResultCallback<FileList> callback;
    private Exception exception;
    private FolderQuery request;

    public FolderLoadTask(AutoCancelController accessToken, FolderQuery request, ResultCallback<FileList> callback) {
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
            initDefaultPlatformService();
            results = mPlatformService.listAlbumRelatedFiles(request.groupSpaceId, request.viewType, request.sortType);
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        // This is called even when listAlbumRelatedFiles threw, with null results, before the
        // error reaches onError.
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
        // The cancellation error is set only if the background step had not already failed.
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
