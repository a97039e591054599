/*
 * Runs one group-file search in the background through the platform service and reports on
 * completion. A non-empty result goes to onSearchResult with the keyword the task was built with.
 * A null or zero-count result goes to onSearchError. Failures are caught in the background step
 * and become a null result, with the message and code kept in fields for the error callback.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.PlatformAsyncTask;

class SearchTask extends PlatformAsyncTask {
    private String mErrorMessage;
    final SearchRequestImpl requestImpl;
    final SearchRequester.SearchCallback callback;
    final String keyword;
    /**
     * Stays 0 unless the failure is an ECloudResponseException, which sets it to 1.
     */
    private int errorCode = 0;

    SearchTask(SearchRequestImpl requestImpl, BaseActivity activity, SearchRequester.SearchCallback callback, String keyword) {
        super(activity);
        this.requestImpl = requestImpl;
        this.callback = callback;
        this.keyword = keyword;
    }

    protected void onResult(FileList result) {
        // An empty result with no exception also lands here, with code 0 and a null message.
        if (result == null || result.count <= 0) {
            callback.onSearchError(errorCode, mErrorMessage);
        } else {
            callback.onSearchResult(keyword, result);
        }
    }

    protected FileList searchInBackground(Object... params) {
        Long groupSpaceId = (Long)params[0];
        String key = (String)params[1];
        String orderBy = (String)params[2];
        Boolean isOrderDesc = (Boolean)params[3];
        int pageIndex = (Integer)params[4];
        int pageSize = (Integer)params[5];
        FileList result;
        try {
            // Called inside the try, so its failures are handled like search failures.
            ensurePlatformService();
            result = mPlatformService.searchGroupFiles(groupSpaceId, key, orderBy, isOrderDesc.booleanValue(), pageIndex, pageSize);
        } catch (Exception e) {
            mErrorMessage = e.getLocalizedMessage();
            if (e instanceof ECloudResponseException) {
                errorCode = 1;
            }
            result = null;
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return searchInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((FileList)result);
    }
}
