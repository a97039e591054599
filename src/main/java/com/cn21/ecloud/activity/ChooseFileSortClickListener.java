/*
 * Applies a choice from the chooser's sort dialog, where name, size and time map to sort types 1,
 * 2 and 3. The new type and order are saved in AppPreferences and passed to the fragment's
 * setSort, and the dialog is dismissed on every click.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.AppPreferences;

class ChooseFileSortClickListener implements View.OnClickListener {
    final ChooseFileActivity activity;

    ChooseFileSortClickListener(ChooseFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A newly picked type gets order 1. Picking the stored type again negates the stored
        // order, so 1 becomes -1 and -1 becomes 1.
        int fileSortType = 1;
        int fileSortOrder = 1;
        boolean isCloseDialog = false;
        switch (v.getId()) {
            case R.id.file_sort_by_name:
                // choosing the current sort type again flips its order
                if (1 == AppPreferences.getFileSortType(this.activity)) {
                    fileSortOrder = -AppPreferences.getFileSortOrder(this.activity);
                }
                fileSortType = 1;
                break;
            case R.id.file_sort_by_size:
                if (2 == AppPreferences.getFileSortType(this.activity)) {
                    fileSortOrder = -AppPreferences.getFileSortOrder(this.activity);
                }
                fileSortType = 2;
                break;
            case R.id.file_sort_by_time:
                if (3 == AppPreferences.getFileSortType(this.activity)) {
                    fileSortOrder = -AppPreferences.getFileSortOrder(this.activity);
                }
                fileSortType = 3;
                break;
            case R.id.close_window:
                isCloseDialog = true;
                fileSortOrder = 1;
                fileSortType = 1;
                break;
        }
        this.activity.sortDialog.dismiss();
        // Only close_window skips saving. An id not listed above falls through with type 1 and
        // order 1, and those values are saved.
        if (!isCloseDialog) {
            AppPreferences.setFileSortOrder(this.activity, fileSortOrder);
            AppPreferences.setFileSortType(this.activity, fileSortType);
            this.activity.fileFragment.setSort(fileSortType, fileSortOrder);
        }
    }
}
