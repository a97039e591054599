/*
 * Issues the group-space call for a folder through the default platform service and reports back
 * through a ResultCallback. updateGroupSpace returns the folder even after a failure, so
 * deliverFolder decides success solely from error. Cancellation passes null and relies on the
 * CancellationException set in onCancelled.
 */
package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.CancellationException;

/**
 * Calls cancelGroupSpace (the void(long) group-space call of PlatformService2) for the folder's group space and hands back the same folder object.
 */
public class FolderGroupSpaceTask extends BaseAsyncTask {

    private ResultCallback<Folder> callback;
    private Folder folder;
    /**
     * Non-null means failure; it is set by updateGroupSpace or by onCancelled.
     */
    private Exception error;

    public FolderGroupSpaceTask(AutoCancelController context, Folder folder, ResultCallback<Folder> callback) {
        super(context);
        this.folder = folder;
        this.callback = callback;
    }

    protected Folder updateGroupSpace(Void... params) {
        try {
            initDefaultPlatformService();
            // Only groupSpaceId is sent. A null folder throws here and is reported through
            // onError.
            mPlatformService.cancelGroupSpace(folder.groupSpaceId);
        } catch (Exception e) {
            CommonUtils.logException(e);
            this.error = e;
        }
        return folder;
    }

    protected void deliverFolder(Folder folder) {
        if (error != null) {
            if (callback != null) {
                callback.onError(error);
            }
        } else {
            if (callback != null) {
                callback.onPostExecute(folder);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return updateGroupSpace((Void[]) params);
    }

    @Override
    protected void onCancelled() {
        if (error == null) {
            error = new CancellationException("user cancel the task");
        }
        // With error set just above, this ends in onError, so no null folder reaches
        // onPostExecute.
        deliverFolder(null);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverFolder((Folder) result);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }
}
