/*
 * Deletes one file through the platform service selected by a PlatformSpaceToken and reports the
 * outcome to a ResultCallback. doInBackground stores any exception in error. onPostExecute sends
 * onError if it is set and otherwise hands back the same File, and onCancelled reuses
 * onPostExecute after making sure an error exists.
 */
package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.CancellationException;

public class DeleteFileTask extends BaseAsyncTask<Void, Void, Void> {
    private File mFile;
    private ResultCallback<File> callback;
    private Exception error;
    /**
     * Selects the platform service, and onPreExecute dereferences it without a null check, so it
     * must be non-null.
     */
    private PlatformSpaceToken checker;

    public DeleteFileTask(AutoCancelController context, File file, ResultCallback<File> callback, PlatformSpaceToken checker) {
        super(context);
        this.mFile = file;
        this.callback = callback;
        this.checker = checker;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            initPlatformServiceByConfig(checker);
            mPlatformService.deleteFile(mFile.id);
        } catch (Exception e) {
            CommonUtils.logException(e);
            this.error = e;
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        if (error == null) {
            error = new CancellationException("user cancel the task");
        }
        // error is non-null by now, so this takes the onError branch, never the success one.
        onPostExecute(null);
    }

    @Override
    protected void onPostExecute(Void v) {
        if (error != null) {
            if (callback != null) {
                callback.onError(error);
            }
        } else {
            if (callback != null) {
                callback.onPostExecute(mFile);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // The callback is told first. Then, for a personal space, the action is recorded before
        // any deletion runs, so the count does not depend on the outcome.
        if (callback != null) {
            callback.onPreExecute();
        }
        //如果是个人云删除文件, 统计下
        if (checker.isPersonalSpace())
            CommonUtils.recordUserAction("fileManageDeleteFile", null);
    }


}
