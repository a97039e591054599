/*
 * Runs file operations as tasks. Each call builds one task from the shared controller, the
 * callback and the space token, then starts it on the executor given at construction, so results
 * reach the caller only through the callback. The class is abstract and leaves loadFileList from
 * FileRequest to its subclasses.
 */
package com.cn21.ecloud.filemanage.cache;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileRequest;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.task.CreateFolderTask;
import com.cn21.ecloud.task.DeleteFileTask;
import com.cn21.ecloud.task.DeleteFilesTask;
import com.cn21.ecloud.task.RenameFileTask;

import java.util.concurrent.Executor;

public abstract class BaseFileListAgent implements FileRequest {
    private AutoCancelController client;
    private Executor mExecutor;
    private boolean supportsCache;
    /**
     * Token handed to every task. The token constructor stores the token it is given. The boolean
     * constructor builds one itself: PlatformSpaceToken(1, 0L) when supportsCache is true, and the
     * no-argument token otherwise.
     */
    private PlatformSpaceToken netHelper;

    public BaseFileListAgent(Executor executor, AutoCancelController client, PlatformSpaceToken netAPI) {
        mExecutor = executor;
        this.client = client;
        this.netHelper = netAPI;
    }

    public BaseFileListAgent(Executor executor, AutoCancelController client, boolean supportsCache) {
        mExecutor = executor;
        this.client = client;
        this.supportsCache = supportsCache;
        netHelper = supportsCache ? new PlatformSpaceToken(1, 0L) : new PlatformSpaceToken();
    }

    @Override
    public void deleteFile(File file, ResultCallback<File> callback) {
        // The empty Void array fills the varargs of executeOnExecutor, since these tasks take no
        // execute arguments.
        new DeleteFileTask(client, file, callback, netHelper).executeOnExecutor(mExecutor, new Void[]{ });
    }

    @Override
    public void renameFile(File file, String title, ResultCallback<File> callback) {
        new RenameFileTask(client, file.id, title, callback, netHelper).executeOnExecutor(mExecutor, new Void[]{ });
    }

    @Override
    public void renameFolder(Folder folder, String title, ResultCallback<Folder> callback) {
        new CreateFolderTask(client, folder.id, title, callback, netHelper).executeOnExecutor(mExecutor, new Void[]{ });
    }

    @Override
    public void deleteFiles(FileList list, ResultCallback<FileList> callback) {
        new DeleteFilesTask(client, list, callback, netHelper).executeOnExecutor(mExecutor, new Void[]{ });
    }
}
