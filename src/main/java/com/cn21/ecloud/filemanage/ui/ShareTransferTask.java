/*
 * Background task for the transfer-save of shared files. It shows a loading dialog before running;
 * on completion it dismisses the dialog and shows success, and on error it passes the exception to
 * the fragment and leaves edit mode.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.utils.CommonUtils;

class ShareTransferTask extends com.cn21.ecloud.common.base.BaseAsyncTask {
    final ShareFileFragment shareFragment;
    /**
     * Built lazily in onPreExecute and reused if the task shows it again; it is null before then.
     */
    com.cn21.ecloud.ui.dialog.LoadingDialog indicator = null;
    ShareTransferTask(ShareFileFragment fragment) { shareFragment = fragment; }

    public void showTransferResult(FileList msg){
        if (indicator != null) {
            indicator.dismiss();
        }
        // With a null result, the dialog still closes but no success message is shown.
        if(msg != null)
            CommonUtils.showLoadingDialog(shareFragment.getActivity(), "转存成功", 1);
    }

    @Override
    public void onError(Exception e) {

        if (indicator != null) {
            indicator.dismiss();
        }
        // The fragment's error handling runs before edit mode is left.
        shareFragment.handleSaveError(e);

        shareFragment.exitEditMode();
    }

    @Override
    public void onPostExecute(Object result) {
        showTransferResult((FileList)result);
    }

    @Override
    public void onPreExecute() {
     if (indicator == null) {
            indicator = new com.cn21.ecloud.ui.dialog.LoadingDialog(shareFragment.mContext);
            indicator.setMessage("正在转存文件");
        }
        indicator.show();
    }
}
