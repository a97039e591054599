package com.cn21.ecloud.task.file.corp;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.filemanage.core.FileTaskRunner;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * The file operations of the corp (enterprise) file screens: list a folder, delete, and save a
 * selection into the personal cloud. Each runs as a task on the given executor, registered with
 * the controller so it is cancelled with the screen, and against the platform service of the
 * corp space token.
 *
 * Callback order: onPreExecute on the calling thread, afterDoInBackground(result) on the worker
 * thread after a success, then onPostExecute(result) or onError(e). A cancelled task reports a
 * CancellationException through onError.
 */
public class CorpFileTaskRunner implements FileTaskRunner {

    private final Executor executor;
    private final AutoCancelController controller;
    private final PlatformSpaceToken token;

    public CorpFileTaskRunner(Executor executor, AutoCancelController controller, PlatformSpaceToken token) {
        this.executor = executor;
        this.controller = controller;
        this.token = token;
    }

    /** The space token of the screens turned into the platform one (type, corp id, coshare id). */
    public CorpFileTaskRunner(Executor executor, AutoCancelController controller, SpaceToken spaceToken) {
        this(executor, controller, spaceToken == null ? null
                : new PlatformSpaceToken(spaceToken.getSpaceType(), spaceToken.corpId, spaceToken.coshareId));
    }

    /**
     * One page of folderId in the order of param (orderBy, descending, pageNum, pageSize,
     * fileType, mediaType). The listing always comes from the server.
     */
    public void loadFileList(final long folderId, final CloudFileRequestParam param, AsyncCallback<FileList> callback) {
        new Op(callback) {
            @Override
            FileList run() throws Exception {
                // listFiles builds a FileListRequest: folderId, recursive, fileType, (digest),
                // mediaType, mediaAttr, orderBy, descending, pageNum, pageSize.
                return mPlatformService.listFiles(folderId, 0, param.fileType, 0, param.mediaType, 0,
                        param.orderBy, param.descending, param.pageNum, param.pageSize);
            }
        }.executeOnExecutor(executor);
    }

    /** Deletes the files and folders of files; the result is files itself. */
    public void deleteFiles(final FileList files, AsyncCallback<FileList> callback) {
        new Op(callback) {
            @Override
            FileList run() throws Exception {
                mPlatformService.batchDelete(collectIds(files));
                return files;
            }
        }.executeOnExecutor(executor);
    }

    public void delete(FileList files, AsyncCallback<FileList> callback) {
        deleteFiles(files, callback);
    }

    /**
     * Copies the files and folders of files into the personal cloud folder destFolderId (null:
     * where the server puts saved files); the result is files itself.
     */
    public void saveToPersonalCloud(final FileList files, final String destFolderId, AsyncCallback<FileList> callback) {
        new Op(callback) {
            @Override
            FileList run() throws Exception {
                mPlatformService.batchSave(collectIds(files), destFolderId);
                return files;
            }
        }.executeOnExecutor(executor);
    }

    public void copyToPersonalCloud(FileList files, String destFolderId, AsyncCallback<FileList> callback) {
        saveToPersonalCloud(files, destFolderId, callback);
    }

    /** File ids first, then folder ids. */
    static List<String> collectIds(FileList files) {
        List<String> ids = new ArrayList<String>();
        if (files == null) {
            return ids;
        }
        if (files.fileList != null) {
            for (File f : files.fileList) {
                ids.add(String.valueOf(f.id));
            }
        }
        if (files.folderList != null) {
            for (Folder f : files.folderList) {
                ids.add(String.valueOf(f.id));
            }
        }
        return ids;
    }

    private abstract class Op extends BaseAsyncTask<Void, Void, FileList> {
        private final AsyncCallback<FileList> callback;
        private Exception error;

        Op(AsyncCallback<FileList> callback) {
            super(controller);
            this.callback = callback;
        }

        abstract FileList run() throws Exception;

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onPreExecute();
            }
        }

        @Override
        protected FileList doInBackground(Void... params) {
            try {
                initPlatformServiceByConfig(token);
                FileList result = run();
                if (callback != null) {
                    callback.afterDoInBackground(result);
                }
                return result;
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
    }
}
