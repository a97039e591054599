/*
 * Background task that removes the star mark from the selected files. A loading dialog shows while
 * it runs; on success the files leave the fragment's list and edit mode ends, and on failure a
 * message chosen by the error type appears.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.List;

class StarCancelCollectionTask<T> extends com.cn21.ecloud.common.base.BaseAsyncTask<T> {
    final StarFileFragment starFragment;
    /**
     * The list from which the selected entries are removed on success.
     */
    final FileList fileList;
    /**
     * The entries that are passed to removeFilesInList together with fileList.
     */
    final List selected;
    com.cn21.ecloud.ui.dialog.LoadingDialog indicator = null;
    StarCancelCollectionTask(StarFileFragment fragment, FileList list, List list1) {
        starFragment = fragment;
        fileList = list;
        selected = list1;
    }

    @Override
    public void onError(Exception e) {

        if(indicator != null){
            indicator.dismiss();
        }

        // The list is redrawn on failure too, and edit mode is not left, so the current selection
        // stays in place.
        starFragment.notifyDataSetChanged();

        // Network exceptions are checked first and server response errors second; anything else,
        // including a null exception, gets the generic failure message.
        if (e != null && NetworkUtils.isNetworkException(e)) {
            CommonUtils.showLoadingDialog(starFragment.getActivity(), starFragment
                    .getString(R.string.network_exception), 0);
        } else if (e != null && e instanceof ECloudResponseException) {
            CommonUtils.showFeedbackDialog(starFragment.getActivity(), "取消心标文件失败",
                    "服务器开小差了，取消心标文件失败");
        } else {
            CommonUtils.showLoadingDialog(starFragment.getActivity(), "操作失败", 0);
        }
    }

    @Override
    public void onPostExecute(T result) {
        // The files are removed from the model before notifyDataSetChanged, so the redraw no
        // longer shows them.
        if (indicator != null) {
            indicator.dismiss();
        }
        // remove the unstarred files from the data model
        starFragment.removeFilesInList(fileList, selected);
        // refresh the list
        starFragment.notifyDataSetChanged();
        // show operation result
        CommonUtils.showLoadingDialog(starFragment.getActivity(), "取消心标成功", 1);
        // leave edit mode
        starFragment.exitEditMode();
    }

    @Override
    public void onPreExecute() {
        if(null == indicator){
            indicator = new com.cn21.ecloud.ui.dialog.LoadingDialog(starFragment.getActivity());
            // The cancel listener is attached only once, when the dialog is first built.
            indicator.setOnCancelListener(new StarCancelDialogListener(this));
        }
        indicator.show();
    }
}
