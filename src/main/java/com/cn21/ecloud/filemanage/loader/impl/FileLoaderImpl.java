package com.cn21.ecloud.filemanage.loader.impl;

import com.cn21.common.task.AutoCancelController;
import com.cn21.common.task.AutoCancelJob;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.loader.FileLoader;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.sdk.gateway.netapi.GatewayService;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.cn21.sdk.gateway.netapi.impl.GatewayServiceAgent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * FileLoader of the files on a home gateway, reached on the local network at requestUrl
 * ("http://ip:port") through the gateway SDK's GatewayServiceAgent.
 * <p>
 * A folder is addressed by its full path on the gateway, FileListParams.folderPath ("" lists the
 * top of the gateway); folderId is not used. Pages go as given, page 1 first (pageNum, pageSize);
 * without both the whole folder is asked. The gateway keeps no list cache here, so a load with
 * fromCache answers an empty list and the page goes on to its network refresh.
 * <p>
 * A LocalFile of fileType 0 (a sub-folder) becomes a Folder, any other a File. Both take
 * name = fileName, path = filefullpath, createDate and lastOpTime = date, and id = index (the
 * entry's place in the gateway's listing, which keeps the rows of one folder apart); a File also
 * takes size. FileList.count is the listing's currentcount.
 * <p>
 * delete removes each file and folder by its path; the result lists those the gateway deleted. If
 * none could be deleted, the first error is reported.
 * <p>
 * The work runs on the given executor and is cancelled with the screen's controller; the callback
 * hears onPreExecute on the calling thread and the result or error on the main thread.
 */
public class FileLoaderImpl implements FileLoader {
    /**
     * The gateway plugin tells its operations apart by the request's "command" header (every call
     * goes to the same requestUrl). The first commit names only the upload-status command (4, in
     * the family SDK's upload agent); these two numbers are assumed and must be checked against
     * the gateway.
     */
    static final int COMMAND_LIST_FILES = 3;
    static final int COMMAND_DELETE_FILE = 5;

    private final Executor mExecutor;
    private final AutoCancelController mTaskManager;
    private final String mRequestUrl;

    public FileLoaderImpl(Executor executor, AutoCancelController taskManager, String requestUrl) {
        mExecutor = executor;
        mTaskManager = taskManager;
        mRequestUrl = requestUrl;
    }

    @Override
    public void load(long folderId, FileListParams params, ResultCallback<FileList> callback) {
        new LoadTask(mTaskManager, mRequestUrl, params, callback).executeOnExecutor(mExecutor);
    }

    @Override
    public void delete(FileList files, ResultCallback<FileList> callback) {
        new DeleteTask(mTaskManager, mRequestUrl, files, callback).executeOnExecutor(mExecutor);
    }

    static Folder toFolder(LocalFile local) {
        Folder folder = new Folder();
        folder.id = local.index;
        folder.name = local.fileName;
        folder.path = local.filefullpath;
        folder.createDate = local.date;
        folder.lastOpTime = local.date;
        return folder;
    }

    static File toFile(LocalFile local) {
        File file = new File();
        file.id = local.index;
        file.name = local.fileName;
        file.path = local.filefullpath;
        file.size = local.size;
        file.createDate = local.date;
        file.lastOpTime = local.date;
        return file;
    }

    static FileList toFileList(LocalFileList localList) {
        FileList list = new FileList();
        if (localList == null) {
            return list;
        }
        list.count = localList.currentcount;
        if (localList.items != null) {
            for (LocalFile local : localList.items) {
                if (local.fileType == 0) {
                    list.folderList.add(toFolder(local));
                } else {
                    list.fileList.add(toFile(local));
                }
            }
        }
        return list;
    }

    /**
     * One gateway request in the background, reported to the callback. A cancelled task reports a
     * CancellationException.
     */
    abstract static class GatewayTask extends AutoCancelJob<Void, Void, FileList> {
        final GatewayService service;
        final ResultCallback<FileList> callback;
        Exception error;

        GatewayTask(AutoCancelController controller, String requestUrl, ResultCallback<FileList> callback) {
            super(controller);
            this.service = new GatewayServiceAgent(requestUrl);
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onPreExecute();
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            service.abortService();
        }

        @Override
        protected void onCancelled() {
            if (callback != null) {
                callback.onError(new CancellationException("user cancel the task"));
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
    }

    static class LoadTask extends GatewayTask {
        private final FileListParams params;

        LoadTask(AutoCancelController controller, String requestUrl, FileListParams params,
                ResultCallback<FileList> callback) {
            super(controller, requestUrl, callback);
            this.params = params;
        }

        @Override
        protected FileList doInBackground(Void... voids) {
            if (params.fromCache) {
                return new FileList();
            }
            try {
                Integer pageNum = null;
                Integer pageSize = null;
                if (params.pageNum > 0 && params.pageSize > 0) {
                    pageNum = params.pageNum;
                    pageSize = params.pageSize;
                }
                String path = params.folderPath != null ? params.folderPath : "";
                return toFileList(service.getGatewayFileList(COMMAND_LIST_FILES, path, pageNum, pageSize));
            } catch (Exception e) {
                error = e;
                return null;
            }
        }
    }

    static class DeleteTask extends GatewayTask {
        private final FileList files;

        DeleteTask(AutoCancelController controller, String requestUrl, FileList files,
                ResultCallback<FileList> callback) {
            super(controller, requestUrl, callback);
            this.files = files;
        }

        @Override
        protected FileList doInBackground(Void... voids) {
            FileList deleted = new FileList();
            Exception firstError = null;
            for (File file : files.fileList) {
                try {
                    service.delGatewayFile(COMMAND_DELETE_FILE, file.path);
                    deleted.fileList.add(file);
                } catch (Exception e) {
                    if (firstError == null) {
                        firstError = e;
                    }
                }
            }
            for (Folder folder : files.folderList) {
                try {
                    service.delGatewayFile(COMMAND_DELETE_FILE, folder.path);
                    deleted.folderList.add(folder);
                } catch (Exception e) {
                    if (firstError == null) {
                        firstError = e;
                    }
                }
            }
            if (firstError != null && deleted.fileList.isEmpty() && deleted.folderList.isEmpty()) {
                error = firstError;
                return null;
            }
            deleted.count = deleted.fileList.size() + deleted.folderList.size();
            return deleted;
        }
    }
}
