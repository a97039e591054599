/*
 * Loads a page of a cloud folder's listing in the background for the file chooser fragment and
 * hands the result to the fragment's onLoadFinished. loadFileList unpacks nine positional
 * parameters and compares the folder's revision with the fragment's cached history to decide
 * whether anything changed. It then calls listFiles, and a first-page load of a changed folder
 * also saves the list and history to the fragment's cacheDb. Errors are stored in loadError, not
 * thrown. deliverResult or onCancelled then dismisses the dialog and reports to the fragment on
 * the main thread.
 */
package com.cn21.ecloud.activity;

import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import java.util.Date;
import java.util.concurrent.CancellationException;

class FileListLoadTask extends BaseAsyncTask {
    /**
     * Holds any exception caught in loadFileList; when set, deliverResult shows a failure toast
     * and passes it on to onLoadFinished.
     */
    private Throwable loadError;
    int filterType;
    Integer pageNum;
    Integer pageSize;
    private LoadingDialog progressDialog = null;
    Boolean ascending;
    /**
     * With 1 (load more), listFiles is always called. With 0, it is called only when the folder
     * changed, and only 0 leads to the empty-list toasts and the cache write.
     */
    Integer loadMoreFlag;
    int mediaType;
    String orderBy;
    int fileType;
    /**
     * Starts true and is cleared only when the server's folder rev equals the rev in the
     * fragment's cached history. An unchanged folder with loadMoreFlag 0 sends no listing request
     * and yields a null list.
     */
    boolean folderChanged = true;
    long folderId;
    final ChooseFileFragment fragment;

    FileListLoadTask(ChooseFileFragment fragment, BaseActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    /**
     * Does nothing once the fragment's activity is gone or finishing, or the fragment is
     * destroyed, so no toast or callback reaches a closed screen.
     */
    protected void deliverResult(FileList list) {
        super.onPostExecute(list);
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDestroyed) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            if (this.loadError != null) {
                Toast.makeText(this.fragment.getActivity(), "获取文件失败", Toast.LENGTH_SHORT).show();
            } else if (list != null && (list.fileList.size() > 0 || list.folderList.size() > 0)) {
            } else {
                // Empty or null results are announced only for loadMoreFlag 0. A changed folder
                // gets "no data", and an unchanged one, whose list is null, gets "no updated
                // files".
                if (this.folderChanged && this.loadMoreFlag.intValue() == 0) {
                    Toast.makeText(this.fragment.getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
                } else if (!this.folderChanged && this.loadMoreFlag.intValue() == 0) {
                    Toast.makeText(this.fragment.getActivity(), "没有更新文件", Toast.LENGTH_SHORT).show();
                }
            }
            // onLoadFinished receives pageNum and pageSize as loadFileList left them, including
            // the values rewritten for a load-more refetch.
            this.fragment.onLoadFinished(this.folderChanged, this.folderId, list, this.mediaType, this.orderBy, this.ascending.booleanValue(), this.loadMoreFlag.intValue(), this.pageSize.intValue(), this.pageNum.intValue(), this.loadError);
        }
    }

