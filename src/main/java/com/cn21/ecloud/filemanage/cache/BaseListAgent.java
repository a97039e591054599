/*
 * Extends the file agent with list loading and batch operations. loadFileList sends a
 * FileListParams to one of three paths: a local loader, a cache-backed task, or a remote fetch of
 * the folder whose revision is checked before the list is read again through the cache path.
 * Cache-backed loads for the default view are written to FileCache, with a refresh history, as
 * progress items arrive. Every other operation starts one task on the executor and reports through
 * the caller's callback.
 */
package com.cn21.ecloud.filemanage.cache;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.CallbackTaskWrapper;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileListRequest;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.task.CreateGroupSpaceTask;
import com.cn21.ecloud.task.DeleteFilesTask2;
import com.cn21.ecloud.task.FileListLoader;
import com.cn21.ecloud.task.FileListRemoteTask;
import com.cn21.ecloud.task.FileListTask;
import com.cn21.ecloud.task.FileListTask2;
import com.cn21.ecloud.task.FileTypeListTask;
import com.cn21.ecloud.task.FolderGroupSpaceTask;
import com.cn21.ecloud.task.MoveFilesTask;
import com.cn21.ecloud.task.MoveFilesTask2;
import com.cn21.ecloud.task.StarFileTask;
import com.cn21.ecloud.utils.DateUtils;

import java.util.Date;
import java.util.concurrent.Executor;

public class BaseListAgent extends BaseFileListAgent implements FileOperator {
    /**
     * These fields shadow the private ones in BaseFileListAgent, which this class cannot read, and
     * both constructors fill them with the values passed up. In the two-argument constructor the
     * superclass and this class each create their own new token, so the delete and rename tasks
     * and the tasks here receive different token objects.
     */
    private Executor mExecutor;
    private AutoCancelController client;
    private PlatformSpaceToken netHelper;

    public BaseListAgent(Executor executor, AutoCancelController client) {
        super(executor, client, false);
        mExecutor = executor;
        this.client = client;
        netHelper = new PlatformSpaceToken();
    }

    public BaseListAgent(Executor executor, AutoCancelController client, PlatformSpaceToken netAPI) {
        super(executor, client, netAPI);
        mExecutor = executor;
        this.client = client;
        netHelper = netAPI;
    }

    @Override
    public void loadFileList(long folderId, FileListParams listParam, ResultCallback<FileList> callback) {
        // localMode is checked first and wins over fromCache.
        if (listParam.localMode) {
            // The local path runs with execute() instead of the agent's executor and gets no
            // controller.
            new FileListLoader(listParam, callback).execute();
        } else if (listParam.fromCache) {
            // listType 1 hands the caller's callback straight to FileListTask2, so those pages are
            // never cached. Any other listType is wrapped in CacheUpdateCallback.
            if (listParam.listType == 1) {
                new FileListTask2(client, listParam, callback).executeOnExecutor(mExecutor, new Void[]{ });
            } else {
                new FileListTask(client, listParam, new CacheUpdateCallback(listParam, callback)).executeOnExecutor(mExecutor, new Void[]{ });
            }
        } else {
            // The folder is fetched by the folderId argument, but the reload after the revision
            // check uses listParam.folderId, so both should name the same folder.
            new FileListRemoteTask(client, folderId, new RevisionCheckCallback(listParam, callback), netHelper).executeOnExecutor(mExecutor, new Void[]{ });
        }
    }

    @Override
    public void moveFileList(FileList list, long folderId, ResultCallback<FileList> callback) {
        new MoveFilesTask(client, list, folderId, callback, netHelper).executeOnExecutor(mExecutor, new Void[]{ });
    }

    @Override
    public void cancelCollection(FileList list, ResultCallback<FileList> callback) {
        // Unlike the move tasks, this task and the group-space, star and type-list tasks below
        // receive no space token.
        new DeleteFilesTask2(client, list, callback).executeOnExecutor(mExecutor, new Void[]{ });
    }

    @Override
    public void saveFiles(FileList list, String prefix, ResultCallback<FileList> callback) {
        new MoveFilesTask2(client, list, prefix, callback, netHelper).executeOnExecutor(mExecutor, new Void[]{ });
    }

    @Override
    public void createGroupSpace(Folder folder, long groupSpaceId, long ldtLastLoadTime, long fileId2,
                               long sortType, String groupName,
                               ResultCallback<GroupSpaceV2> callback) {
        new CreateGroupSpaceTask(client, folder,
                groupSpaceId, ldtLastLoadTime, fileId2, sortType, groupName, callback).executeOnExecutor(mExecutor, new Void[]{ });
    }

