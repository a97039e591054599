/*
 * Background task that deletes the fragment's selected downloaded records. onPreExecute shows a
 * loading dialog stored on the fragment. deleteRecords removes each local file and then counts the
 * matching records through the transfer manager. onPostExecute hides the dialog and resets
 * selection and edit mode. The task reads selectedFiles, so that field must be set before it runs.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.transfer.db.CompletionRecord;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.util.ArrayList;
import java.util.List;

class TransferDownloadedDeleteTask extends BaseAsyncTask {
    final TransferDownloadedFragment fragment;

    TransferDownloadedDeleteTask(TransferDownloadedFragment fragment, BaseActivity context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Both the all-selected flag and the selection state are cleared before leaving edit mode, and
     * the list is then redrawn without checked items.
     */
    protected void onDeleteFinished(Integer result) {
        if (this.fragment.loadingView != null) {
            this.fragment.loadingView.dismiss();
        }
        this.fragment.selectionHelper.setAllSelected(false);
        this.fragment.selectionHelper.setSelectedState(false);
        this.fragment.exitEditMode();
        this.fragment.notifyDataSetChanged();
    }

    @Override
    public void cancel() {
        super.cancel();
        // After the base cancel, the fragment itself is posted to its handler as a Runnable, so
        // its run method executes on that handler's thread.
        this.fragment.mHandler.post(this.fragment);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return deleteRecords((Void[]) params);
    }

    protected Integer deleteRecords(Void... params) {
        boolean isSuccess = false;
        try {
            List<Long> recIdList = new ArrayList();
            // nTarget is the selection size that the later count must match. For example, 3
            // selected records need countExistingFiles to return 3 for a result of 1.
            int nTarget = this.fragment.selectedFiles.size();
            Logger2.i("TransferDownloadedFragment", "mCompleteDelList.size() -->" + nTarget);
            for (CompletionRecord record : this.fragment.selectedFiles) {
                FileUtils2.deleteFile(record.localFilePath);
                recIdList.add(Long.valueOf(record.recordId));
            }
            int nRet = this.fragment.transferManager.countExistingFiles(recIdList);
            Logger2.i("TransferDownloadedFragment", "recIdList.size() -->" + nRet);
            if (nTarget == nRet) {
                isSuccess = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return isSuccess ? 1 : 0;
    }

    @Override
    protected void onPostExecute(Object result) {
        onDeleteFinished((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        this.fragment.loadingView = new LoadingDialog(this.fragment.mContext);
        this.fragment.loadingView.setMessage("正在删除，请稍候...");
        this.fragment.loadingView.show();
    }
}
