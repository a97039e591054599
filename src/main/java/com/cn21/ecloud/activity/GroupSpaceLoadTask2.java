/*
 * Loads one page of group spaces in the background for ShareFileWithGroupActivity. execute takes
 * the page index, page size and LoadMode, in that order. doInBackground stores the index and mode,
 * calls the service and keeps any exception. onPostExecute hands the page or the error to the
 * activity and ends with updateEmptyView.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PrefUtils;

class GroupSpaceLoadTask2 extends BaseAsyncTask {

    final ShareFileWithGroupActivity activity;
    private int pageIndex;
    private Exception exception;
    private ShareFileWithGroupActivity.LoadMode refreshMode;
    /**
     * Set by cancel and checked after prepareService. A cancel before the request skips the
     * network call, leaving a null result and no exception.
     */
    private boolean cancelled;

    GroupSpaceLoadTask2(ShareFileWithGroupActivity shareFileWithGroupActivity, BaseActivity baseactivity) {
        super(baseactivity);
        activity = shareFileWithGroupActivity;
    }

    protected void onGroupSpacesLoaded(GroupSpaceListV2 result) {
        if (activity.mContext.isFinishing())
            return;

        // onLoadFinished runs on success and failure alike; the page is applied only when no
        // exception was recorded.
        activity.onLoadFinished(result, refreshMode);
        if (exception == null) {
            activity.applyGroupSpaces(pageIndex, refreshMode, result);
        } else {
        	activity.showLoadErrorToast(exception);
        }
        activity.updateEmptyView(exception);
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return fetchGroupSpaces(params);
    }

    protected GroupSpaceListV2 fetchGroupSpaces(Object... params) {
        GroupSpaceListV2 result = null;

        pageIndex = ((Integer) params[0]).intValue();
        int pageSize = ((Integer) params[1]).intValue();
        refreshMode = (ShareFileWithGroupActivity.LoadMode) params[2];
        try {
        	prepareService();
            if (!cancelled) {
            	result = mPlatformService.listGroupSpaces(pageIndex, pageSize);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }

        if (exception == null) {
            // The last-list time is saved only for a REFRESH that raised no exception; MORE loads
            // leave it alone.
            if (refreshMode == ShareFileWithGroupActivity.LoadMode.REFRESH) {
                PrefUtils.setLastGroupSpaceListTime(activity.mContext,
                        System.currentTimeMillis());
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        onGroupSpacesLoaded((GroupSpaceListV2) result);
    }

    @Override
    protected void onPreExecute() {
    }
}
