/*
 * Background task that removes the selected in-progress transfers. onPreExecute shows a loading
 * dialog. deleteRecords calls removeTask for each item of selectedList. onPostExecute hides the
 * dialog, clears the selection, leaves edit mode and refreshes the list and header. selectedList
 * must be set before the task runs.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.ProgressData;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;

class TransferingDeleteTask extends BaseAsyncTask {
    final TransferingFileFragment fragment;

    TransferingDeleteTask(TransferingFileFragment fragment, BaseActivity context) {
        super(context);
        this.fragment = fragment;
    }

    protected void onDeleteFinished(Integer result) {
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }
        this.fragment.selectionState.setAllSelected(false);
        this.fragment.selectionState.setSelectedState(false);
        this.fragment.exitEditMode();
        this.fragment.notifyDataSetChanged();
        this.fragment.refreshHeader();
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
        boolean isSuccess = true;
        // Removal runs only when listWorker is set; with a null listWorker, no task is removed.
        if (this.fragment.listWorker != null) {
            for (ProgressData data : this.fragment.selectedList) {
                this.fragment.transferManager.removeTask(data.progressDataId);
            }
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
