package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Stars a file or folder of the personal cloud (state true) or takes the star away (false); the
 * callback gets the entry with its star mark updated.
 */
public class StarFileTask extends BaseAsyncTask<Void, Void, FolderOrFile> {
    private final FolderOrFile item;
    private final boolean star;
    private final ResultCallback<FolderOrFile> callback;
    private Exception error;

    public StarFileTask(AutoCancelController controller, FolderOrFile item, boolean star,
                        ResultCallback<FolderOrFile> callback) {
        super(controller);
        this.item = item;
        this.star = star;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected FolderOrFile doInBackground(Void... params) {
        try {
            initDefaultPlatformService();
            long id = item.getFileId();
            if (star) {
                mPlatformService.starFile(id);
            } else {
                mPlatformService.cancelStarFile(id);
            }
            int label = star ? 1 : 0;
            if (item.isFile) {
                item.nfile.starLabel = label;
            } else {
                item.nfolder.starLabel = label;
            }
            return item;
        } catch (Exception e) {
            CommonUtils.logException(e);
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(FolderOrFile result) {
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