    @Override
    public void cancelGroupSpace(Folder folder, ResultCallback<Folder> callback) {
        new FolderGroupSpaceTask(client, folder, callback).executeOnExecutor(mExecutor, new Void[]{ });
    }

    @Override
    public void setStar(FolderOrFile param, boolean state, ResultCallback<FolderOrFile> callback) {
        new StarFileTask(client, param, state, callback).executeOnExecutor(mExecutor, new Void[]{ });
    }

    @Override
    public void loadFileList(FileListRequest param, ResultCallback<FileList> callback) {
        // Type-based listing has no cache or local branch; FileTypeListTask gets the request and
        // callback as given.
        new FileTypeListTask(client, param, callback).executeOnExecutor(mExecutor, new Void[]{ });
    }

    @Override
    public void encryptFiles(FileList list, ResultCallback<FileList> callback) {
        // Same as moveFiles with a fixed pid of -10.
        new MoveFilesTask(client, list, -10L, callback, netHelper).executeOnExecutor(mExecutor, new Void[]{ });
    }

    @Override
    public void moveFiles(FileList list, long pid, ResultCallback<FileList> callback) {
        new MoveFilesTask(client, list, pid, callback, netHelper).executeOnExecutor(mExecutor, new Void[]{ });
    }

    /**
     * Wraps the caller's callback and overrides only onProgress, so each progress item is offered
     * to the cache. All other events are left to CallbackTaskWrapper.
     */
    class CacheUpdateCallback extends CallbackTaskWrapper {
        FileListParams listParam;

        public CacheUpdateCallback(FileListParams listParam, ResultCallback<FileList> callback) {
            super(callback);
            this.listParam = listParam;
        }

        /**
         * 缓存列表
         */
        public void cacheFileList(FileList result) {
            // Only the default listing is cached: fileType 0, viewType 1, listType 0 and mediaType
            // 0. loadFileList already makes localMode false and fromCache true on this path, so
            // the other fields decide. For example, listType 2 reaches this wrapper but is not
            // stored.
            if (listParam.fileType == 0 && listParam.viewType == 1
                    && listParam.listType == 0 && listParam.mediaType == 0
                    && !listParam.localMode && listParam.fromCache) {

                FileCache fileCache = FileCache.getInstance(ApplicationEx.app);
                // The page is written before the history, so lastRefreshTime records when this
                // page was stored.
                fileCache.updateListPage(listParam.folderId, result, 30);

                FileListHistory history = new FileListHistory();
                history.folderId = listParam.folderId;
                // The refresh time is the moment of caching, formatted by DateUtils.dateToLongStr.
                history.lastRefreshTime = DateUtils.dateToLongStr(new Date());
                fileCache.saveOrUpdateHistory(history);

                Logger2.i("FileOperationAgent", "更新缓存");
            }
        }

        @Override
        public void onProgress(Object progress) {
            // Throws ClassCastException if a task reports progress that is not a FileList.
            cacheFileList((FileList) progress);
        }

    }

    /**
     * Checks the fetched folder's revision. A changed rev under a later page is reported as
     * FileListVersionException (the pages shown are older); otherwise, and for a first page (a
     * refresh or the reload of the pages shown), the list is loaded again through the cache path.
     */
    class RevisionCheckCallback extends BaseAsyncTask {
        ResultCallback<FileList> callback;
        FileListParams listParam;

        RevisionCheckCallback(FileListParams listParam, ResultCallback<FileList> callback) {
            this.listParam = listParam;
            this.callback = callback;
        }

        public void checkRevision(Folder result) {
            // Example: pageNum 3 with revision "a" and a fetched rev "b" gives the version error.
            // pageNum 1, a null result or a null rev always goes on to the reload.
            if (listParam.pageNum > 1 && result != null && result.rev != null && !result.rev.equals(listParam.revision)) {
                // With no callback the version error is dropped and no reload happens, so the
                // caller hears nothing.
                if (callback != null) {
                    callback.onError(new FileListVersionException());
                }
            } else {
                // Works on a copy so the caller's params stay untouched. With localMode false and
                // fromCache true, the recursive loadFileList takes the cache branch and never
                // comes back here.
                FileListParams params = listParam.copy();
                params.localMode = false;
                params.fromCache = true;
                loadFileList(params.folderId, params, this.callback);
            }
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onError(Exception e) {
            // Fetch errors go straight to the caller and no reload is attempted.
            if (callback != null) {
                callback.onError(e);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // The remote task's result is expected to be a Folder; any other type throws here.
            checkRevision((Folder) result);
        }
    }
}
