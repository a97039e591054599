/*
 * Deletes the selected unknown-time photos in the background on BaseAsyncTask. onPreExecute shows
 * a cancellable loading dialog, onPostExecute casts the result to FileList for handleResult, and
 * onError reports the failure. Both result paths stop early if the fragment's activity is gone or
 * finishing. Otherwise they dismiss the dialog and report the selected count as success or
 * failure.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeleteFilesTask2 extends BaseAsyncTask {
    final UnknownTimePhotoFragment fragment;
    final List selected;

    /**
     * Created on the first onPreExecute and reused if that hook runs again.
     */
    LoadingDialog indicator = null;

    DeleteFilesTask2(UnknownTimePhotoFragment fragment, List selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    public void handleResult(FileList result) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;

        if (indicator!=null)
            indicator.dismiss();

        // A null result counts as neither success nor failure: there is no toast, no list update
        // and no report, but edit mode still ends.
        if (result != null) {
            CommonUtils.showLoadingDialog(fragment.getActivity(), "删除成功", 1);
            fragment.removeDeletedPhotos(result, selected);
            fragment.reportDeleteResult(selected.size(), true);
        }
        fragment.exitEditMode();
    }

    @Override
    public void onError(Exception e) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;

        if (indicator != null)
            indicator.dismiss();
        if (e != null && e instanceof ECloudResponseException)
            CommonUtils.showFeedbackDialog(fragment.getActivity(), "删除文件失败", "服务器开小差了，删除文件失败");
        else
            CommonUtils.showErrorToast(fragment.getActivity(), e, "delete");
        fragment.reportDeleteResult(selected.size(), false);
    }

    @Override
    public void onPreExecute() {
        if (indicator == null) {
            indicator = new LoadingDialog(fragment.getActivity());
            indicator.setOnCancelListener(new DeleteCancelListener2(this));
        }
        indicator.show();
    }

    @Override
    public void onPostExecute(Object o) {
        handleResult((FileList) o);
    }
}
