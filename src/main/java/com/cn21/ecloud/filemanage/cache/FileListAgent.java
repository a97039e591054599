/*
 * Sends file-list, pin, top-file and filter requests to background tasks on the shared executor,
 * and registers most of them with the same AutoCancelController. loadFileList picks one of three
 * paths. A request that is neither local nor cached first fetches the folder through
 * FileListRemoteTask. FolderRevCallback then compares the folder's revision with the one in the
 * params and either reports FileListVersionException or re-enters loadFileList with a copy marked
 * fromCache. On that cached path, CacheUpdateCallback wraps the caller's callback and writes a
 * qualifying page into FileCache, with a refresh-time history record, before passing the result
 * on.
 */
package com.cn21.ecloud.filemanage.cache;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.CallbackTaskWrapper;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileListAgentApi;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FolderQuery;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.task.FileInfoUpdateTask;
import com.cn21.ecloud.task.FileListFilterTask;
import com.cn21.ecloud.task.FileListLoadTask;
import com.cn21.ecloud.task.FileListLocalTask;
import com.cn21.ecloud.task.FileListRemoteTask;
import com.cn21.ecloud.task.FolderLoadTask;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.base.util.common.Logger2;
import com.cn21.common.task.AutoCancelController;

import java.util.Date;
import java.util.concurrent.Executor;

/**
 * The executor and controller are kept here as well as passed to the base class, because every
 * task below is built from these fields.
 */
public class FileListAgent extends BaseFileListAgent implements FileListAgentApi {
    private Executor mExecutor;
    private AutoCancelController taskManager;

    public FileListAgent(Executor executor, AutoCancelController taskManager) {
        super(executor, taskManager, false);
        this.mExecutor = executor;
        this.taskManager = taskManager;
    }

    @Override
    public void setTop(long id, FolderOrFile folderOrFile, boolean flag, ResultCallback<FolderOrFile> resultCallback) {
        // The id, item and flag go to the task unchanged, and the outcome reaches resultCallback
        // rather than being returned.
        new FileInfoUpdateTask(this.taskManager, id, folderOrFile, flag, resultCallback).executeOnExecutor(this.mExecutor, new Void[0]);
    }

    @Override
    public void loadFileList(long folderId, FileListParams fileListParams, ResultCallback<FileList> resultCallback) {
        // Three paths: local load, cached load, or a remote revision check that re-enters this
        // method with fromCache set, so the cache path runs at most once per check.
        if (fileListParams.localMode) {
            // The local task is started with execute(), not on mExecutor, and it gets no
            // taskManager, so the controller never cancels it.
            new FileListLocalTask(fileListParams, resultCallback).execute();
        } else if (fileListParams.fromCache) {
            // A listType of 1 starts no task at all, so the callback is never invoked on this
            // path.
            if (fileListParams.listType != 1) {
                // The caller's callback sees the result only after CacheUpdateCallback has had the
                // chance to store it.
                new FileListLoadTask(this.taskManager, fileListParams, new CacheUpdateCallback(fileListParams, resultCallback)).executeOnExecutor(this.mExecutor, new Void[0]);
            }
        } else {
            // The remote task gets only the folder id; the params ride along in FolderRevCallback
            // for the revision check and the follow-up load.
            new FileListRemoteTask(this.taskManager, folderId, new FolderRevCallback(fileListParams, resultCallback)).executeOnExecutor(this.mExecutor, new Void[0]);
        }
    }

    @Override
    public void loadTopFiles(FolderQuery folderQuery, ResultCallback<FileList> resultCallback) {
        new FolderLoadTask(this.taskManager, folderQuery, resultCallback).executeOnExecutor(this.mExecutor, new Void[0]);
    }

    @Override
    public void archive(FileList fileList, String str, ResultCallback<FileList> resultCallback) {
        new FileListFilterTask(this.taskManager, fileList, str, resultCallback).executeOnExecutor(this.mExecutor, new Void[0]);
    }

    /**
     * Wraps the caller's callback so that a cached-path result can update FileCache before it is
     * delivered.
     */
    class CacheUpdateCallback extends CallbackTaskWrapper {
        FileListParams listParams;

        public CacheUpdateCallback(FileListParams fileListParams, ResultCallback<FileList> resultCallback) {
            super(resultCallback);
            this.listParams = fileListParams;
        }

        public void updateCache(FileList fileList) {
            // Only the first page of the plain, cached root listing is stored
            if (this.listParams.fileType == 0 && this.listParams.pageNum == 1 && this.listParams.listType == 0 && this.listParams.mediaType == 0 && !this.listParams.localMode && this.listParams.fromCache) {
                FileCache fileCache = FileCache.create(ApplicationEx.app, true);
                // The page is stored under the params' folderId, not under the id passed to
                // loadFileList.
                fileCache.updateListPage(this.listParams.folderId, fileList, 30);
                FileListHistory fileListHistory = new FileListHistory();
                fileListHistory.folderId = this.listParams.folderId;
                // The history record marks when this folder's cached page was last refreshed.
                fileListHistory.lastRefreshTime = DateUtils.dateToLongStr(new Date());
                fileCache.saveOrUpdateHistory(fileListHistory);
                Logger2.i("GroupFileOperationAgent", "更新缓存");
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // The cache is written first, so if updateCache throws, the wrapped callback never
            // gets the result.
            updateCache((FileList) result);
            super.onPostExecute(result);
        }
    }

    /**
     * Receives the Folder from the remote task; it does not wrap the listener, so errors are
     * forwarded by hand in onError.
     */
    class FolderRevCallback extends BaseAsyncTask {
        FileListParams listParams = null;
        ResultCallback<FileList> listener = null;

        FolderRevCallback(FileListParams fileListParams, ResultCallback<FileList> resultCallback) {
            this.listParams = fileListParams;
            this.listener = resultCallback;
        }

        public void checkFolderRev(Folder folder) {
            // A changed folder revision under a later page is reported as an error; otherwise, and for
            // a first page (a refresh or the reload of the pages shown), the list is loaded again
            if (this.listParams.pageNum <= 1 || folder == null || folder.rev == null || folder.rev.equals(this.listParams.revision)) {
                // A copy is changed so the caller's params keep their original localMode and fromCache
                // flags.
                FileListParams copy = this.listParams.copy();
                copy.localMode = false;
                copy.fromCache = true;
                // With localMode false and fromCache true, this call takes the cached branch, so
                // it cannot start another remote check.
                FileListAgent.this.loadFileList(copy.folderId, copy, this.listener);
            } else if (this.listener != null) {
                // With no listener, a revision mismatch is dropped without any report.
                this.listener.onError(new FileListVersionException());
            }
        }

        @Override
        public void onError(Exception exception) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            checkFolderRev((Folder) result);
        }

        @Override
        public void onPreExecute() {
        }
    }
}
