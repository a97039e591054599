/*
 * Fetches a streaming URL for one file in the background and hands it back to its MusicPlayer2.
 * The task is run with a File and the playlist index it was requested for. The background step
 * builds a platform service from the family or personal session and asks it for the file's
 * download URL; any failure is logged and turned into a null result. A non-empty URL is played
 * only if the owner's index still matches; an empty result triggers a load-error broadcast.
 */
package com.cn21.ecloud.service.music;

import android.text.TextUtils;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.agent.FamilyPlatformService;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.Session;

import java.util.concurrent.CancellationException;

class PlayUrlTask extends AsyncJob {
    final MusicPlayer2 owner;
    private PlatformService2 mPlatformService;
    /**
     * Stays -1 until the background step reads the index the task was started with.
     */
    private int requestPosition = -1;

    PlayUrlTask(MusicPlayer2 owner) {
        this.owner = owner;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (PlayUrlTask.this) {
            if (mPlatformService != null) {
                mPlatformService.abortService();
            }
        }
    }

    // Family files use the family session, others the personal cloud session
    private void ensureService(boolean isHome) throws CancellationException, ECloudResponseException {
        // Checking cancellation first stops a cancelled task before any session or service is
        // created.
        if (isCancelled()) throw new CancellationException();
        if (mPlatformService == null) {
            if (isHome) {
                Session session = FamilyService2.getInstance().getSession();
                if (session != null && session.isAvailable()) {
                    mPlatformService = new FamilyPlatformService(session);
                }
            } else {
                ApiSession apiSession = SessionHolder.getInstance().getSession();
                if (apiSession != null && apiSession.isAvailable()) {
                    mPlatformService = ApiFactory.getInstance().createPlatformService(apiSession);
                } else {
                    // This error, with code 9, reaches fetchDownloadUrl, which logs it and returns
                    // null.
                    throw new ECloudResponseException(9, "Session not available!");
                }
            }
        }
    }

    protected String fetchDownloadUrl(Object... objects) {
        String result = null;
        // objects must be the File followed by an Integer index, in that order, matching
        // startUrlFetch in MusicPlayer2.
        requestPosition = (Integer) objects[1];
        com.cn21.ecloud.analysis.bean.File file = (com.cn21.ecloud.analysis.bean.File) objects[0];
        try {
            ensureService(file.isHome);
            result = mPlatformService.getFileDownloadUrl(file.id);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return result;
    }

    /**
     * A cancelled fetch still ends the loading state with a load-post broadcast.
     */
    protected void onCancelledResult(String result) {
        super.onCancelled(result);
        owner.broadcastLoadUrlPost();
    }

    protected void handleUrlResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            owner.broadcastLoadUrlPost();
            // Ignore the result if another track was selected meanwhile
            if (requestPosition == owner.position) {
                owner.currentItem.setDownloadUrl(result);
                owner.cacheItem(owner.currentItem);
                owner.playUrl(result);
            }
        } else {
            // Reached for both null and empty results.
            owner.broadcastLoadUrlError();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchDownloadUrl(params);
    }

    @Override
    protected void onCancelled(Object s) {
        onCancelledResult((String) s);
    }

    @Override
    protected void onPostExecute(Object s) {
        handleUrlResult((String) s);
    }

    @Override
    protected void onPreExecute() {
        owner.broadcastLoadUrlPre();
    }
}
