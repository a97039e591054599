/*
 * Runs one paged group-space search off the UI thread and reports the outcome to the callback. A
 * non-empty result goes to onGroupsLoaded together with the query text. A null or empty result
 * goes to onSearchFailed.
 */
package com.cn21.ecloud.activity.groupsearch;

import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;

class GroupSearchTask extends BaseAsyncTask {
    private String mErrorMessage;
    final GroupSearchDataSource.SearchResultCallback callback;
    final GroupSearchDataSourceImpl dataSource;
    final String query;

    GroupSearchTask(GroupSearchDataSourceImpl dataSource2, BaseActivity activity, GroupSearchDataSource.SearchResultCallback callback2, String query2) {
        super(activity);
        this.dataSource = dataSource2;
        this.callback = callback2;
        this.query = query2;
    }

    protected void onResult(GroupSpaceListV2 result) {
        // A failed search and a search with no matches are reported the same way, with code 0. The
        // message is null when nothing threw, for example when no group matched.
        if (result == null || result.count <= 0) {
            this.callback.onSearchFailed(0, this.mErrorMessage);
        } else {
            this.callback.onGroupsLoaded(this.query, result);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return searchGroupList(params);
    }

    /**
     * params must be (String query, Integer start position, Integer length); the casts run before
     * the try block. Any exception from preparing the service or from the search call becomes a
     * null result, and its localized message is kept.
     */
    protected GroupSpaceListV2 searchGroupList(Object... params) {
        GroupSpaceListV2 result;
        String query2 = (String) params[0];
        int startPos = ((Integer) params[1]).intValue();
        int length = ((Integer) params[2]).intValue();
        try {
            preparePlatformService();
            result = this.mPlatformService.searchGroupSpaces(query2, startPos, length);
        } catch (Exception e) {
            this.mErrorMessage = e.getLocalizedMessage();
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((GroupSpaceListV2) result);
    }
}
