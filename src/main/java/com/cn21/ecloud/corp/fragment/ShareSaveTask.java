/*
 * Async task behind the fragment's save operation, showing a loading indicator with a fixed
 * message while it runs. onPreExecute builds the indicator on first use and shows it.
 * onPostExecute casts the result to FileList for onSaveSuccess, and onError handles failures. If
 * the activity is gone or finishing, both outcomes do nothing. Otherwise they dismiss the
 * indicator, leave edit mode and call reportSaveResult with 2 and then 1 on success or 0 on error.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

class ShareSaveTask extends BaseAsyncTask {
    LoadingDialog indicator;
    final CorpShareFileFragment fragment;

    ShareSaveTask(CorpShareFileFragment shareFileFragment) {
        indicator = null;
        fragment = shareFileFragment;
    }

    public void onSaveSuccess(FileList filelist) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (indicator != null) {
                indicator.dismiss();
            }
            // A null result skips the success notice, yet the code still exits edit mode and
            // reports 1.
            if (filelist != null) {
                CommonUtils.showLoadingDialog(fragment.getActivity(), "\u8F6C\u5B58\u6210\u529F", 1);
            }
            fragment.exitEditMode();
            fragment.reportSaveResult(2, 1);
        }
    }

    @Override
    public void onError(Exception exception) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (indicator != null) {
                indicator.dismiss();
            }
            fragment.showSaveAsError(exception, "\u8F6C\u5B58\u5931\u8D25");
            fragment.exitEditMode();
            fragment.reportSaveResult(2, 0);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        onSaveSuccess((FileList) result);
    }

    @Override
    public void onPreExecute() {
        if (indicator == null) {
            indicator = new LoadingDialog(fragment.getActivity());
            indicator.setMessage("\u6B63\u5728\u8F6C\u5B58\u6587\u4EF6");
        }
        indicator.show();
    }
}
