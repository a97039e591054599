/*
 * Runs a save operation with a loading dialog. Before the work, a reusable indicator with a
 * progress message is shown. On completion it is dismissed, a success or error message is shown,
 * edit mode is exited and the outcome is reported to the fragment.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

class SaveFileTask extends BaseAsyncTask {
    final CorpCompanyFileFragment fragment;
    LoadingDialog indicator = null;

    SaveFileTask(CorpCompanyFileFragment fragment) {
        this.fragment = fragment;
    }

    public void onSaveSucceeded(FileList data) {
        // getActivity() is null-checked here, as in DeleteFileTask.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        if (this.indicator != null) {
            this.indicator.dismiss();
        }

        // A null result skips the success message but still exits edit mode and reports success.
        if (data != null) {
            CommonUtils.showLoadingDialog(fragment.getActivity(), "转存成功", 1);
        }

        fragment.exitEditMode();

        fragment.reportSaveResult(1, 1);
    }

    @Override
    public void onError(Exception e) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        if (this.indicator != null) {
            this.indicator.dismiss();
        }

        fragment.showSaveError(e, "转存失败");
        fragment.exitEditMode();
        // The second argument is 0 here and 1 on the success path.
        fragment.reportSaveResult(1, 0);
    }

    @Override
    public void onPostExecute(Object result) {
        onSaveSucceeded((FileList) result);
    }

    @Override
    public void onPreExecute() {
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(fragment.getActivity());
            this.indicator.setMessage("正在转存文件");
        }
        this.indicator.show();
    }
}
