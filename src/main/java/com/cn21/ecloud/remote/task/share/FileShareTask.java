package com.cn21.ecloud.remote.task.share;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * Shares files into a group space on the given executor, registered with the controller so it is
 * cancelled with the screen. Callback order: onPreExecute, afterDoInBackground(files) on the worker
 * thread after success, then onPostExecute(files) or onError(e).
 */
public class FileShareTask {
    private final Executor executor;
    private final AutoCancelController controller;

    public FileShareTask(Executor executor, AutoCancelController controller) {
        this.executor = executor;
        this.controller = controller;
    }

    /**
     * Shares each file of files into the group groupSpaceId, into the folder destFolderId (null:
     * the group's root, -1). The result is files itself.
     */
    public void shareFiles(final FileList files, final long groupSpaceId, final Long destFolderId,
                           final AsyncCallback<FileList> callback) {
        new BaseAsyncTask<Void, Void, FileList>(controller) {
            private Exception error;

            @Override
            protected void onPreExecute() {
                if (callback != null) {
                    callback.onPreExecute();
                }
            }

            @Override
            protected FileList doInBackground(Void... params) {
                try {
                    createPlatformService();
                    long folderId = destFolderId != null ? destFolderId : -1L;
                    if (files != null && files.fileList != null) {
                        for (File file : files.fileList) {
                            mPlatformService.transGroupSpaceFile(file.id, folderId, groupSpaceId);
                        }
                    }
                    if (callback != null) {
                        callback.afterDoInBackground(files);
                    }
                    return files;
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(FileList result) {
                if (callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onPostExecute(result);
                }
            }

            @Override
            protected void onCancelled() {
                if (callback != null) {
                    callback.onError(error != null ? error : new CancellationException("user cancel the task"));
                }
            }
        }.executeOnExecutor(executor);
    }
}
