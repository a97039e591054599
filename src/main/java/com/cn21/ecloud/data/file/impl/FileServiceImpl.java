package com.cn21.ecloud.data.file.impl;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupFile;
import com.cn21.ecloud.analysis.bean.GroupFolder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.data.file.FileListRequest;
import com.cn21.ecloud.data.file.FileService;
import com.cn21.ecloud.data.file.PageParam;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.filemanage.request.FileListParam;
import com.cn21.ecloud.task.FileListLoadTask;
import com.cn21.ecloud.utils.BaseAsyncTask;

import java.util.Iterator;
import java.util.concurrent.Executor;

/**
 * FileService on the group space API: each call is one task on the given executor, cancelled with
 * the controller's owner.
 */
public class FileServiceImpl implements FileService {
    private final Executor executor;
    private final AutoCancelController controller;

    public FileServiceImpl(Executor executor, AutoCancelController controller) {
        this.executor = executor;
        this.controller = controller;
    }

    @Override
    public void loadFileList(long folderId, CloudFileRequestParam param, AsyncCallback<FileList> callback) {
        FileListParam request = new FileListParam();
        request.folderId = folderId;
        request.fileType = param.fileType;
        request.mediaType = param.mediaType;
        request.pageNum = param.pageNum;
        request.pageSize = param.pageSize;
        request.orderBy = param.orderBy;
        request.descending = param.descending;
        request.sortType = param.sortType;
        request.fromCache = param.fromCache;
        request.isRefresh = param.isRefresh;
        request.isGroup = true;
        if (param instanceof FileListRequest) {
            request.groupSpaceId = ((FileListRequest) param).groupSpaceId;
            request.showTopList = ((FileListRequest) param).topListEnabled;
        }
        callback.onPreExecute();
        new FileListLoadTask(controller, request, callback).executeOnExecutor(executor);
    }

    @Override
    public void loadTopFileList(PageParam pageParam, final AsyncCallback<FileList> callback) {
        FileListParam request = new FileListParam();
        request.groupSpaceId = pageParam.groupId;
        request.pageNum = pageParam.pageNum;
        request.pageSize = pageParam.pageSize;
        request.isGroup = true;
        request.showTopList = true;
        callback.onPreExecute();
        // Only the pinned entries of the page are passed on.
        new FileListLoadTask(controller, request, new AsyncCallback<FileList>() {
            @Override
            public void onPostExecute(FileList result) {
                if (result != null) {
                    for (Iterator<File> it = result.fileList.iterator(); it.hasNext(); ) {
                        File f = it.next();
                        if (!(f instanceof GroupFile) || ((GroupFile) f).topLable != 1) {
                            it.remove();
                        }
                    }
                    for (Iterator<Folder> it = result.folderList.iterator(); it.hasNext(); ) {
                        Folder f = it.next();
                        if (!(f instanceof GroupFolder) || ((GroupFolder) f).topLable != 1) {
                            it.remove();
                        }
                    }
                }
                callback.onPostExecute(result);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }).executeOnExecutor(executor);
    }

    @Override
    public void deleteFiles(final FileList files, final AsyncCallback<FileList> callback) {
        callback.onPreExecute();
        new ServiceTask<FileList>(callback) {
            @Override
            protected FileList call() throws Exception {
                for (File f : files.fileList) {
                    mPlatformService.deleteFile(f.id);
                }
                for (Folder f : files.folderList) {
                    mPlatformService.deleteFile(f.id);
                }
                return files;
            }
        }.executeOnExecutor(executor);
    }

    @Override
    public void setTop(final long groupSpaceId, final FolderOrFile item, final boolean isTop,
            final AsyncCallback<FolderOrFile> callback) {
        callback.onPreExecute();
        new ServiceTask<FolderOrFile>(callback) {
            @Override
            protected FolderOrFile call() throws Exception {
                long id = item.isFile ? item.nfile.id : item.nfolder.id;
                // opType 1 pins the entry, 0 unpins it.
                mPlatformService.topGroupFile(groupSpaceId, id, isTop ? 1 : 0);
                return item;
            }
        }.executeOnExecutor(executor);
    }

    /** Runs call() with the platform service ready and hands the result or error to the callback. */
    private abstract class ServiceTask<T> extends BaseAsyncTask<Void, Void, T> {
        private final AsyncCallback<T> callback;
        private Exception error;

        ServiceTask(AsyncCallback<T> callback) {
            super(controller);
            this.callback = callback;
        }

        protected abstract T call() throws Exception;

        @Override
        protected T doInBackground(Void... params) {
            try {
                initDefaultPlatformService();
                return call();
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(T result) {
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onPostExecute(result);
            }
        }
    }
}
