package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;
import android.widget.Toast;

import com.cn21.ecloud.transfer.db.CompletionRecord;

import java.util.List;

/**
 * Batch delete for uploaded items; only opens a confirmation.
 */
class TransferUploadedBatchClick implements View.OnClickListener {
    final TransferUploadedFragment.HeaderController holder;

    TransferUploadedBatchClick(TransferUploadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        List<CompletionRecord> progressDatas = this.holder.fragment.listWorker.getSelectedItems();
        if (progressDatas.isEmpty()) {
            // 0 is Toast.LENGTH_SHORT; with no selection only this toast is shown.
            Toast.makeText(this.holder.fragment.mContext, "请至少选择一个文件！", 0).show();
        } else {
            this.holder.fragment.showDeleteConfirm(progressDatas);
        }
    }
}
