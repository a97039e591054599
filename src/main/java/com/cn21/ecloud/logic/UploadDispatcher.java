package com.cn21.ecloud.logic;

import com.cn21.ecloud.api.UploadTaskLauncher;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.UploadParam;

import java.util.Set;

/**
 * Queues the files an upload screen confirmed: into the folder the upload parameters name
 * (uploadToFolder) or under their parent folder (uploadToParent). The local files are kept; the
 * callback hears once the tasks are queued.
 */
public class UploadDispatcher {

    public interface UploadCallback {
        void onUploadConfirmed();
    }

    /**
     * Uploads into param.folderId. isPending and spaceType are the caller's upload state; the
     * space itself comes from param.spaceToken.
     */
    public void uploadToFolder(BaseActivity activity, UploadParam param, Set<String> paths,
                               UploadCallback callback, boolean isPending, int spaceType) {
        launch(activity, param.folderId, param, paths, callback);
    }

    /**
     * Uploads under the parent folder the parameters name (param.folderId).
     */
    public void uploadToParent(BaseActivity activity, UploadParam param, Set<String> paths,
                               UploadCallback callback, boolean isPending, int spaceType) {
        launch(activity, param.folderId, param, paths, callback);
    }

    private void launch(BaseActivity activity, long folderId, UploadParam param, Set<String> paths,
                        final UploadCallback callback) {
        UploadTaskLauncher.newInstance().launch(activity, folderId, paths, param.spaceToken,
                new UploadTaskLauncher.UploadCallback() {
                    @Override
                    public void onUploadComplete() {
                        if (callback != null) {
                            callback.onUploadConfirmed();
                        }
                    }
                }, true);
    }
}
