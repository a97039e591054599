/*
 * Background task that removes the selected uploaded records. onPreExecute shows a loading dialog
 * kept on the fragment. deleteRecords collects the record ids of selectedItems and asks the task
 * manager to count them. onPostExecute hides the dialog and resets selection and edit mode. No
 * local files are deleted here, and selectedItems must be set before the task runs.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.transfer.db.CompletionRecord;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class TransferUploadedDeleteTask extends BaseAsyncTask {
    final TransferUploadedFragment fragment;

    TransferUploadedDeleteTask(TransferUploadedFragment fragment, BaseActivity context) {
        super(context);
        this.fragment = fragment;
    }

    protected void onDeleteFinished(Integer result) {
        // The dialog is null-checked before dismissing. Selection flags are then cleared ahead of
        // exitEditMode and the list refresh.
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }
        this.fragment.selectionManager.setAllSelected(false);
        this.fragment.selectionManager.setSelectedState(false);
        this.fragment.exitEditMode();
        this.fragment.notifyDataSetChanged();
    }

    @Override
    public void cancel() {
        super.cancel();
        // After the base cancel, the fragment is posted to its handler as a Runnable.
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
            int nTarget = this.fragment.selectedItems.size();
            Logger2.i("TransferUploadedFragment", "mCompleteDelList.size() -->" + nTarget);
            for (CompletionRecord record : this.fragment.selectedItems) {
                recIdList.add(Long.valueOf(record.recordId));
            }
            int nRet = this.fragment.transferTaskManager.countExistingFiles(recIdList);
            Logger2.i("TransferUploadedFragment", "recIdList.size() -->" + nRet);
            // The result is 1 only when the count equals the selection size. For example, 4 ids
            // with a count of 3 gives 0.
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
        this.fragment.loadingDialog = new LoadingDialog(this.fragment.mContext);
        this.fragment.loadingDialog.setMessage("正在删除，请稍候...");
        this.fragment.loadingDialog.show();
    }
}
