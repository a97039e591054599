/*
 * Runs each search request as a SearchTask on the activity's executor and registers the job with
 * autoCancel.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.BaseActivity;

public class SearchRequestImpl implements SearchRequester {
    private BaseActivity activity;

    public SearchRequestImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSearch(long groupSpaceId, String key, int keyType, int selectMedia, int selectType, int selectMediaType, int sourceFlag, String orderBy, Boolean isOrderDesc, Integer pageIndex, Integer pageSize, SearchRequester.SearchCallback callback) {
        // Only groupSpaceId, key, orderBy, isOrderDesc, pageIndex and pageSize reach the task, in
        // the positional order searchInBackground reads them.
        AsyncJob<Object, Object, Object> job = new SearchTask(this, activity, callback, key).executeOnExecutor(activity.getJITExcutor(), groupSpaceId, key, orderBy, isOrderDesc, pageIndex, pageSize);
        activity.autoCancel(job);
    }
}
