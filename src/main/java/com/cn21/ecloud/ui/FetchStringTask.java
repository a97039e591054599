/*
 * Fetches the download URL of one media resource in the background, through the platform service
 * set up from the host adapter's API client. When the task finishes, a non-null URL goes to the
 * callback's onPostExecute and a null one goes to onError with the exception caught during the
 * fetch. Nothing is delivered when the host's activity is null or finishing.
 */
package com.cn21.ecloud.ui;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class FetchStringTask extends BaseAsyncTask {

    final PhotoPagerAdapter host;

    final long resourceId;

    final ResultCallback callback;

    /**
     * Set by fetch on failure and read by deliverResult; when the service returns null without
     * throwing, onError receives null.
     */
    Exception exception;

    FetchStringTask(PhotoPagerAdapter host, BaseActivity context, long resourceId, ResultCallback callback) {
        super(context);
        this.host = host;
        this.resourceId = resourceId;
        this.callback = callback;
    }

    protected void deliverResult(final String result) {
        if (null == host.mContext || host.mContext.isFinishing()) return;
        if (null != result) {
            if (null != callback) callback.onPostExecute(result);
        } else {
            if (null != callback) callback.onError(exception);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetch((Void[]) params);
    }

    /**
     * Any exception leaves url null, so a failure and a null answer both take the error path.
     */
    protected String fetch(Void... voids) {
        String url = null;
        try {
            initPlatformServiceByConfig(host.apiClient);
            url = mPlatformService.getMediaFileDownloadUrl(resourceId, false, "1");
        } catch (Exception e) {
            exception = e;
            CommonUtils.logException(e);
        }
        return url;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((String) result);
    }
}
