/*
 * Loads the manual-backup image list of the chosen type in the background, behind a cancelable
 * loading dialog. doInBackground gets file paths from ManualFileHelper, lets the activity build
 * LocalFileItems from them, and sorts them newest first. onPostExecute closes the dialog. On
 * success with at least one item, it hands the list to the activity and selects all.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualFileHelper;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileArrayUtils.LocalFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ManualImageLoadTask extends BaseAsyncTask<Void, Void, List<LocalFileItem>> {
    final ManualImageHelperActivity activity;
    private LoadingDialog progressDialog;
    private Exception loadException;
    // 0: backed-up files, 1: files waiting for deletion
    final int listType;

    ManualImageLoadTask(ManualImageHelperActivity manualImageHelperActivity, BaseActivity baseActivity, int i) {
        super(baseActivity);
        this.activity = manualImageHelperActivity;
        this.listType = i;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is built lazily and given a LoadCancelListener, so cancelling it calls
        // cancel() on this task.
        if (this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(this.activity);
            this.progressDialog.setMessage("正在加载数据...");
            this.progressDialog.setOnCancelListener(new LoadCancelListener(this));
        }
        this.progressDialog.show();
    }

    @Override
    protected List<LocalFileItem> doInBackground(Void... args) {
        List<LocalFileItem> ret = new ArrayList();
        List<String> filePaths = null;
        try {
            // Any listType other than 0 or 1 leaves filePaths null, and collectImages still
            // receives that null.
            if (this.listType == 0) {
                filePaths = ManualFileHelper.getInstance().getBackedFiles();
            } else if (this.listType == 1) {
                filePaths = ManualFileHelper.getInstance().getToDeleteFiles();
            }
            this.activity.collectImages(ret, filePaths);
        } catch (Exception e) {
            this.loadException = e;
            CommonUtils.logException(e);
        }
        // The sort runs even after an exception, on whatever items were collected before it.
        Collections.sort(ret, new PictureDateComparator(this));
        return ret;
    }

    @Override
    protected void onPostExecute(List<LocalFileItem> result) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        // A stored exception or cancellation shows the failure toast and leaves the activity's
        // images unchanged. A successful but empty result also changes nothing.
        if (this.loadException != null || isCancelled()) {
            CommonUtils.showToast(ApplicationEx.app, "获取数据失败");
        } else if (result != null && result.size() > 0) {
            this.activity.images = result;
            this.activity.selectAll();
        }
    }
}
