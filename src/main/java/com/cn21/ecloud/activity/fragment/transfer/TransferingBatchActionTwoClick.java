/*
 * Batch button that pauses the selected in-progress transfers through pauseTasks, using the items
 * the list worker picks from the fragment's selection state.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.bean.ProgressData;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class TransferingBatchActionTwoClick implements View.OnClickListener {
    final TransferingFileFragment.HeaderCallback holder;

    TransferingBatchActionTwoClick(TransferingFileFragment.HeaderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        List<ProgressData> progressDatas = this.holder.fragment.listWorker.getSelectedData(this.holder.fragment.selectionState);
        // Nothing selected means a toast is shown and no task is paused.
        if (progressDatas.isEmpty()) {
            CommonUtils.showToast(this.holder.fragment.mContext, "请至少选择一个文件！");
            return;
        }
        // Here the list and header are refreshed before exitEditMode, the reverse of the resume
        // button's order.
        this.holder.fragment.pauseTasks(progressDatas);
        this.holder.fragment.notifyDataSetChanged();
        this.holder.fragment.refreshHeader();
        this.holder.fragment.exitEditMode();
    }
}