    /**
     * Parameter order: folder id (Long), file type, filter type and media type (Integer), page
     * number and page size (Integer), order-by (String), ascending (Boolean), load-more flag
     * (Integer). A wrong type throws ClassCastException, which is caught and stored in loadError.
     */
    protected FileList loadFileList(Object... params) {
        Folder lastSortFolder;
        FileList result = null;
        try {
            this.folderId = ((Long) params[0]).longValue();
            this.fileType = ((Integer) params[1]).intValue();
            this.filterType = ((Integer) params[2]).intValue();
            this.mediaType = ((Integer) params[3]).intValue();
            this.pageNum = (Integer) params[4];
            this.pageSize = (Integer) params[5];
            this.orderBy = (String) params[6];
            this.ascending = (Boolean) params[7];
            this.loadMoreFlag = (Integer) params[8];
            long start = System.currentTimeMillis();
            initPlatformService();
            FileListHistory lastSortFolderHistory = null;
            // The revision check runs only when the media type is 0, the fragment reports no sort
            // change, and lastSortOrder is also 0. A failed folder info call is logged and leaves
            // folderChanged true.
            if (this.mediaType == 0 && !this.fragment.isSortChanged() && this.mediaType == this.fragment.lastSortOrder) {
                try {
                    lastSortFolder = this.mPlatformService.getFolderInfo(Long.valueOf(this.folderId), null);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    lastSortFolder = null;
                }
                // A cancelled task builds no history, so the rev comparison below cannot clear
                // folderChanged.
                if (!(lastSortFolder == null || isCancelled())) {
                    lastSortFolderHistory = new FileListHistory();
                    lastSortFolderHistory.folderId = lastSortFolder.id;
                    lastSortFolderHistory.rev = lastSortFolder.rev;
                    lastSortFolderHistory.lastOpTime = lastSortFolder.lastOpTime;
                    lastSortFolderHistory.lastRefreshTime = DateUtils.dateToLongStr(new Date());
                }
                if (!(lastSortFolderHistory == null || this.fragment.history == null || !lastSortFolderHistory.rev.equals(this.fragment.history.rev))) {
                    this.folderChanged = false;
                }
            }
            Logger2.i("ChoosePicFragMent", "folder = " + this.folderId + (this.folderChanged ? "changed" : "unchanged"));
            if (this.loadMoreFlag.intValue() == 1 && !isCancelled()) {
                if (this.folderChanged) {
                    // folder changed: refetch from the first page in a single request
                    this.pageNum = Integer.valueOf(1);
                    int pageCount;
                    // pageCount covers every loaded item plus one more page. With pageSize 20 and
                    // currentPage 3, 60 or more items give 3 + 1 = 4 pages. 45 items give 45/20 +
                    // 1 = 3 pages, plus one for 4. pageSize then becomes 80, so one request from
                    // page 1 fetches all of them.
                    if (this.fragment.items.size() >= this.fragment.currentPage * this.fragment.pageSize) {
                        pageCount = this.fragment.currentPage + 1;
                    } else {
                        // Counts the pages holding the loaded items, rounding a partial last page
                        // up, then adds one more page.
                        if (this.fragment.items.size() % this.fragment.pageSize == 0) {
                            pageCount = this.fragment.items.size() / this.fragment.pageSize;
                        } else {
                            pageCount = this.fragment.items.size() / this.fragment.pageSize + 1;
                        }
                        pageCount++;
                    }
                    this.pageSize = Integer.valueOf(pageCount * this.fragment.pageSize);
                }
                // For an unchanged folder, the caller's pageNum and pageSize are used as given.
                result = this.mPlatformService.listFiles(this.folderId, 0, this.fileType, this.filterType, this.mediaType, 1, this.orderBy, this.ascending, this.pageNum, this.pageSize);
            } else if (this.folderChanged && !isCancelled()) {
                result = this.mPlatformService.listFiles(this.folderId, 0, this.fileType, this.filterType, this.mediaType, 1, this.orderBy, this.ascending, this.pageNum, this.pageSize);
            }
            Logger2.d("ChoosePicFragMent", "load data through net spend" + (System.currentTimeMillis() - start) + "ms");
            // The cache is written only for a full listing: media type 0, a changed folder,
            // loadMoreFlag 0 and no cancellation.
            if (!(this.mediaType != 0 || !this.folderChanged || this.loadMoreFlag.intValue() != 0 || isCancelled())) {
                this.fragment.cacheDb.saveFileList(this.folderId, result);
                // The fragment's history is replaced only when fresh folder info was built;
                // otherwise the existing history is saved again.
                if (lastSortFolderHistory != null) {
                    this.fragment.history = lastSortFolderHistory;
                }
                this.fragment.cacheDb.saveHistory(this.fragment.history);
                Logger2.i("ChoosePicFragMent", "update catalog cache");
            }
        } catch (Exception e) {
            this.loadError = e;
            CommonUtils.logException(e);
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadFileList(params);
    }

    @Override
    public void onCancelled() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        try {
            // On cancellation the fragment still gets a callback, with a null list and a
            // CancellationException. Any exception from this call is logged rather than thrown,
            // which also covers fields that loadFileList had not yet unpacked.
            this.fragment.onLoadFinished(this.folderChanged, this.folderId, null, this.mediaType, this.orderBy, this.ascending.booleanValue(), this.loadMoreFlag.intValue(), this.pageSize.intValue(), this.pageNum.intValue(), new CancellationException());
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((FileList) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new LoadingDialog(this.fragment.getActivity());
        this.progressDialog.setOnCancelListener(new FileListLoadCancelListener(this));
        // While the fragment is already refreshing or loading more (isLoading), the dialog is
        // created but not shown.
        if (!this.fragment.isLoading) {
            this.progressDialog.show();
        }
    }
}
