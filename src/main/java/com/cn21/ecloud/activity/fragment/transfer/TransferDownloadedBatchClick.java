/*
 * Click handler for the batch delete button on the downloaded list. It reads the selected records
 * from the list worker and opens the delete confirmation for them.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.transfer.db.CompletionRecord;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class TransferDownloadedBatchClick implements View.OnClickListener {
    final TransferDownloadedFragment.HeaderController holder;

    TransferDownloadedBatchClick(TransferDownloadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        List<CompletionRecord> progressDatas = this.holder.fragment.listWorker.getSelectedItems();
        // An empty selection stops here with a toast asking for at least one file, so the confirm
        // dialog never opens with nothing in it.
        if (progressDatas.isEmpty()) {
            CommonUtils.showToast(this.holder.fragment.mContext, "请至少选择一个文件！");
            return;
        }
        this.holder.fragment.showDeleteConfirm(progressDatas);
    }
}
