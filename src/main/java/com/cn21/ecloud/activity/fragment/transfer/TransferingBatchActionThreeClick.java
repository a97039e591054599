/*
 * Batch delete button on the in-progress list. It collects the selected ProgressData items from
 * the list worker using the fragment's selection state, then opens the delete confirmation for
 * them.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.bean.ProgressData;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class TransferingBatchActionThreeClick implements View.OnClickListener {
    final TransferingFileFragment.HeaderCallback holder;

    TransferingBatchActionThreeClick(TransferingFileFragment.HeaderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        List<ProgressData> progressDatas = this.holder.fragment.listWorker.getSelectedData(this.holder.fragment.selectionState);
        // An empty selection shows a toast and returns before any dialog opens.
        if (progressDatas.isEmpty()) {
            CommonUtils.showToast(this.holder.fragment.mContext, "请至少选择一个文件！");
            return;
        }
        this.holder.fragment.showDeleteConfirm(progressDatas);
    }
}
