/*
 * On click, reads the current selection from the owning fragment's listWorker; with nothing
 * selected it shows a short toast asking for at least one file, otherwise it passes the selected
 * files to showCancelShareDialog.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;
import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.ShareFile;

import java.util.List;

class ShareSelectedClickListener implements View.OnClickListener {

    final ShareSentFragment.ShareHeaderHolder holder;

    ShareSelectedClickListener(ShareSentFragment.ShareHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // 已选择页面选择文件事件
        List<ShareFile> selectedFiles = holder.ownerFragment.listWorker.getSelectedFiles();
        if (selectedFiles.isEmpty()) {
            Toast.makeText(holder.ownerFragment.mContext, "请至少选择一个文件！", Toast.LENGTH_SHORT).show();
        } else {
            holder.ownerFragment.showCancelShareDialog(selectedFiles);
        }
    }
}
