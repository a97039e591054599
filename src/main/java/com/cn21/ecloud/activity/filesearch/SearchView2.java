/*
 * Lists the view operations the search presenter and its runnables drive: paging flag, loading
 * state, results, errors and clearing.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.analysis.bean.FileList;

public interface SearchView2 {
    void setHasMore(boolean flag);
    void setLoading(boolean flag);
    void showResults(FileList fileList);
    void showError(int err, String errorMsg);
    void clearResults();
}
