/*
 * Background job that resolves the album folder for the Context passed as its first parameter.
 * fetchFolder first makes sure a platform service exists for the current session, then delegates
 * to AlbumFolderRenamer.AlbumFolderResolver. cancel aborts that same service, and onPostExecute
 * hands the result to the onFolderResult hook.
 */
package com.cn21.ecloud.api;

import android.content.Context;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.CancellationException;

/**
 * 相册目录执行任务
 *
 */
class AlbumFolderTask extends AsyncJob<Object, Void, Folder> {

    final AlbumFolderRenamer owner;

    private PlatformService2 mPlatformService;

    private long parentId = -12L;
    private String albumName = CommonUtils.getAlbumName();


    AlbumFolderTask(AlbumFolderRenamer albumFolderRenamer) {
        super();
        owner = albumFolderRenamer;
    }

    /**
     * Checks for cancellation before touching the session and creates the service only on the
     * first call. A missing or unavailable session raises reason 9 instead.
     */
    private void ensureService() throws CancellationException, ECloudResponseException {
        if (isCancelled()) {
            throw new CancellationException();
        }

        if (mPlatformService == null) {
            ApiSession session = SessionHolder.getInstance().getSession();
            if (session == null || !session.isAvailable()) {
                throw new ECloudResponseException(9, "Session not available!");
            }
            mPlatformService = ApiFactory.getInstance().createPlatformService(session);
        }

    }

    protected void onFolderResult(Folder result) {
    }

    @Override
    public void cancel() {
        super.cancel();
        // Aborts the service under the task's lock. Nothing is aborted when ensureService has not
        // created a service yet.
        synchronized (this) {
            if (mPlatformService != null) {
                mPlatformService.abortService();
            }
        }

    }

    @Override
    protected Folder doInBackground(Object... params) {
        return fetchFolder(params);
    }

    protected Folder fetchFolder(Object... params) {
        // params[0] must be a Context. This cast sits outside the try, so a wrong or missing
        // argument is not caught here.
        Context context = ((Context) params[0]);

        Folder folder = null;
        try {
            ensureService();
            AlbumFolderRenamer.AlbumFolderResolver resolver = new AlbumFolderRenamer.AlbumFolderResolver(mPlatformService, context);
            folder = resolver.findOrCreateAlbumFolder(parentId, albumName);
            // The task's parentId is stamped only on a non-null folder.
            if (folder != null) {
                folder.parentId = parentId;
            }
        } catch (Exception e) {
            // Any failure, including cancellation or a missing session, is logged and turns into a
            // null result.
            CommonUtils.logException(e);
        }

        return folder;
    }

    @Override
    protected void onPostExecute(Folder result) {
        onFolderResult(result);
    }

}
