/*
 * Sends every list request to PhotoFolderLoadTask on the executor under the shared controller. It
 * ignores folderId and the localMode and fromCache flags, and it writes no cache, so the result
 * goes straight to the caller's callback.
 */
package com.cn21.ecloud.filemanage.cache;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.task.PhotoFolderLoadTask;

import java.util.concurrent.Executor;

public class FolderFileListAgent extends BaseListAgent {
    private Executor mExecutor;
    private AutoCancelController taskManager;

    public FolderFileListAgent(Executor executor, AutoCancelController taskManager) {
        super(executor, taskManager);
        this.mExecutor = executor;
        this.taskManager = taskManager;
    }

    @Override
    public void loadFileList(long folderId, FileListParams fileListParams, ResultCallback<FileList> resultCallback) {
        new PhotoFolderLoadTask(this.taskManager, fileListParams, resultCallback).executeOnExecutor(this.mExecutor, new Void[0]);
    }
}
