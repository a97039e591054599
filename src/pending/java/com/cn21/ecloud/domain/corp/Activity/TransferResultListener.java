/*
 * Receives the result of adding files to the transfer list, updates the search activity's transfer
 * state for the stored files and path, and shows a toast for newly added files.
 */
package com.cn21.ecloud.domain.corp.Activity;

import com.cn21.ecloud.transfer.TransferListHelper.TransferListListener;
import com.cn21.ecloud.utils.ToastUtils;

/**
 * 加入传输列表的结果回调
 */
class TransferResultListener implements TransferListListener {
    final AddToTransferClickListener outer;

    TransferResultListener(AddToTransferClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(boolean contains) {
        // Files already in the list pass false. New ones pass true and also show a toast saying
        // the download has not started.
        if (contains) {
            outer.searchActivity.updateTransferState(outer.files, outer.path, false);
        } else {
            //接收到通知后，更改按钮的文案，状态
            outer.searchActivity.updateTransferState(outer.files, outer.path, true);

            ToastUtils.showToast(outer.searchActivity, "添加到传输列表，未开始下载");

        }
    }
}
