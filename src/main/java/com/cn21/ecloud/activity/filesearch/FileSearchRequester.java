/*
 * Runs a file search off the main thread: each request builds a new SearchTask2 over the given
 * callback and keyword, starts it on the activity's executor with the parameters in a fixed order,
 * and registers it for automatic cancellation.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.PlatformSpaceToken;

public class FileSearchRequester implements SearchRequester{
    private BaseActivity activity;
    PlatformSpaceToken apiClient;
    public FileSearchRequester(BaseActivity act, PlatformSpaceToken client){
        activity = act;
        apiClient = client;
    }

    @Override
    public void requestSearch(long folderId, String keyword, int pageNum, int pageSize, int keywordType, int dirLayer, int orderBy, String startTime, Boolean flag, Integer filterType, Integer fileSize, SearchRequester.SearchCallback callback) {
        // Argument order must match the indexes SearchTask2 reads; filterType and fileSize are
        // unboxed there, so they must not be null.
        AsyncJob <Object, Void, FileList> task = new SearchTask2(this, activity, callback, keyword)
                .executeOnExecutor(activity.getJITExcutor(),folderId, keyword, pageNum, pageSize, keywordType, dirLayer, orderBy, startTime, flag,
                        filterType, fileSize);
        activity.autoCancel(task);
    }
}
