/*
 * Background search task: doInBackground unpacks eleven positional parameters, calls the platform
 * search service, and returns the list, or null on failure. onPostExecute sends a non-empty result
 * to the callback and otherwise reports the stored error type and message.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.NetworkUtils;

class SearchTask2 extends BaseAsyncTask{
    final FileSearchRequester owner;
    final SearchRequester.SearchCallback callback;
    final String keyword;
    // 0: no result, 1: server response error, 2: network error
    private int errorType = 0;
    private String mErrorMessage;

    SearchTask2(FileSearchRequester requester, BaseActivity activity, SearchRequester.SearchCallback search, String keyword) {
        super(activity);
        this.owner = requester;
        this.callback = search;
        this.keyword = keyword;
    }

    protected void onSearchResult(FileList result) {
        // A list with count 0 counts as no result; e.g. count 0 without an exception gives error
        // type 0 and a null message.
        if (result != null && result.count > 0) {
            this.callback.onSearchResult(keyword, result);
        } else {
            this.callback.onSearchError(this.errorType, this.mErrorMessage);
        }

    }

    protected FileList searchFiles(Object... params) {
        Long folderId = (Long)params[0];
        String searchKeyword = (String)params[1];
        int pageNum = ((Integer)params[2]).intValue();
        int pageSize = ((Integer)params[3]).intValue();
        int keywordType = ((Integer)params[4]).intValue();
        int dirLayer = ((Integer)params[5]).intValue();
        int orderBy = ((Integer)params[6]).intValue();
        String startTime = (String)params[7];
        Boolean flag = (Boolean)params[8];
        // Unboxing needs a non-null Integer at each of these indexes.
        int filterType = ((Integer)params[9]).intValue();
        int fileSize = ((Integer)params[10]).intValue();
        FileList result = null;
        try {
            // The service is set up from the requester's client inside the try, so setup failures
            // are classified too.
            this.initPlatformService(this.owner.apiClient);
            result = this.mPlatformService.searchFiles(folderId.longValue(), searchKeyword, pageNum, pageSize, keywordType, dirLayer, orderBy, startTime, flag,
                    Integer.valueOf(filterType),
                    Integer.valueOf(fileSize));
        } catch (Exception e) {
            // Exceptions are kept, not rethrown: the message is recorded, and the type becomes 1
            // for server errors, 2 for network errors, or stays 0.
            this.mErrorMessage = e.getLocalizedMessage();
            if (e instanceof ECloudResponseException) {
                this.errorType = 1;
            } else if (NetworkUtils.isNetworkException(e)) {
                this.errorType = 2;
            }
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return searchFiles(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onSearchResult((FileList) result);
    }
}
