/*
 * Routes clicks on the manual image helper screen by view id. The three header-left controls
 * finish the activity, and the header-right controls toggle selection mode. The delete and restore
 * buttons open a confirmation dialog for the current selection, or show a toast when nothing is
 * selected. Any other id is ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileArrayUtils.LocalFileItem;

import java.util.List;

class ManualImageClickListener implements View.OnClickListener {
    final ManualImageHelperActivity activity;

    ManualImageClickListener(ManualImageHelperActivity manualImageHelperActivity) {
        this.activity = manualImageHelperActivity;
    }

    @Override
    public void onClick(View v) {
        List<LocalFileItem> list = null;
        switch (v.getId()) {
            case R.id.head_left:
            case R.id.head_left_rlyt:
            case R.id.head_left_tv:
                this.activity.finish();
                return;
            case R.id.head_right_tv_layout:
            case R.id.head_right_tv:
                // With no dateListWorker the toggle does nothing. After the mode flips, the
                // adapter is notified and updateSelectionUi runs, so the list and the selection
                // controls match the new mode.
                if (this.activity.dateListWorker != null) {
                    if (this.activity.dateListWorker.getSelectionManager().isSelectMode()) {
                        this.activity.dateListWorker.setSelectionMode(false);
                    } else {
                        this.activity.dateListWorker.setSelectionMode(true);
                    }
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.updateSelectionUi();
                    return;
                }
                return;
            case R.id.btn_manual_delete:
                if (this.activity.dateListWorker != null) {
                    list = this.activity.dateListWorker.getSelectedItems();
                }
                // list stays null when there is no dateListWorker. So a missing worker and an
                // empty selection both end in the same toast, and no dialog opens.
                if (list == null || list.size() <= 0) {
                    CommonUtils.showToast(this.activity, "你没有选择图片，请至少选择一张图片");
                    return;
                } else {
                    this.activity.showDeleteDialog(list);
                    return;
                }
            case R.id.btn_manual_restore:
                if (this.activity.dateListWorker != null) {
                    list = this.activity.dateListWorker.getSelectedItems();
                }
                // Same guard as for delete. For example, three selected images open the restore
                // dialog, while zero show the toast.
                if (list == null || list.size() <= 0) {
                    CommonUtils.showToast(this.activity, "你没有选择图片，请至少选择一张图片");
                    return;
                } else {
                    this.activity.showRestoreDialog(list);
                    return;
                }
            default:
                return;
        }
    }
}
