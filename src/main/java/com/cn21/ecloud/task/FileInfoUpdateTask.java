package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.CancellationException;

/**
 * Fetches the current info of one file or folder (id) from the cloud and puts it into item:
 * isFolder true asks for the folder, false for the file. item is updated in place and handed to
 * the callback; with a null item a new FolderOrFile is made. A failure goes to onError.
 */
public class FileInfoUpdateTask extends BaseAsyncTask<Void, Void, FolderOrFile> {

    private final long id;
    private final FolderOrFile item;
    private final boolean isFolder;
    private final ResultCallback<FolderOrFile> callback;
    private Exception exception;

    public FileInfoUpdateTask(AutoCancelController controller, long id, FolderOrFile item, boolean isFolder,
                              ResultCallback<FolderOrFile> callback) {
        super(controller);
        this.id = id;
        this.item = item;
        this.isFolder = isFolder;
        this.callback = callback;
    }

    @Override
    protected FolderOrFile doInBackground(Void... params) {
        try {
            initDefaultPlatformService();
            FolderOrFile target = item;
            if (isFolder) {
                Folder folder = mPlatformService.getFolderInfo(id, null);
                if (target == null) {
                    target = new FolderOrFile(folder, null, false);
                } else {
                    target.nfolder = folder;
                    target.isFile = false;
                }
            } else {
                File file = mPlatformService.getFileInfo(id, null, 0, 0);
                if (target == null) {
                    target = new FolderOrFile(null, file, true);
                } else {
                    target.nfile = file;
                    target.isFile = true;
                }
            }
            return target;
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(FolderOrFile result) {
        deliver(result);
    }

    @Override
    protected void onCancelled() {
        if (exception == null) {
            exception = new CancellationException("user cancel the task");
        }
        deliver(null);
    }

    private void deliver(FolderOrFile result) {
        if (callback == null) {
            return;
        }
        if (exception != null) {
            callback.onError(exception);
        } else {
            callback.onPostExecute(result);
        }
    }
}
