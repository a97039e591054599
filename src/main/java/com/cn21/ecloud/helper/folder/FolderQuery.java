package com.cn21.ecloud.helper.folder;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.FolderUtils;

/**
 * Finds a cloud folder by name below a parent folder (and an optional path under it), making it
 * when it does not exist yet. The lookup runs off the main thread, is cancelled with the screen,
 * and its outcome comes back to the callback on the main thread.
 */
public class FolderQuery {

    public interface FolderQueryCallback {
        void onQuerySucceed(Folder folder);

        void onError(Exception e);
    }

    private final BaseActivity activity;
    private final FolderQueryCallback callback;

    public FolderQuery(BaseActivity activity, FolderQueryCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void query(final SpaceToken space, final long parentId, final String path, final String name) {
        new BaseAsyncTask<Void, Void, Folder>(activity) {
            private Exception error;

            @Override
            protected Folder doInBackground(Void... params) {
                try {
                    return FolderUtils.getInstance().getOrCreateFolder(space, parentId, path, name);
                } catch (Exception e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Folder folder) {
                if (folder != null) {
                    callback.onQuerySucceed(folder);
                } else {
                    callback.onError(error != null ? error : FolderUtils.getInstance().getLastError());
                }
            }
        }.executeOn(activity.getJITExcutor());
    }
}
