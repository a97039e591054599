/*
 * Batch delete button on the uploaded list. It gets the selected records from the list worker and,
 * when there is at least one, opens the delete confirmation for them.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;
import android.widget.Toast;

import com.cn21.ecloud.transfer.db.CompletionRecord;

import java.util.List;

class TransferUploadedBatchClick implements View.OnClickListener {
    final TransferUploadedFragment.HeaderController holder;

    TransferUploadedBatchClick(TransferUploadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // getSelectedItems must return a list rather than null, because isEmpty is called on the
        // result directly.
        List<CompletionRecord> selectedRecords = this.holder.fragment.listWorker.getSelectedItems();
        if (selectedRecords.isEmpty()) {
            // With no selection only this toast is shown.
            Toast.makeText(this.holder.fragment.mContext, "请至少选择一个文件！", Toast.LENGTH_SHORT).show();
        } else {
            this.holder.fragment.showDeleteConfirm(selectedRecords);
        }
    }
}
