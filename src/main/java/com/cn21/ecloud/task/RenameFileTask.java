/*
 * Renames one file by id through the platform service configured from netApi and reports the
 * returned File through a ResultCallback of File. fetchFile makes the call and keeps any exception
 * in a field. deliverResult, used by both onPostExecute and onCancelled, reports onError when an
 * exception is stored and the File otherwise. onPreExecute also records a rename user action for
 * personal spaces.
 */
package com.cn21.ecloud.task;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.common.task.AutoCancelController;

import java.util.concurrent.CancellationException;

public class RenameFileTask extends BaseAsyncTask {
    private ResultCallback<File> callback;
    private Exception exception;
    private PlatformSpaceToken netApi;
    private String newName;
    private long fileId;

    public RenameFileTask(AutoCancelController accessToken, long fileId, String newName, ResultCallback<File> callback, PlatformSpaceToken netApi) {
        super(accessToken);
        this.fileId = fileId;
        this.newName = newName;
        this.callback = callback;
        this.netApi = netApi;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The task's execution arguments are ignored; fetchFile needs only the fields set in the
        // constructor.
        return fetchFile();
    }

    protected File fetchFile(Void... params) {
        File result = null;

        try {
            initPlatformServiceByConfig(netApi);
            result = mPlatformService.renameFile(fileId, newName);

        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((File)result);
    }

    protected void deliverResult(File result) {
        if (exception != null) {
            if (callback != null)
                callback.onError(exception);
        } else if (callback != null) {
            callback.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (exception == null)
            exception = new CancellationException("user cancel the task");

        deliverResult(null);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null)
            callback.onPreExecute();

        // netApi is used here without a null check, so it must be non-null; the action is recorded
        // only for personal spaces.
        if (netApi.isPersonalSpace()) {
            CommonUtils.recordUserAction("fileManageRenameFile", null);
        }
    }

}
