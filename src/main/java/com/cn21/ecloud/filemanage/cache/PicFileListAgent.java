/*
 * Keeps one serialized copy of a picture file list per user in app-private storage. Local-mode
 * requests read that file on the calling thread and hand the result, or null on failure, straight
 * to the callback. Other requests go through the base agent's loadFileList, wrapped in
 * PicFileCacheCallback, which saves page 1 to disk before passing the result on.
 */
package com.cn21.ecloud.filemanage.cache;

import android.content.Context;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.common.base.CallbackTaskWrapper;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.Executor;

public class PicFileListAgent extends BaseListAgent {

    private class PicFileCacheCallback extends CallbackTaskWrapper {
        FileListParams params;

        public PicFileCacheCallback(FileListParams fileListParams, ResultCallback<FileList> resultCallback) {
            super(resultCallback);
            this.params = fileListParams;
        }

        public void updateDiskCache(FileList fileList) {
            // Only page 1 is written, and each write replaces the previous file, so the disk copy
            // is always the latest first page.
            if (this.params.pageNum == 1) {
                PicFileListAgent.this.saveFileListToDisk(ApplicationEx.app, fileList);
                Logger2.i("PicFileOperationAgent", "更新缓存,只缓存第一页的内容");
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // The disk write finishes before the caller's callback runs, on whatever thread
            // delivers onPostExecute.
            updateDiskCache((FileList) result);
            super.onPostExecute(result);
        }
    }

    /**
     * Despite its name, this runs on the calling thread, and execute calls back before it returns.
     */
    public class PicFileLoadTask {
        private ResultCallback<FileList> callback;
        private FileListParams params;

        public PicFileLoadTask(FileListParams fileListParams, ResultCallback<FileList> resultCallback) {
            this.callback = resultCallback;
            this.params = fileListParams;
        }

        public void execute() {
            // When the file is missing or unreadable, the callback gets null through
            // onPostExecute, not onError.
            this.callback.onPostExecute(PicFileListAgent.this.loadFileListFromDisk(ApplicationEx.app));
        }
    }

    public PicFileListAgent(Executor executor, AutoCancelController taskManager) {
        super(executor, taskManager);
    }

    @Override
    public void loadFileList(long folderId, FileListParams fileListParams, ResultCallback<FileList> resultCallback) {
        if (fileListParams.localMode) {
            new PicFileLoadTask(fileListParams, resultCallback).execute();
        } else {
            // The wrapper replaces the caller's callback, so every non-local result passes through
            // the disk cache.
            super.loadFileList(folderId, fileListParams, new PicFileCacheCallback(fileListParams, resultCallback));
        }
    }

    private void saveFileListToDisk(Context context, FileList fileList) {
        // The file name carries the user name, so each account has its own cached list.
        String fileName = String.format("ecloud_picfile_%s.obj", new Object[]{AppPreferences.getUserName(context)});
        FileOutputStream fileOutputStream;
        ObjectOutputStream objectOutputStream;
        try {
            // MODE_PRIVATE replaces any existing contents and keeps the file private to the app.
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(fileList);
            objectOutputStream.flush();
            objectOutputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            // Write failures are only logged; the caller is not told.
            CommonUtils.logException(e);
        }
    }

    /**
     * Returns the deserialized list, or null when the file is missing or cannot be read.
     */
    private FileList loadFileListFromDisk(Context context) {
        String fileName = String.format("ecloud_picfile_%s.obj", new Object[]{AppPreferences.getUserName(context)});
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = context.openFileInput(fileName);
            objectInputStream = new ObjectInputStream(fileInputStream);
            // A file holding some other type fails the cast, which falls into the Exception branch
            // and returns null.
            FileList fileList = (FileList) objectInputStream.readObject();
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
            return fileList;
        } catch (Exception e2) {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                return null;
            } catch (Exception e3) {
                CommonUtils.logException(e3);
                return null;
            }
        } catch (Throwable th) {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (Exception e4) {
                CommonUtils.logException(e4);
            }
            throw th;
        }
    }
}
