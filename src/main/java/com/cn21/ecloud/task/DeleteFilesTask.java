/*
 * Deletes a set of files through the platform service chosen by a PlatformSpaceToken, using one
 * batch request, and reports to a ResultCallback. The file ids are collected from the FileList,
 * the service is initialised and batchDelete is called, with any exception kept in error.
 * onPostExecute then returns either that error or the same FileList, and onCancelled reuses it.
 */
package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;
import java.util.concurrent.CancellationException;

public class DeleteFilesTask extends BaseAsyncTask<Void, Void, Void> {
    private FileList fileList;
    private ResultCallback<FileList> callback;
    private Exception error;
    private PlatformSpaceToken checker;

    public DeleteFilesTask(AutoCancelController context, FileList fileList, ResultCallback<FileList> callback, PlatformSpaceToken netHelper) {
        super(context);
        this.fileList = fileList;
        this.callback = callback;
        this.checker = netHelper;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Collecting the ids sits inside the try, so a failure here is reported through
            // onError just like a failed delete.
            List<String> fileIds = FileMenuUtils.getFileIds(fileList);
            initPlatformServiceByConfig(checker);
            mPlatformService.batchDelete(fileIds);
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
        // error is non-null here, so cancellation ends in callback.onError.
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
                callback.onPostExecute(fileList);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // For a personal space the same action name as a single-file delete is recorded, once per
        // batch and before the request runs.
        if (callback != null) {
            callback.onPreExecute();
        }
        //如果是个人云删除文件, 统计下
        if (checker.isPersonalSpace())
            CommonUtils.recordUserAction("fileManageDeleteFile", null);
    }

}
