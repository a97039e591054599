/*
 * Fetches one folder's details by id from the platform service and reports them through a
 * ResultCallback of Folder. The background step configures the service from netApi and calls
 * getFolderInfo, storing any exception instead of throwing. onPostExecute and onCancelled both go
 * through deliverResult, which sends onError if an exception is stored and the folder otherwise.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.common.task.AutoCancelController;

import java.util.concurrent.CancellationException;

public class FileListRemoteTask extends BaseAsyncTask {
    private long folderId;
    private ResultCallback<Folder> callback;
    private Exception exception;
    private PlatformSpaceToken netApi;

    /**
     * This constructor leaves netApi null, and that null is what initPlatformServiceByConfig
     * receives.
     */
    public FileListRemoteTask(AutoCancelController accessToken, long folderId, ResultCallback<Folder> callback) {
        super(accessToken);
        this.folderId = folderId;
        this.callback = callback;
    }

    public FileListRemoteTask(AutoCancelController accessToken, long folderId, ResultCallback<Folder> callback, PlatformSpaceToken netApi) {
        super(accessToken);
        this.folderId = folderId;
        this.callback = callback;
        this.netApi = netApi;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchFolder((Void[])objects);
    }

    protected Folder fetchFolder(Void... params) {
        Folder results = null;
        try {
            initPlatformServiceByConfig(netApi);
            results = mPlatformService.getFolderInfo(folderId, null);
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        // On failure this is null, and the stored exception decides what the callback sees.
        return results;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Folder)result);
    }

    protected void deliverResult(Folder result) {
        if (exception != null) {
            if (callback != null)
                callback.onError(exception);
        } else if (callback != null) {
            callback.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        // A failure recorded before cancellation wins over the CancellationException; either way
        // the callback gets onError, never onPostExecute.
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
