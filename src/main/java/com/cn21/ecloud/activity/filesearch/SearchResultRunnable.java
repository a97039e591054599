/*
 * Publishes one page of search results to the view, setting the has-more flag from the item count.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.analysis.bean.FileList;

class SearchResultRunnable implements Runnable {
    final SearchResultHandler handler;
    final FileList fileList;

    SearchResultRunnable(SearchResultHandler handler, FileList fileList) {
        this.handler = handler;
        this.fileList = fileList;
    }

    @Override
    public void run() {
        // A null list or null parts count as zero; e.g. 10 folders plus 20 files give 30, the
        // presenter's page size, so paging stays on, while 29 turns it off.
        int count = (fileList != null && fileList.folderList != null) ? fileList.folderList.size() : 0;
        count += ((fileList != null && fileList.fileList != null) ? fileList.fileList.size() : 0);
        if (count < 30) {
            handler.presenter.view.setHasMore(false);
        } else {
            handler.presenter.view.setHasMore(true);
        }

        handler.presenter.view.showResults(fileList);
        handler.presenter.view.setLoading(false);
    }
}
