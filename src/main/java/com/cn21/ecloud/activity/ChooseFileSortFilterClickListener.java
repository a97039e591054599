/*
 * Handles the chooser's first-level select dialog. Each listed button dismisses it, and the sort
 * or filter entry then opens the matching second dialog through showSortDialog or
 * showFilterDialog.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class ChooseFileSortFilterClickListener implements View.OnClickListener {
    final ChooseFileActivity activity;

    ChooseFileSortFilterClickListener(ChooseFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_window:
                this.activity.selectDialog.dismiss();
                return;
            case R.id.file_sort:
                this.activity.selectDialog.dismiss();
                this.activity.showSortDialog();
                return;
            case R.id.file_filter:
                this.activity.selectDialog.dismiss();
                this.activity.showFilterDialog();
                return;
            default:
                return;
        }
    }
}
