package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Renames the folder (its only caller is BaseFileListAgent.renameFolder, with the folder's id and
 * the new name), in the space the token names; the callback gets the renamed folder.
 */
public class CreateFolderTask extends BaseAsyncTask<Void, Void, Folder> {
    private final long parentId;
    private final String name;
    private final ResultCallback<Folder> callback;
    private final PlatformSpaceToken token;
    private Exception error;

    public CreateFolderTask(AutoCancelController controller, long parentId, String name,
                            ResultCallback<Folder> callback, PlatformSpaceToken token) {
        super(controller);
        this.parentId = parentId;
        this.name = name;
        this.callback = callback;
        this.token = token;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Folder doInBackground(Void... params) {
        try {
            initPlatformServiceByConfig(token);
            return mPlatformService.renameFolder(parentId, name);
        } catch (Exception e) {
            CommonUtils.logException(e);
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Folder folder) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onPostExecute(folder);
        }
    }
}
