/*
 * Runs the request that stops a folder being a group space and updates the fragment's UI around
 * it. onPreExecute builds and shows a non-cancellable loading dialog. onError and onPostExecute
 * each check first that the activity still exists and is not finishing, then dismiss the dialog
 * and show an outcome message. onPostExecute casts its result to Folder and hands it to
 * handleCancelResult. Only that result path exits edit mode and removes the fragment's overlay
 * view.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.ViewGroup;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

class CancelGroupSpaceTask extends BaseAsyncTask {
    final CloudFileFragment fragment;
    /**
     * Created in onPreExecute, so it is null before then; both handlers check for null before
     * dismissing it.
     */
    LoadingDialog progressDialog;

    CancelGroupSpaceTask(CloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new LoadingDialog(fragment.getActivity());
        progressDialog.setMessage("正在取消群...");
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new CancelGroupSpaceListener(this));
        progressDialog.show();
    }

    @Override
    public void onError(Exception exception) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            CommonUtils.showOperationError(fragment.getActivity(), exception, "取消群空间");
        }
    }

    @Override
    public void onPostExecute(Object result) {
        handleCancelResult((Folder) result);
    }

    public void handleCancelResult(Folder folder) {
        // Returns early when the fragment is detached or its activity is finishing, because the
        // code below needs the activity for dialogs and for its window decor view.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (folder != null) {
            CommonUtils.showLoadingDialog(fragment.getActivity(), "取消群空间成功", 1);
            fragment.exitEditMode();
            fragment.refreshList();
            // Writes -1 onto the folder before notifyDataSetChanged, so the redraw reads the
            // cleared group space id.
            folder.groupSpaceId = -1L;
            fragment.notifyDataSetChanged();
        } else {
            CommonUtils.showLoadingDialog(fragment.getActivity(), "取消失败", 0);
        }
        // Runs on both success and failure; the overlay view is then detached from the activity's
        // decor view and the fragment's reference is cleared.
        fragment.exitEditMode();
        ((ViewGroup) fragment.getActivity().getWindow().getDecorView()).removeView(fragment.overlayView);
        fragment.overlayView = null;
    }
}
