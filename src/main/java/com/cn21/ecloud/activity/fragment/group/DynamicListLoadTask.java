/*
 * Loads one page of a group space's news feed in the background for GroupDynamicFragment.
 * fetchDynamicList runs off the UI thread, reads five positional arguments and calls the platform
 * service; after a successful refresh it replaces the cache and stores the load time.
 * deliverResult then hands the page to the fragment in a fixed order: stop the list's loading
 * state, apply the data or report the error, then switch the error views. loadType and pageIndex
 * are set in the background step and read later by the callbacks.
 */
package com.cn21.ecloud.activity.fragment.group;

import com.cn21.ecloud.analysis.bean.GroupSpaceDynamicListV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cache.GroupSpaceDynamicCache;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import java.util.Date;

class DynamicListLoadTask extends BaseAsyncTask<Object, Void, GroupSpaceDynamicListV2> {
    final GroupDynamicFragment fragment;
    /**
     * Set by cancel so that a fetch not yet sent skips the network call; a call already in flight
     * still completes.
     */
    private boolean cancelled;
    private Exception exception;
    private GroupDynamicFragment.LoadType loadType;
    private int pageIndex;

    DynamicListLoadTask(GroupDynamicFragment fragment, BaseActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    protected void deliverResult(GroupSpaceDynamicListV2 result) {
        // Skips every UI update once the activity is finishing, since its views may already be
        // gone.
        if (!fragment.mContext.isFinishing()) {
            fragment.onDynamicListLoaded(loadType, result);
            if (exception == null) {
                fragment.applyDynamicList(loadType, result, pageIndex);
            }  else {
                fragment.handleLoadError(exception);
            }
            fragment.updateErrorViews(exception);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    @Override
    protected GroupSpaceDynamicListV2 doInBackground(Object... params) {
        return fetchDynamicList(params);
    }

    @Override
    protected void onCancelled() {
        // On cancel the spinners still stop, and passing null leaves the pull state and refresh
        // time unchanged.
        fragment.onDynamicListLoaded(loadType, null);
    }

    @Override
    protected void onPostExecute(GroupSpaceDynamicListV2 result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        // no-op
    }

    protected GroupSpaceDynamicListV2 fetchDynamicList(Object... params) {
        // Argument order must match loadDynamicList: group id, optional time, page, page size,
        // load type. A wrong type here throws ClassCastException.
        long groupId = (Long) params[0];
        Long relayToTime = (Long) params[1];
        pageIndex = (Integer) params[2];
        int pageSize = (Integer) params[3];
        loadType = (GroupDynamicFragment.LoadType) params[4];
        GroupSpaceDynamicListV2 result = null;

        try {
            initPlatformService();
            if (!cancelled)
                result = mPlatformService.getGroupSpaceDynamics(groupId, relayToTime, pageIndex, pageSize);
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        if (this.exception == null) {
            // Only a successful REFRESH rewrites the cache and the stored last-load time; MORE
            // pages are never cached.
            if(loadType == GroupDynamicFragment.LoadType.REFRESH) {
                GroupSpaceDynamicCache.create().replaceList(result);
                String timeBegin = DateUtils.dateToLongStr(new Date());
                if (result != null) {
                    GroupSpaceDynamicCache.create().updateSpaceName(result.groupSpaceId, timeBegin);
                }
                AppPreferences.setLastGroupDynamicTime(fragment.mContext, groupId, System.currentTimeMillis());
            }
        }

        return result;
    }
}
