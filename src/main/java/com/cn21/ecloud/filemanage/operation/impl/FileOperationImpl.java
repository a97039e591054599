package com.cn21.ecloud.filemanage.operation.impl;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.operation.FileOperation;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.utils.BaseAsyncTask;

import java.util.concurrent.Executor;

/**
 * FileOperation on the platform service of the given space: each call is one task on the
 * executor, cancelled with the controller's owner.
 */
public class FileOperationImpl implements FileOperation {
    private final Executor executor;
    private final AutoCancelController controller;
    private final SpaceToken spaceToken;

    public FileOperationImpl(Executor executor, AutoCancelController controller, SpaceToken spaceToken) {
        this.executor = executor;
        this.controller = controller;
        this.spaceToken = spaceToken;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deleteFiles(final FileList files, final ResultCallback callback) {
        callback.onPreExecute();
        new BaseAsyncTask<Void, Void, FileList>(controller) {
            private Exception error;

            @Override
            protected FileList doInBackground(Void... params) {
                try {
                    initPlatformService(DownloadManager.toPlatformSpaceToken(spaceToken));
                    for (File f : files.fileList) {
                        mPlatformService.deleteFile(f.id);
                    }
                    for (Folder f : files.folderList) {
                        mPlatformService.deleteFile(f.id);
                    }
                    return files;
                } catch (Exception e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(FileList result) {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onPostExecute(result);
                }
            }
        }.executeOnExecutor(executor);
    }
}
