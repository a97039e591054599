/*
 * Fetches a page of starred files from the platform service and reports it through a
 * ResultCallback of FileList. fetchFileList builds the listStarFiles call from the
 * FileListRequest, records any exception, and always hands the result, possibly null, to
 * onProgress. onPostExecute and onCancelled both end in deliverResult, which chooses onError
 * whenever an exception is recorded.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileListRequest;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.common.task.AutoCancelController;

import java.util.concurrent.CancellationException;

/**
 * Lists the starred files of a type, one page of them in the request's sort order.
 */
public class FileTypeListTask extends BaseAsyncTask {
    private ResultCallback<FileList> callback;
    private Exception exception;
    /**
     * Supplies fileType, pageNum, pageSize, viewType and sortType; for the call, viewType is
     * converted to long and sortType to a string.
     */
    private FileListRequest request;

    public FileTypeListTask(AutoCancelController accessToken, FileListRequest request, ResultCallback<FileList> callback) {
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
            // Service setup runs inside the try, so a setup failure is reported through onError
            // just like a failed request.
            initDefaultPlatformService();
            // The request takes (fileType, iconOption, pageNum, pageSize, orderFieldType,
            // orderOrietation); viewType and sortType are the list's sort field and direction.
            results = mPlatformService.listStarFiles(
                    request.fileType,
                    0,
                    request.pageNum,
                    request.pageSize,
                    (long) request.viewType,
                    String.valueOf(request.sortType)
            );
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        // This runs after the try, so onProgress is called even after a failure, with null.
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
        // Cancellation is reported as an error, and an exception already stored by the background
        // step takes precedence.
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
