/*
 * Batch button that resumes the selected in-progress transfers. The list worker turns the
 * fragment's selection state into ProgressData items, and these are passed to resumeTasks.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.bean.ProgressData;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class TransferingBatchActionOneClick implements View.OnClickListener {
    final TransferingFileFragment.HeaderCallback holder;

    TransferingBatchActionOneClick(TransferingFileFragment.HeaderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        List<ProgressData> progressDatas = this.holder.fragment.listWorker.getSelectedData(this.holder.fragment.selectionState);
        // With nothing selected, a toast is shown and the handler returns. Otherwise edit mode is
        // left before the list and header are refreshed.
        if (progressDatas.isEmpty()) {
            CommonUtils.showToast(this.holder.fragment.mContext, "请至少选择一个文件！");
            return;
        }
        this.holder.fragment.resumeTasks(progressDatas);
        this.holder.fragment.exitEditMode();
        this.holder.fragment.notifyDataSetChanged();
        this.holder.fragment.refreshHeader();
    }
}
