/*
 * Receives search outcomes and posts them to MainThreadExecutor as runnables. A success first
 * stores the key as lastFileName and raises the presenter's page index.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.common.task.MainThreadExecutor;
import com.cn21.ecloud.analysis.bean.FileList;

class SearchResultHandler implements SearchRequester.SearchCallback {
    final SearchPresenter presenter;

    SearchResultHandler(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSearchResult(String lastKey, FileList result) {
        presenter.lastFileName = lastKey;
        // This increment is what makes loadNextPage ask for the following page.
        presenter.pageIndex ++;
        MainThreadExecutor.getInstance().post(new SearchResultRunnable(this, result));
    }

    @Override
    public void onSearchError(int err, String errorMsg) {
        MainThreadExecutor.getInstance().post(new SearchErrorRunnable(this, err, errorMsg));
    }
}
