/*
 * Loads one page of album photos off the main thread and hands the grouped result back on it.
 * loadInBackground fetches the page, rewrites shoot times and appends the photos to the loader's
 * timed (knownPhotos) or untimed (unknownPhotos) list. It then updates that list's has-more flag
 * and groups everything with groupByShootTime. deliverResult dismisses the dialog, moves the list
 * worker's cursor, gives it the data and reports to photoCallback. All state is read and written
 * straight on the loader's fields, and a background failure is kept in loadError for deliverResult
 * instead of being thrown.
 */
package com.cn21.ecloud.album.loader;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;
import java.util.SortedMap;

class AlbumLoadTask extends BaseAsyncTask {
    /**
     * True for a "more" load of the untimed list, which uses pendingQuery; false loads whatever
     * queryParams names.
     */
    final boolean noTimeMode;
    private LoadingDialog progressDialog;
    final boolean showLoading;
    final AlbumPicLoader loader;
    /**
     * Written on the background thread and read in deliverResult; null there means the load
     * succeeded.
     */
    private Exception loadError;

    AlbumLoadTask(AlbumPicLoader albumPicLoader, BaseActivity baseActivity, boolean showProgress, boolean loadMoreUntimed) {
        super(baseActivity);
        this.loader = albumPicLoader;
        this.showLoading = showProgress;
        this.noTimeMode = loadMoreUntimed;
    }

    @Override
    protected void onPreExecute() {
        if (this.showLoading) {
            // The dialog is built only once per task, and cancelling it cancels this task through
            // ProgressCancelListener.
            if (this.progressDialog == null) {
                this.progressDialog = new LoadingDialog(this.loader.activity);
                this.progressDialog.setMessage("正在加载数据...");
                this.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
            }
            this.progressDialog.show();
        }
    }

    protected void deliverResult(SortedMap<String, List<PhotoFile>> sortedMap) {
        int pageNum = 1;
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        // The dialog is dismissed first, but nothing is delivered when there is no callback or the
        // activity is finishing.
        if (this.loader.photoCallback != null && !this.loader.activity.isFinishing()) {
            if (this.loadError == null) {
                // The cursor points past the untimed photos only while more untimed pages exist,
                // e.g. 40 untimed photos with more pages gives the last photo's id and index 40;
                // otherwise it resets to -1 and 0.
                if (this.loader.unknownPhotos.isEmpty() || !this.loader.noTimeHasMore) {
                    this.loader.listWorker.setCurrentFileId(-1L);
                    this.loader.listWorker.setCurrentIndex(0L);
                } else {
                    this.loader.listWorker.setCurrentFileId(this.loader.unknownPhotos.get(this.loader.unknownPhotos.size() - 1).phFileId);
                    this.loader.listWorker.setCurrentIndex(this.loader.unknownPhotos.size());
                }
                this.loader.listWorker.updateData(sortedMap);
                if (this.noTimeMode) {
                    this.loader.photoCallback.onSuccess();
                    return;
                } else {
                    this.loader.photoCallback.onSuccess();
                    return;
                }
            }
            // A failed "more" page steps pageNum back so the next onMoreClick, which increments
            // it, asks for the same page again, e.g. a failed page 3 goes back to 2; page 1 stays
            // 1.
            if (this.noTimeMode) {
                AlbumQuery albumQuery = this.loader.pendingQuery;
                if (this.loader.pendingQuery.pageNum > 1) {
                    pageNum = this.loader.pendingQuery.pageNum - 1;
                }
                albumQuery.pageNum = pageNum;
            }
            if (this.noTimeMode) {
                this.loader.photoCallback.onPartialError(this.loadError);
            } else {
                this.loader.photoCallback.onError(this.loadError);
            }
        }
    }

    protected SortedMap<String, List<PhotoFile>> loadInBackground(Object... params) {
        AlbumFileList albumFileList;
        SortedMap<String, List<PhotoFile>> sortedMap = null;
        try {
            prepareLoad();
            if (this.noTimeMode) {
                // endDate is stamped on the query just before each fetch.
                this.loader.setRequestTime(this.loader.pendingQuery);
                albumFileList = this.loader.fetchAlbumPage(this.loader.pendingQuery, this.mPlatformService);
                Logger2.d("GetAlbumPic", "load no time list param: " + this.loader.pendingQuery.toString());
                this.loader.formatShootTimes(albumFileList.photoFiles);
                this.loader.unknownPhotos.addAll(albumFileList.photoFiles);
                // Has-more holds only while every page so far came back full, e.g. pageSize 30 on
                // page 2 with 60 photos is true, but 55 is false.
                this.loader.noTimeHasMore = this.loader.pendingQuery.pageNum * this.loader.pendingQuery.pageSize == this.loader.unknownPhotos.size();
            } else {
                this.loader.setRequestTime(this.loader.queryParams);
                albumFileList = this.loader.fetchAlbumPage(this.loader.queryParams, this.mPlatformService);
                this.loader.formatShootTimes(albumFileList.photoFiles);
                if (this.loader.queryParams.phType == 0) {
                    Logger2.d("GetAlbumPic", "load has time list param: " + this.loader.queryParams.toString());
                    // Page 1 starts the timed list afresh; later pages append.
                    if (this.loader.queryParams.pageNum == 1) {
                        this.loader.knownPhotos.clear();
                    }
                    this.loader.knownPhotos.addAll(albumFileList.photoFiles);
                    // Here has-more compares the photos gathered so far with the total count the
                    // server returned.
                    this.loader.timeHasMore = this.loader.knownPhotos.size() < albumFileList.count;
                } else {
                    Logger2.d("GetAlbumPic", "load no time list param: " + this.loader.queryParams.toString());
                    if (this.loader.queryParams.pageNum == 1) {
                        this.loader.unknownPhotos.clear();
                        // pendingQuery starts as a copy of the first untimed query, so later
                        // "more" pages can advance its pageNum without touching queryParams.
                        this.loader.pendingQuery = AlbumQuery.copyOf(this.loader.queryParams);
                    }
                    this.loader.unknownPhotos.addAll(albumFileList.photoFiles);
                    this.loader.noTimeHasMore = this.loader.queryParams.pageNum * this.loader.queryParams.pageSize == this.loader.unknownPhotos.size();
                }
            }
            sortedMap = this.loader.groupByShootTime();
            return sortedMap;
        } catch (Exception e) {
            CommonUtils.logException(e);
            this.loadError = e;
            return sortedMap;
        }
    }

    @Override
    public void cancel() {
        // The loading dialog is dismissed along with the task so it is not left on screen.
        super.cancel();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    // The base task is used raw, so these forward to the typed methods above.
    @Override
    protected Object doInBackground(Object[] params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast is unchecked, and result is null after a failed load.
        deliverResult((SortedMap<String, List<PhotoFile>>) result);
    }
}
