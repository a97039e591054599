/*
 * Drives the UI around a save-as (transfer to own storage) task. onPreExecute shows a loading
 * dialog, onPostExecute passes the FileList result to handleSaveResult, and onError hands the
 * exception to the fragment. Both result paths skip all work when the fragment is detached or
 * finishing, dismiss the dialog, and end selection mode.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

class SaveAsCallback extends BaseAsyncTask {
    LoadingDialog indicator;
    final GroupFileFragment fragment;

    SaveAsCallback(GroupFileFragment fragment) {
        this.indicator = null;
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        // The dialog and its message are set up only on first use and reused afterwards.
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(this.fragment.mContext);
            this.indicator.setMessage("正在转存文件");
        }
        this.indicator.show();
    }

    public void handleSaveResult(FileList fileList) {
        if (this.fragment.getActivity() != null) {
            // Returning here leaves the dialog open and selection mode unchanged while the
            // activity is closing.
            if (this.fragment.getActivity() != null && this.fragment.getActivity().isFinishing()) {
                return;
            }
            if (this.indicator != null) {
                this.indicator.dismiss();
            }
            // A null result shows no success message but still ends selection mode below.
            if (fileList != null) {
                CommonUtils.showLoadingDialog(this.fragment.getActivity(), "转存成功", 1);
            }
            this.fragment.exitSelectMode();
        }
    }

    @Override
    public void onError(Exception e) {
        if (this.fragment.getActivity() != null) {
            if (this.fragment.getActivity() != null && this.fragment.getActivity().isFinishing()) {
                return;
            }
            if (this.indicator != null) {
                this.indicator.dismiss();
            }
            // Error display is delegated to the fragment's showError with the "saveAs" tag, rather
            // than being decided here.
            this.fragment.showError(e, "saveAs");
            this.fragment.exitSelectMode();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        handleSaveResult((FileList) result);
    }
}
