/*
 * Coordinates keyword search between a requester and a view. search checks the key, resets the
 * view and page counter and asks for page 1. loadNextPage asks for the page after pageIndex using
 * the last key. SearchResultHandler writes both fields back after each successful result.
 */
package com.cn21.ecloud.activity.filesearch;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.FileList;

public class SearchPresenter {
    private SearchRequester requester;
    private SearchRequester.SearchCallback searchCallback = new SearchResultHandler(this);
    int pageIndex;
    String lastFileName;
    private FileList fileList;
    SearchView2 view;

    public SearchPresenter(SearchRequester requester, SearchView2 view) {
        this.requester = requester;
        this.view = view;
        init();
    }

    private void init() {
        fileList = new FileList();
        view.setHasMore(false);
    }

    public void loadNextPage(long groupSpaceId) {
        // Example: search sets pageIndex to 0, its first result raises it to 1, and this call then
        // requests page 2.
        requester.requestSearch(groupSpaceId, lastFileName, 1, 0, 15, 0, 0, "filename", true, pageIndex + 1, 30, searchCallback);
    }

    public void search(long groupSpaceId, String key) {
        if(TextUtils.isEmpty(key)) {
            view.showError(0, "请输入搜索关键字");
        } else {
            view.clearResults();
            view.setLoading(true);
            pageIndex = 0;
            requester.requestSearch(groupSpaceId, key, 1, 0, 15, 0, 0, "filename", true, 1, 30, searchCallback);
        }
    }
}
