/*
 * Opens the feedback screen for the search activity when the inherited debounced click handler
 * fires.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class FileSearchClickListener extends DebouncedClickListener {
    final FileSearchActivity fileSearchActivity;

    FileSearchClickListener(FileSearchActivity activity) {
        this.fileSearchActivity = activity;
    }

    /**
     * Overrides the base class hook instead of onClick, so the base class decides which clicks
     * reach here.
     */
    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openFeedback(this.fileSearchActivity);
    }
}
