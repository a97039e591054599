/*
 * Receives the outcome of a group-file download request. On success it toasts where the files will
 * be saved, or that they were only queued, animates the selected rows, leaves selection mode and
 * submits the files to FileBatchOperator. On failure it shows a failed ResultDialog and leaves
 * selection mode.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.FileBatchOperator;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DownloadCallback implements DownloadManager.DownloadResultCallback {
    final GroupFileFragment fragment;
    final List list;
    final boolean moveToQueue;

    DownloadCallback(GroupFileFragment fragment, boolean moveToQueue, List list) {
        this.fragment = fragment;
        this.moveToQueue = moveToQueue;
        this.list = list;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // With moveToQueue false the message names the download directory from
            // StorageManager2; the queued case replaces it below.
            String sucessMsg = "文件下载完成后将保存到" + StorageManager2.getInstance().getDownloadPath(null) + "目录";
            if (this.moveToQueue) {
                sucessMsg = "添加到传输列表，未开始下载";
            }
            CommonUtils.showToast(this.fragment.getActivity(), sucessMsg);
            this.fragment.animateItems(this.fragment.mListView, this.fragment.selectedPositions);
            this.fragment.exitSelectMode();
            FileList fileList = new FileList();
            // The raw list is wrapped in a FileList so it can go to operateOnFileList along with
            // the group space id and 2L.
            fileList.fileList.addAll(this.list);
            new FileBatchOperator((BaseActivity) this.fragment.mContext).operateOnFileList(this.fragment.currentParam.groupSpaceId, fileList, 2L);
            // Returning here keeps the failure branch below from running after a success.
            return;
        }
        ResultDialog dialog = new ResultDialog(this.fragment.getActivity());
        dialog.setResult(false, "操作失败");
        dialog.show();
        this.fragment.exitSelectMode();
    }
}
