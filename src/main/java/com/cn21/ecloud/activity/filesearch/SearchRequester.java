/*
 * Defines how a search is issued: requestSearch takes the query, filters, sort and paging plus a
 * callback that receives either the result with its key or an error code and message.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.analysis.bean.FileList;

public interface SearchRequester {
    public static interface SearchCallback {
        void onSearchResult(String key, FileList result);
        void onSearchError(int err, String errorMsg);
    }

    void requestSearch(long groupSpaceId, String key, int keyType, int selectMedia, int selectType, int selectMediaType, int sourceFlag, String orderBy, Boolean isOrderDesc, Integer pageIndex, Integer pageSize, SearchRequester.SearchCallback callback);
}
